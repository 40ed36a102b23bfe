package com.tf.write.filter.drawing;

import com.tf.drawing.IShape;

import java.io.IOException;

/**
 * Static facade over a single implementation. saveImages fails until helper is set.
 */
public abstract class Shape2ImageHelper {

    private static Shape2ImageHelper helper;

    protected Shape2ImageHelper(){
        helper = this;
    }

    /**
     * The shape and path arguments are not passed on to saveImagesImpl.
     */
    public static ImageInfo saveImages(IShape shape, String imgBasePath) throws IOException {
        if (helper == null) {
            throw new IllegalStateException("ImageFilterHelp not yet.");
        }
        return helper.saveImagesImpl();
    }

    public abstract ImageInfo saveImagesImpl() throws IOException;
}
