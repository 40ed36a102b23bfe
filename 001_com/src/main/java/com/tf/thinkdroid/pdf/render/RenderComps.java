package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Components used during rendering
 *
 */
public final class RenderComps {
    /** Canvas for drawing to */
    public Canvas canvas;

    /** Paint for drawing to */
    public Paint paint;

    public RenderContext rc;
    public Bitmap bitmap;

    /**
     * Numerator of the scale factor when converting from user space to device space. Each of the coordinates of an
     * object in user space is scaled (multiplied) by the scale factor in order to determine the coordinates of the
     * object in device space.
     */
    public int scaleNumerator;

    /**
     * Translation added after scaling when converting from user space to device space.
     */
    public int translateX, translateY;

    /**
     * Denominator of the scale factor when converting from user space to device space.
     */
    public int scaleDenominator;

    public XYRect devClip;

    /** User clip box in User Space - set from dev_clip */
    public XYRect userClip;

    /** Color mode */
    public ColorMode colorMode;

    /**
     * Scratch matrix and path reused by each render call; they are only allocated by the
     * argument-taking constructors, so the no-argument constructor leaves them null.
     */
    public Matrix matrix;
    public Path path;

    public RenderComps() {}

    /**
     * Constructor that takes a Canvas, Paint and Bitmap
     *
     * @param canvas
     *            - Canvas
     * @param paint
     *            - Paint
     * @param bitmap
     *            - Bitmap
     */
    public RenderComps(Canvas canvas, Paint paint, Bitmap bitmap) {
        this.canvas = canvas;
        this.paint = paint;

        this.bitmap = bitmap;
        matrix = new Matrix();
        path = new Path();
    }

    public RenderComps(Canvas canvas, Paint paint, Bitmap bitmap, RenderContext rc) {
        this.canvas = canvas;
        this.paint = paint;

        this.bitmap = bitmap;
        matrix = new Matrix();
        path = new Path();
        this.rc = rc;
    }

    /**
     * Safe to call twice, since the bitmap is nulled after recycling.
     */
    public final void recycleObjs() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // Canvas and paint are dropped but not recycled; only the bitmap owns native memory here.
        canvas = null;
        paint = null;
    }

    /**
     * This function is called to set various parameters before beginning a sequence of calls to render objects.
     *
     * @param sn
     *            - numerator of the scale used to scale up width & height coords from user space
     * @param sd
     *            - denominator of the scale used to scale up width & height coords from user space
     * @param tx
     *            - translate x used
     * @param ty
     *            - translate y used
     * @param clip
     *            - clip rectangle in device space
     * @param rmi
     *            - color mode
     */
    public final void setParms(int sn, int sd, int tx, int ty, XYRect clip, ColorMode rmi) {
        scaleNumerator = sn;
        scaleDenominator = sd;
        translateX = tx;
        translateY = ty;
        // Copied so later changes to the caller's rectangle do not alter this clip.
        devClip = new XYRect(clip.x, clip.y, clip.width, clip.height);
        // The device clip is mapped back to user space by inverting the scale; integer division
        // truncates, so for sn=3, sd=2, clip.x=10, tx=4 the user x is (10-4)*2/3 = 4. A zero
        // numerator makes this throw.
        userClip = new XYRect((clip.x - tx) * scaleDenominator / scaleNumerator,
                              (clip.y - ty) * scaleDenominator / scaleNumerator,
                              clip.width * scaleDenominator / scaleNumerator, clip.height * scaleDenominator
                              / scaleNumerator);
        colorMode = rmi;
    }
}
