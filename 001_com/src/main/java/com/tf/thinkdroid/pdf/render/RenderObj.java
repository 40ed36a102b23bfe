package com.tf.thinkdroid.pdf.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.Vector;

/**
 * This is simply an abstract superclass of all classes that describe types of objects that are rendered by the render
 * engine.
 *
 */
public abstract class RenderObj {
    protected final class ExtraParms {
        public char blendMode;
        protected char fillOpacity;
        public char flags;
        public float[] pathEffectArray;
        public float pathEffectStart;
        public int groupNum;
        protected Vector<RenderObj> softMaskObjs;
        public XYDimension tileSize;

        public ExtraParms() {
            blendMode = 0;
            fillOpacity = 0xff;
        }
    }

    /** Bounding rectangle in User Space */
    public XYRect userBBox;

    /** RGB value of the object's nonstroking color */
    public int color;

    /** Rectangle of the clip box, if any */
    public XYRect userClipBox;

    /** Path defining the clip region, if any (in user space) */
    public Path userClipPath;

    /** Additional parameters for this object */
    protected ExtraParms extraParms;

    /**
     * @param userBBox
     *            bounding box of this object, in user space
     * @param color
     *            nonstroking color for this object
     * @param userClipBox
     *            clip rectangle for this object, if any
     * @param userClipPath
     *            clip path for this object, if any
     * @param softMaskObjs
     *            soft mask objects for this object, if any
     */
    public RenderObj(XYRect userBBox, int color, XYRect userClipBox, Path userClipPath, Vector<RenderObj> softMaskObjs) {
        this.userBBox = userBBox;
        this.color = color;
        this.userClipBox = userClipBox;
        this.userClipPath = userClipPath;

        if (softMaskObjs != null) {
            setSoftMaskObjs(softMaskObjs);
        }
    }

    /**
     * This function calculates the device bounding box for this object, given the User Space bounding box.
     *
     * @param userBBox
     *            in User Space
     * @param rcp
     *            render components
     * @return device bounding box
     */
    public static RectF calcDevBBox(XYRect userBBox, RenderComps rcp) {
        float scale = (float) rcp.scaleNumerator / rcp.scaleDenominator;

        return new RectF(rcp.translateX + scale * (userBBox.x), rcp.translateY
            + scale * (userBBox.y), rcp.translateX + scale
            * (userBBox.x + userBBox.width), rcp.translateY
            + scale * (userBBox.y + userBBox.height));
    }

    public void clearBitmaps() {
        if (extraParms != null && extraParms.softMaskObjs != null) {
            int sz = extraParms.softMaskObjs.size();

            for (int i = 0; i < sz; ++i) {
                RenderObj ro = extraParms.softMaskObjs.elementAt(i);

                if (ro instanceof ImageObj) {
                    ImageObj imageObj = (ImageObj) ro;

                    if (imageObj.encImgObj != null) {
                        imageObj.encImgObj.clearEncodedImage();
                        imageObj.encImgObj.setEncodedImage(null);
                    }
                }
            }
        }
    }

    /**
     * This clears a flag in the RenderObj.
     *
     * @param flag
     *            value that tells which flag is to be cleared.
     */
    public final void clearFlag(char flag) {
        if (extraParms == null) {
            extraParms = new ExtraParms();
        }

        extraParms.flags &= ~flag;
    }

    /**
     * This returns a flag in the RenderObj.
     *
     * @param flag
     *            value that tells which flag is to be returned.
     * @return true if flag is set; false if not.
     */
    public final boolean getFlag(char flag) {
        return extraParms == null ? false : (extraParms.flags & flag) != 0;
    }

    /**
     * This returns the value of the group number of this object.
     *
     * @return group number of this object
     */
    public final int getGroupNum() {
        return extraParms == null ? 0 : extraParms.groupNum;
    }

    /**
     * This returns the number of bytes in the memory object describing this object.
     *
     * @return number of bytes in the memory object describing this object
     */
    public int getObjSize() {
        int size = 16 + 4;

        if (userBBox != null) {
            size += 24;
        }

        if (userClipBox != null) {
            size += 24;
        }

        if (extraParms != null) {
            size += 10;

            if (extraParms.pathEffectArray != null) {
                size += 16 + 4 * extraParms.pathEffectArray.length;
            }

            if (extraParms.softMaskObjs != null) {
                size += 16;
            }

            if (extraParms.tileSize != null) {
                size += 24;
            }
        }

        return size;
    }

    public final ImageObj getSoftMaskImageObj() {
        return extraParms == null ? null : extraParms.softMaskObjs == null ? null
            : extraParms.softMaskObjs.elementAt(0) instanceof ImageObj
                ? (ImageObj) extraParms.softMaskObjs.elementAt(0) : null;
    }

    public final Vector<RenderObj> getSoftMaskObjs() {
        return extraParms == null ? null : extraParms.softMaskObjs;
    }

    /**
     * This returns the tile size of this object (if it is a Tiling Pattern Cell).
     *
     * @return tile size of this object
     */
    public final XYDimension getTileSize() {
        return extraParms == null ? null : extraParms.tileSize;
    }

    /**
     * This tests whether this object has transparency.
     *
     * @return true if object has transparency
     */
    public final boolean hasTransparency() {
        return extraParms == null ? false : (extraParms.fillOpacity < 0xff);
    }

    /**
     * This function renders this object.
     *
     * @param rcp
     *            render components
     */
    public void render(RenderComps rcp) {}

