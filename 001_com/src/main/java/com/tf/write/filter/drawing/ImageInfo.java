/*
 * Carries the saved image path that V_group2 reads after calling Shape2ImageHelper.saveImages.
 */
package com.tf.write.filter.drawing;

public final class ImageInfo {
    String imagePath;
}
