package com.tf.show.common.image;

import com.tf.drawing.IBlipStore;

import java.util.Iterator;

/**
 * the interface of ImageDataManager
 * & DefaultImageDataManager.
 * 
 */
public interface IImageHandler extends IBlipStore {

    /**
     * return all keys of this class saved
     */
    public Iterator<?> getImageKeySet();

    /**
     * release all objects which included this class
     */
    public void dispose();
}
