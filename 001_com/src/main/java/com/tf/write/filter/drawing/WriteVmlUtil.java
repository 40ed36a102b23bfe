package com.tf.write.filter.drawing;

public final class WriteVmlUtil {

  public static String getImageSrcName(int key) {
    return "wordml://" + key;
  }
}
