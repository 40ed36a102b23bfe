package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

public class PICFRec extends Node {
    /** picture type **/
    private short pictureType;

    /** picture format. */
    private short imageFormat;

    /** image's scale (in decimal form) */
    private double numScale;

    /** No picture attached flag. */
    private boolean isNoPicAttached;

    /** Top and bottom attached image flag. */
    private boolean isTopBotAttached;

    /** Back and front attached image flag. */
    private boolean isBackFrontAttached;

    /** Side attached image flag. */
    private boolean isSideAttached;


    /**
     * 이 레코드의 picture type를 설정한다.
     * 
     * @param o short picture type
     */
    public final void setPictureType(short o) {
        pictureType = o;
    }

    /**
     * 이 레코드의 image format을 설정한다.
     * 
     * @param o short picture format
     */
    public final void setImageFormat(short o) {
        imageFormat = o;
    }

    /**
     * 이 레코드의 option flag를 설정한다.
     * 
     * @param o short option flag
     */

    public final void setOptionFlag(short o) {
        // Each flag is read through its own mask and shift pair. The raw short is not stored, and
        // this class has no getter for it.
        isNoPicAttached = CVDocChartMathUtils.isMaskValue(o, BITMASK_isNoPicAttached, BITMASK_isNoPicAttached_BIT);
        isTopBotAttached = CVDocChartMathUtils.isMaskValue(o, BITMASK_isTopBotAttached, BITMASK_isTopBotAttached_BIT);
        isBackFrontAttached = CVDocChartMathUtils.isMaskValue(o, BITMASK_isBackFrontAttached,
                BITMASK_isBackFrontAttached_BIT);
        isSideAttached = CVDocChartMathUtils.isMaskValue(o, BITMASK_isSideAttached, BITMASK_isSideAttached_BIT);
    }

    /**
     * 이 레코드의 scale value를 설정한다.
     * 
     * @param d double scale value
     */

    public final void setScaleValue(double d) {
        numScale = d;
    }

    public final void setNoPicAttached(boolean b) {
        isNoPicAttached = false;
    }
    public final void setPicTopBottomAttached(boolean b) {
        isTopBotAttached = false;
    }
    public final void setPicBackFrontAttached(boolean b) {
        isBackFrontAttached = false;
    }
    public final void setPicSideAttached(boolean b) {
        isSideAttached = false;
    }

    /** 
     * {@inheritDoc}
     */

    public Object clone() {

        // Copies all seven fields, so type, format, scale and attachment flags match the source.
        PICFRec picfRec = new PICFRec();

        picfRec.pictureType = pictureType;
        picfRec.imageFormat = imageFormat;
        picfRec.numScale = numScale;
        picfRec.isNoPicAttached = isNoPicAttached;
        picfRec.isTopBotAttached = isTopBotAttached;
        picfRec.isBackFrontAttached = isBackFrontAttached;
        picfRec.isSideAttached = isSideAttached;
        return picfRec;
    }

    /** This picture will not be attached to any point in the series. */
    private static final short BITMASK_isNoPicAttached = 0x01;

    /** Bit shifting for isNoPicAttached . */
    private static final short BITMASK_isNoPicAttached_BIT = 0x08;

    /** The MASK for Top and bottom attached image flag. */
    private static final short BITMASK_isTopBotAttached = 0x02;

    /** Bit shifting for isTopBotAttached . */
    private static final short BITMASK_isTopBotAttached_BIT = 0x09;

    /** The MASK for Back and front attached image flag. */
    private static final short BITMASK_isBackFrontAttached = 0x4;

    /** Bit shifting for isBackFrontAttached . */
    private static final short BITMASK_isBackFrontAttached_BIT = 0x0a;

    /** The MASK for Side attached image flag. */
    private static final short BITMASK_isSideAttached = 0x08;

    /** Bit shifting for isSideAttached . */
    private static final short BITMASK_isSideAttached_BIT = 0x0b;

}
