package com.tf.write.model;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IBlipStore;

/**
 * A blip store of the word processor, which can also take a picture under an id given by the
 * file being read, so that shapes that name that id find it.
 */
public interface IWriteBlipStore extends IBlipStore {

    /**
     * Stores picture under id, replacing any picture stored under it.
     */
    public void addImage(TFPicture picture, int id);
}
