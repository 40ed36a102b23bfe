package com.tf.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.gdi.AndroidMetaBMP;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;
import java.io.InputStream;

/**
 * Android binding of the WMF reader, using Canvas as the target and Drawable for rendered images.
 */
public final class AndroidWMF extends WMF<Canvas, Drawable> {

    /**
     * Instantiates a new AndroidWMF.
     * 
     * @param in the input stream.
     * @param drawShadow whether draw a text shadow or not.
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public AndroidWMF(InputStream in, boolean drawShadow) throws IOException {
        // drawShadow is passed straight to the base reader.
        super(in, drawShadow);
    }

    @Override
    protected final void drawOffscreenImageOn(Canvas canvas, Drawable image, int offset_x, int offset_y) {
        // Offsets are unused; the drawable's existing bounds decide where it lands.
        Canvas _canvas = canvas;
        Drawable drawable = image;
        drawable.draw(_canvas);
    }

    @Override
    protected final MetaBMP<Bitmap> createEmptyMetaBMP() {
        return new AndroidMetaBMP();
    }

    @Override
    protected final JDC createDC(int mappingMode) {
        // false marks this DC as serving a WMF; AndroidEMF passes true.
        return new AndroidDC(mappingMode, false);
    }

    @Override
    protected final int getImageWidth() {
        // -1 signals that no image has been created yet.
        return img != null ? img.getIntrinsicWidth() : -1;
    }

    @Override
    protected final int getImageHeight() {
        return img != null ? img.getIntrinsicHeight() : -1;
    }
}
