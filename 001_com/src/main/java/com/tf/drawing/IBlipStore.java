package com.tf.drawing;

import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

/**
 * Stored pictures are addressed by int keys, and each one carries a reference count.
 */
public interface IBlipStore {
  /**
   * to return the size of BlipStore.
   */
  public int size();
  
  /**
   * to return Blip stored at specified index. 
   */
  public TFPicture getImage(int key);
  
  /**
   * to return ref count stored at specified index. 
   */
  public int getReferenceCount(int key);
  
  /**
   * Adds TFpicture into BlipStore.
   */
  public int addImage(TFPicture image);

  /**
   * Adds data from raw data 
   * 
   * @param type
   * @param refCount
   * @param is
   * @param opt
   */
  public void addImage(int type, int refCount, RoBinary is, int opt);
}
