/*
 * Re-encodes drawing images through Android Bitmaps: convertToPNGImpl turns any decodable image
 * into PNG, and createDuotoneImageImpl renders a picture with its image properties via
 * DrawingImageManager and compresses the result. Both methods return the input binary unchanged
 * when decoding yields no bitmap or anything throws, and always close streams and recycle the
 * bitmap in a finally block.
 */
package com.tf.thinkdroid.drawing.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tf.base.TFLog;
import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.filter.ex.ImageConverter;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link ImageConverter} that uses Android bitmaps to re-encode images.
 */
public final class AndroidImageConverter extends ImageConverter {

    @Override
    protected final RoBinary convertToPNGImpl(RoBinary image) {
        byte[] result = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        InputStream in = null;

        try {
            in = image.createInputStream();
            // BitmapFactory returns null for data it cannot decode, in which case the original
            // binary is handed back as is.
            bitmap = BitmapFactory.decodeStream( in );
            if (bitmap == null) {
                return image;
            }
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output size.
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, baos );
            result = baos.toByteArray();
        } catch (Throwable e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
            return image;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bitmap != null) {
                    // Recycling happens only after toByteArray has copied the pixels out, and also
                    // runs on the early-return paths.
                    bitmap.recycle();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        return RoBinary.createByteArrayBinary( result );
    }

    @Override
    protected final RoBinary createDuotoneImageImpl(TFPicture imageInfo,
            TFImageProperties properties, IDrawingCancelInfo cancelinfo) {
        byte[] result = null;
        Bitmap.CompressFormat compressFormat;
        // Types 1 and 9 are re-encoded as JPEG at quality 100; every other type becomes PNG.
        switch (imageInfo.type) {
        case 1:
        case 9:
            compressFormat = Bitmap.CompressFormat.JPEG;
            break;
        default:
            compressFormat = Bitmap.CompressFormat.PNG;
            break;
        }
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;
        try {
            // The cancel info is passed through to DrawingImageManager, which builds the adjusted
            // bitmap; a null result returns the source binary.
            bitmap = DrawingImageManager.getBitmap(imageInfo, properties, cancelinfo);
            if (bitmap == null) {
                return imageInfo.binary;
            }
            baos = new ByteArrayOutputStream();
            bitmap.compress( compressFormat, 100, baos );
            result = baos.toByteArray();
        } catch (Throwable e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
            return imageInfo.binary;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return RoBinary.createByteArrayBinary( result );
    }
}