    /**
     * This sets the blend mode in the RenderObj.
     *
     * @param blend
     *            value of blend mode.
     */
    public final void setBlendMode(int blend) {
        if (blend != 0 || extraParms != null) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }

            extraParms.blendMode = (char) blend;
        }
    }

    /**
     * This sets the fill opacity in the RenderObj.
     *
     * @param fo
     *            value of fill opacity.
     */
    public final void setFillOpacity(double fo) {
        if (fo != 1.0 || extraParms != null) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }

            extraParms.fillOpacity = (char) (int) (255.0 * fo);
        }
    }

    /**
     * This sets a flag in the RenderObj.
     *
     * @param flag
     *            value that tells which flag is to be set.
     */
    public final void setFlag(char flag) {
        if (extraParms == null) {
            extraParms = new ExtraParms();
        }

        extraParms.flags |= flag;
    }

    /**
     * This sets the group number of this object.
     *
     * @param gn
     *            group number
     */
    public final void setGroupNum(int gn) {
        if (extraParms == null) {
            extraParms = new ExtraParms();
        }

        extraParms.groupNum = gn;
    }

    /**
     * This sets the line cap type of this object.
     *
     * @param lc
     *            line cap (0 = BUTT_END_CAP, 1 = ROUND_END_CAP, 2 = SQUARE_CAP)
     */
    public final void setLineCap(int lc) {
        if (extraParms == null) {
            extraParms = new ExtraParms();
        }

        if (lc == 0) {
            clearFlag('\u0010');
            clearFlag(' ');
        } else if (lc == 1) {
            setFlag('\u0010');
            clearFlag(' ');
        } else if (lc == 2) {
            clearFlag('\u0010');
            setFlag(' ');
        }
    }

    /**
     * This sets extraParms in the paint for the RenderObj type.
     *
     * @param paint
     *            paint object to be set.
     * @param rcp
     *            render components.
     */
    protected final void setPaintExtraParms(Paint paint, RenderComps rcp) {
        if ((extraParms.flags & 1) != 0) {
            paint.setAntiAlias(false);
        }

        if ((extraParms.flags & 0x30) != 0) {

            if (getFlag('\u0010')) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            } else if (getFlag(' ')) {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }
        }

        if (extraParms.blendMode != 0 && extraParms.fillOpacity == 0xff) {
            PorterDuff.Mode porterDuffMode = PorterDuff.Mode.SRC_OVER;

            if (extraParms.blendMode == '\u0001') {
                porterDuffMode = PorterDuff.Mode.MULTIPLY;
            } else if (extraParms.blendMode == '\u0002') {
                porterDuffMode = PorterDuff.Mode.SCREEN;
            } else if (extraParms.blendMode == '\u0004') {
                porterDuffMode = PorterDuff.Mode.DARKEN;
            } else if (extraParms.blendMode == '\u0005') {
                porterDuffMode = PorterDuff.Mode.LIGHTEN;
            } else if (extraParms.blendMode == '\n') {
                porterDuffMode = PorterDuff.Mode.SRC_OVER;

                // Draw with the inverted color
                int b = 255 - ((color >> 0) & 0xff);
                int g = 255 - ((color >> 8) & 0xff);
                int r = 255 - ((color >> 16) & 0xff);

                paint.setColor((0xff << 24) | (r << 16) | (g << 8) | (b << 0));
            } else if (extraParms.blendMode == '\u000f') {
                porterDuffMode = PorterDuff.Mode.MULTIPLY;
            }

            paint.setXfermode(new PorterDuffXfermode(porterDuffMode));
        }

        if (extraParms.fillOpacity != 0xff) {
            paint.setAlpha(extraParms.fillOpacity);
        }

        if (extraParms.pathEffectArray != null) {
            int sz = extraParms.pathEffectArray.length;
            float[] array = new float[Math.max(sz, 2)];
            float scale_factor = (float) rcp.scaleNumerator / rcp.scaleDenominator;

            for (int i = 0; i < sz; ++i) {
                array[i] = scale_factor * extraParms.pathEffectArray[i];
            }

            if (sz == 1) {
                array[1] = array[0];
            }

            paint.setPathEffect(new DashPathEffect(array, scale_factor * extraParms.pathEffectStart));
        }
    }

    /**
     * This sets the pathEffectArray of this object.
     *
     * @param intervals
     *            array of intervals for the dashes
     * @param phase
     *            phase of the dash pattern
     */
    public final void setPathEffect(float[] intervals, float phase) {
        if (extraParms == null) {
            extraParms = new ExtraParms();
        }

        int length = intervals.length;

        extraParms.pathEffectArray = new float[length];
        System.arraycopy(intervals, 0, extraParms.pathEffectArray, 0, length);
        extraParms.pathEffectStart = phase;
    }

    public final void setSoftMaskObjs(Vector<RenderObj> softMaskObjs) {
        if (extraParms == null) {
            extraParms = new ExtraParms();
        }

        extraParms.softMaskObjs = softMaskObjs;
    }

    /**
     * This sets the tile size of this object (if it is a Tiling Pattern Cell).
     *
     * @param width
     *            - width
     * @param height
     *            - height
     */
    public final void setTileSize(int width, int height) {
        if (extraParms == null) {
            extraParms = new ExtraParms();
        }

        extraParms.tileSize = new XYDimension(width, height);
    }
}
