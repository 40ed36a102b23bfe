package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.EncImageObj;

import java.util.Vector;

public class PathObj extends RenderObj {
    public Path userPath;

    /** Rendering flags - filled, stroked, etc. */
    public short pathFlags;

    /**
     * The width of the line to draw the path with in User Space.
     */
    public float userLineWidth;

    /** The number of line segments in the path component of this object */
    public short numSegments;

    /**
     * @param userBBox
     *            bounding box of this object, in user space
     * @param color
     *            nonstroking color for this object
     * @param userLineWidth
     *            user space line width for this object
     * @param userPath
     *            user space path defining this object
     * @param pathFlags
     *            flags describing details of how to draw this object
     * @param numSegments
     *            number of line segments in path of this object
     * @param userClipBox
     *            clip rectangle for this object, if any
     * @param userClipPath
     *            clip path for this object, if any
     * @param softMaskObjs
     *            soft mask objects for this object, if any
     */
    public PathObj(XYRect userBBox, int color, float userLineWidth, Path userPath, int pathFlags, int numSegments,
                   XYRect userClipBox, Path userClipPath, Vector<RenderObj> softMaskObjs) {

        super(userBBox, color, userClipBox, userClipPath, softMaskObjs);

        this.userPath = userPath;
        this.pathFlags = (short) pathFlags;
        this.userLineWidth = userLineWidth;
        this.numSegments = (short) numSegments;
    }

