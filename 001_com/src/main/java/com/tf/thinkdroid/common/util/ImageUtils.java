/*
 * Loads bitmaps from class-path resources and reads an image's width and height from a RoBinary
 * without decoding its pixels.
 */
package com.tf.thinkdroid.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * get Bitmap from specified class resource path
     * @param imgPath resource path
     * @return Bitmap is nullable
     */
    public static Bitmap getBitmapFromPath(String imgPath) {
        // Class.getResourceAsStream resolves a path without a leading "/" relative to this class's
        // package. The result is null when the resource is missing or decodeStream cannot decode
        // it.
        InputStream is = ImageUtils.class.getResourceAsStream(imgPath);
        Bitmap bm = null;

        if (is != null ) {
            bm = BitmapFactory.decodeStream(is);

            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }

        return bm;
    }

    /**
     * Fills and returns the caller's array when it has at least two slots, otherwise a new one, as
     * {width, height}.
     */
    public static final int[] getBitmapSize(RoBinary bitmapBinary, int[] size) {
        if (size == null || size.length < 2) {
            size = new int[2];
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the image header is read and no pixel memory is allocated; BitmapFactory reports -1
        // in outWidth and outHeight when it cannot decode the image.
        opts.inJustDecodeBounds = true; // return null to output only options
        InputStream is = bitmapBinary.createInputStream();

        try {
            BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        size[0] = opts.outWidth;
        size[1] = opts.outHeight;

        return size;
    }
}
