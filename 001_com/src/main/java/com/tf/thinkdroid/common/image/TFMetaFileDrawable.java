/*
 * Rasterizes a metafile lazily. The constructor loads the binary into a picture board. The first
 * draw without a result renders a Picture-backed drawable at a size derived from the bounds, the
 * original size and optional caps. After a successful render the board is flushed and dropped, so
 * later draws only replay the picture into the current bounds, and the intrinsic size then comes
 * from the result. If the board cannot be created, nothing is drawn and both intrinsic sizes are
 * -1.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;

public final class TFMetaFileDrawable extends Drawable {

    Rect               bounds;
    IMetaPictureBoard  pictureBoard;
    Drawable           drawable;
    /**
     * Cleared after an OutOfMemoryError so later draws stop trying to render. Other failures leave
     * it set, and the next draw tries again.
     */
    private boolean    retry = true;
    /**
     * Set while rendering, so a draw reentered during getBufferedImage does not start a second
     * render.
     */
    private boolean    drawing = false;
    /**
     * Caps on the render size; zero or negative leaves the original size as the only cap.
     */
    private int        maxWidth, maxHeight;
    
    public TFMetaFileDrawable(final RoBinary binary) {
        try {
            pictureBoard = new TFMetaPictureBoardWrapper(binary, TFImageFormatManager.getImageFormatType(binary));
        } catch (final Throwable e) {
            Log.e("TFMetaFileDrawable", "Error creating PictureBoard for MetaFile");
            e.printStackTrace();
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        
        final Rect src = copyBounds();
        
        // Draw if not being called
        if (pictureBoard != null && retry && !drawing && drawable == null) {
        
            // handles drawing only if it's possible
            bounds = src;
            
            drawing = true;

            final int winWidth = src.width();
            final int winHeight = src.height();
            final int orgWidth = pictureBoard.getOrgWidth();
            final int orgHeight = pictureBoard.getOrgHeight();
            float ratio = winWidth / (float) winHeight;
            
            // Each side of the window is clamped to the smaller of the original size and any
            // positive cap before the aspect ratio is restored.
            int tempMaxWidth = orgWidth;
            int tempMaxHeight = orgHeight;
            if (maxWidth > 0) {
                tempMaxWidth  = Math.min(tempMaxWidth,  maxWidth);
            }
            if (maxHeight > 0) {
                tempMaxHeight = Math.min(tempMaxHeight, maxHeight);
            }
            
            int width, height;
            width  = winWidth;
            height = winHeight;
            if (width > tempMaxWidth) {
                width = tempMaxWidth;
            }
            if (height > tempMaxHeight) {
                height = tempMaxHeight;
            }

            // The window aspect ratio is kept by shrinking whichever side is too long after clamping.
            // Example: window 800x400 with max width 600 gives width 600, height 300.
            if (width / (float) height > ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }

            // Guards degenerate bounds. For an empty 0x0 window the ratio is NaN, so the
            // comparison fails and height becomes (int)(0/NaN) = 0, after which 300x300 is used.
            if (width <= 0 || height <= 0) {
                width = 300;
                height = 300;
            }
            
            final Dimension pixelSize = new Dimension(width, height);
            
            try {
                
                // The board is flushed and released only on success. On failure it stays, so a
                // later draw can retry unless retry was cleared.
                final Drawable image = pictureBoard.getBufferedImage(pixelSize.width, pixelSize.height, new TFImageProperties());
                
                pictureBoard.flush();
                pictureBoard = null;
                drawable = image;
                
            } catch (Throwable e) {
                if (e instanceof OutOfMemoryError) {
                    retry = false;
                }
                e.printStackTrace();
            }
            
            drawing = false;
        }

        if (drawable != null) {
            // The board must return a PictureDrawable or this cast throws. The picture is scaled
            // into the current bounds, not drawn at the size it was rendered at.
            final Picture pict = ((PictureDrawable) drawable).getPicture();
            canvas.drawPicture(pict, src);
        }
    }
    
    @Override
    public int getIntrinsicWidth() {
        // Before rendering this gives the board's original size, after rendering the rendered
        // drawable's size, and -1 when neither exists.
        return (drawable != null) ? drawable.getIntrinsicWidth() : (pictureBoard != null) ? pictureBoard.getOrgWidth() : -1;
    }
    
    @Override
    public int getIntrinsicHeight() {
        return (drawable != null) ? drawable.getIntrinsicHeight() : (pictureBoard != null) ? pictureBoard.getOrgHeight() : -1;
    }
    
    public void setMaximumSize(final int maxWidth, final int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
    
    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN. Alpha and color-filter requests are ignored.
        return 0;
    }
    
    @Override
    public void setAlpha(int alpha) {
    }
    
    @Override
    public void setColorFilter(ColorFilter cf) {
    }
    
}
