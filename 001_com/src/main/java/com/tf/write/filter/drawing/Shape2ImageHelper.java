/*
 * Holds one static implementation to which saveImages delegates; constructing any subclass
 * instance makes it the current helper and replaces any earlier one. Calling saveImages before any
 * instance exists throws IllegalStateException.
 */
package com.tf.write.filter.drawing;

import com.tf.drawing.IShape;

import java.io.IOException;

public abstract class Shape2ImageHelper {

    private static Shape2ImageHelper helper;

    protected Shape2ImageHelper(){
        helper = this;
    }

    /**
     * Passes the shape and the target base path on to saveImagesImpl.
     */
    public static ImageInfo saveImages(IShape shape, String imgBasePath) throws IOException {
        if (helper == null) {
            throw new IllegalStateException("ImageFilterHelp not yet.");
        }
        return helper.saveImagesImpl(shape, imgBasePath);
    }

    public abstract ImageInfo saveImagesImpl(IShape shape, String imgBasePath) throws IOException;
}