    private void renderSoftMask(RenderComps rcp, Path path, RectF userClip, boolean fill, boolean stroke,
                                Vector<RenderObj> softMaskObjs) {
        RectF bbox = calcDevBBox(userBBox, rcp);

        RectF clipBox = new RectF(bbox);

        clipBox.intersect(rcp.devClip.getRectF());

        if (userClip != null) {
            clipBox.intersect(userClip);
        }

        Rect clipRect = new Rect();

        clipBox.roundOut(clipRect);

        if (clipRect.right <= clipRect.left || clipRect.bottom <= clipRect.top) {
            return;
        }

        int w = (clipRect.right - clipRect.left);
        int h = (clipRect.bottom - clipRect.top);

        Bitmap tempMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvasTempMask = new Canvas(tempMask);

        Paint paintTempMask = new Paint();

        RenderComps rcpForSMask = new RenderComps(canvasTempMask, paintTempMask, tempMask);

        rcpForSMask.setParms(rcp.scaleNumerator, rcp.scaleDenominator, 0, 0, rcp.devClip, rcp.colorMode);
        canvasTempMask.translate(-clipRect.left, -clipRect.top);

        int sz = softMaskObjs.size();

        for (int i = 0; i < sz; ++i) {
            RenderObj ro = softMaskObjs.elementAt(i);

            if (ro instanceof ImageObj) {
                ImageObj imageObj = (ImageObj) ro;
                EncImageObj encImgObj = imageObj.encImgObj;

                if (encImgObj != null && encImgObj.getBitmap() != null) {
                    RectF imgDevBBox = calcDevBBox(imageObj.userBBox, rcp);
                    RectF src = new RectF(0, 0, encImgObj.getBitmapWidth(), encImgObj.getBitmapHeight());
                    Matrix matrix = new Matrix();

                    matrix.setRectToRect(src, imgDevBBox, Matrix.ScaleToFit.FILL);
                    canvasTempMask.drawBitmap(encImgObj.getBitmap(), matrix, paintTempMask);
                }
            } else if (ro instanceof PathObj) {
                PathObj pathObjInSMask = (PathObj) ro;

                pathObjInSMask.render(rcpForSMask);
            }
        }

        Bitmap maskImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas maskCanvas = new Canvas(maskImage);
        Paint redPaint = new Paint();

        maskCanvas.translate(-clipRect.left, -clipRect.top);
        redPaint.setColor(color | 0xff000000);

        if (!stroke) {
            redPaint.setStyle(Paint.Style.FILL);
        } else {
            float lineWidth = (float) rcp.scaleNumerator / rcp.scaleDenominator * userLineWidth;
            redPaint.setStrokeWidth(lineWidth < 1.0f ? 1.0f : lineWidth);

            if (!fill) {
                redPaint.setStyle(Paint.Style.STROKE);
            } else {
                redPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }

        maskCanvas.drawPath(path, redPaint);

        int[] adata = new int[w];
        int[] bdata = new int[w];

        // Use the green channel of the soft mask as the alpha of the drawn path
        for (int y = 0; y < h; ++y) {
            tempMask.getPixels(adata, 0, w, 0, y, w, 1);
            maskImage.getPixels(bdata, 0, w, 0, y, w, 1);

            for (int x = 0; x < w; ++x) {
                int dataAlpha_out = adata[x] & 0xff00;

                if (dataAlpha_out == 0xff00) {}
                else if ((bdata[x] & 0xff000000) != 0) {
                    bdata[x] = (dataAlpha_out << 16) | (bdata[x] & 0x00ffffff);
                }

            }

            maskImage.setPixels(bdata, 0, w, 0, y, w, 1);
        }

        rcp.canvas.drawBitmap(maskImage, null, clipRect, rcp.paint);

        tempMask.recycle();
        maskImage.recycle();
    }

    @Override
    public final int getObjSize() {
        int size = super.getObjSize() + 8;

        if (userPath != null) {
            size += 16 + numSegments * 4;
        }

        return size;
    }

    /**
     * On output from the page section, the coordinates of the points that define the line segments in the path
     * component of this object are in USER SPACE, and the lineWidth component is in USER SPACE.
     *
     * @param rcp
     *            render components
     */
    @Override
    public final void render(RenderComps rcp) {

        // Optimization - check if object intersects the clip box in user space

        if (!XYRect.intersects(userBBox, rcp.userClip)) {
            return;
        }

        // Render the object

        boolean fill;
        boolean stroke;
        Canvas canvas = rcp.canvas;
        Paint paint = rcp.paint;

        paint.setXfermode(null);
        paint.setPathEffect(null);
        paint.setAntiAlias(true);
        paint.setColor(color | 0xff000000);
        paint.setStrokeCap(Paint.Cap.BUTT);

        fill = (pathFlags & 1) != 0;
        stroke = (pathFlags & 2) != 0;

        if ((pathFlags & 8) != 0) {
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeCap(Paint.Cap.BUTT);
        }

        if (extraParms != null) {
            setPaintExtraParms(paint, rcp);

            // Nothing to draw when both fill and stroke are absent or flagged off
            if ((!fill || getFlag('\u0004')) && (!stroke || getFlag('\b'))) {
                return;
            }
        }

        canvas.save();

        float scale_factor = (float) rcp.scaleNumerator / rcp.scaleDenominator;
        Path pathObj = rcp.path;

        pathObj.rewind();
        Matrix m = rcp.matrix;

        m.reset();
        m.setScale(scale_factor, scale_factor);
        m.postTranslate(rcp.translateX, rcp.translateY);
        userPath.transform(m, pathObj);

        RectF userClipBounds = null;

        if (userClipBox != null) {
            userClipBounds = userClipBox.getRectF();
            userClipBounds.left = rcp.translateX + scale_factor * userClipBounds.left;
            userClipBounds.top = rcp.translateY + scale_factor * userClipBounds.top;
            userClipBounds.right = rcp.translateX + scale_factor * userClipBounds.right;
            userClipBounds.bottom = rcp.translateY + scale_factor * userClipBounds.bottom;
            canvas.clipRect(userClipBounds);
        }

        if (userClipPath != null) {
            Path clipPath = new Path();

            userClipPath.transform(m, clipPath);
            canvas.clipPath(clipPath);
        }

        try {
            Vector<RenderObj> softMaskObjs = getSoftMaskObjs();

            if (softMaskObjs != null) {
                renderSoftMask(rcp, pathObj, userClipBounds, fill, stroke, softMaskObjs);
            } else {
                if (rcp.colorMode.backColor != -1 && color == 0xffffff) {
                    paint.setColor(rcp.colorMode.backColor);
                }

                if (!stroke) {
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    float lineWidth = userLineWidth * scale_factor;

                    paint.setStrokeWidth(lineWidth < 1.0f ? 1.0f : lineWidth);

                    if (!fill) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                }

                canvas.drawPath(pathObj, paint);
            }
        } catch (Error e) {
            System.err.println("Error rendering path");
        } catch (Exception e) {
            System.err.println("Exception rendering path");
        }

        canvas.restore();
    }
}
