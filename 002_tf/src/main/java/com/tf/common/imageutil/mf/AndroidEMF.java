/*
 * Binds the generic EMF reader to Android graphics by fixing the canvas type to Canvas and the
 * image type to Drawable. It gives the loader an Android device context and bitmap holder, and
 * reports image size from the drawable's intrinsic dimensions.
 */
package com.tf.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.gdi.AndroidMetaBMP;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;
import java.io.InputStream;

public final class AndroidEMF extends EMF<Canvas, Drawable> {

    /**
     * Instantiates a new AndroidEMF.
     * 
     * @param in The input stream.
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public AndroidEMF(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected final void drawOffscreenImageOn(Canvas canvas, Drawable image, int offset_x, int offset_y) {
        Canvas _canvas = canvas;
        Drawable drawable = image;
        drawable.draw(_canvas);
    }

    @Override
    protected final JDC createDC(int mappingMode) {
        // The second argument is true here, while the WMF counterpart passes false for the same
        // constructor.
        return new AndroidDC(mappingMode, true);
    }

    @Override
    protected final MetaBMP<Bitmap> createEmptyMetaBMP() {
        return new AndroidMetaBMP();
    }

    @Override
    protected final int getImageWidth() {
        // -1 marks that no image is held yet; the same rule applies to the height below.
        return img != null ? img.getIntrinsicWidth() : -1;
    }

    @Override
    protected final int getImageHeight() {
        return img != null ? img.getIntrinsicHeight() : -1;
    }
}
