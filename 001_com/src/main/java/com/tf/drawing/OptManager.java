package com.tf.drawing;

import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.FlagSet;

/**
 * OptManager Utility class to manage the Opt property set. Class that contains
 * static convenience methods for dealing in a consistent way with the OPT
 * records scattered throughout the different shape types.
 * 
 */
public final class OptManager implements TFDrawingConstants {

    /**
     * Checks if the record refers to a master shape.
     * 
     * @param p the given msofbtOPT.
     * @return If the master attribute is set
     */
    public static final boolean hasMaster(MsofbtOPT p) {
        // An attribute value of -1 means the property is absent, so any other value means a master
        // is set.
        return p.getAttrValue(769L) != -1L;
    }

    /**
     * sets the fill color.
     * 
     * @param optRecord the given msofbtOPT.
     * @param fillColor the fill color.
     */
    public static final void setFillColor(MsofbtOPT optRecord, int fillColor) {
        // A default value is removed rather than stored, keeping the record small. When a master
        // exists it must be written explicitly so it overrides the master's value.
        if ((fillColor == DEFAULT_FILL_COLOR) && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(385);
        } else {
            optRecord.setAttrValue(385, fillColor);
        }
    }

    /**
     * sets the fill back color.
     * 
     * @param optRecord the given msofbtOPT.
     * @param fillBackColor the fill back color.
     */
    public static final void setFillBackColor(MsofbtOPT optRecord, int fillBackColor) {
        if ((fillBackColor == DEFAULT_FILL_BACK_COLOR) && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(387);
        } else {
            optRecord.setAttrValue(387, fillBackColor);
        }
    }

    /**
     * sets the fill opacity.
     * 
     * @param optRecord the given msofbtOPT.
     * @param fillOpacity the fill opacity.
     */
    public static final void setFillOpacity(MsofbtOPT optRecord, double fillOpacity) {
        // Opacity is stored as 16.16 fixed point, so 1.0 becomes 0x10000, which is the default and
        // is removed.
        long color = DrawingUtil.makeFixedData(fillOpacity);
        if ((color == 0x10000) && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(386);
        } else {
            optRecord.setAttrValue(386, color);
        }
    }
    
   /**
     * sets the fill back opacity.
     * 
     * @param optRecord the given msofbtOPT.
     * @param fillBackOpacity the fill back opacity.
     */
    public static void setFillBackOpacity(MsofbtOPT optRecord, double fillBackOpacity) {
        long color = DrawingUtil.makeFixedData(fillBackOpacity);
        if ((color == 0x10000) && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(388);
        } else {
            optRecord.setAttrValue(388, color);
        }
    }    

    /**
     * sets the fill shade colors.
     * 
     * @param optRecord the given msofbtOPT.
     * @param shadeColors the fill shade colors.
     */
    public static final void setFillShadeColors(MsofbtOPT optRecord, MsoPointArray shadeColors) {
        //if fills don't need fShadeColors, we would remove them here..       
        if ((shadeColors == null) || shadeColors.isEmpty()) {
            optRecord.removeComplexValue(407);
            optRecord.removeAttrValue(407);
        } else {
            optRecord.setComplexValue(407, shadeColors);
            // The header value holds the byte length of the complex data, which follows the fixed
            // properties.
            optRecord.setAttrValue(407, shadeColors.getByteLength(), true, true);
        }
    }

    /**
     * sets the line color.
     * 
     * @param optRecord the given msofbtOPT.
     * @param lineColor the line color.
     */
    public static final void setLineColor(MsofbtOPT optRecord, int lineColor) {
        if (lineColor == DEFAULT_LINE_COLOR && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(448);
        } else {
            optRecord.setAttrValue(448, lineColor);
        }
    }

    /**
     * sets the line back color.
     * 
     * @param optRecord the given msofbtOPT.
     * @param lineBackColor the line back color.
     */
    public static final void setLineBackColor(MsofbtOPT optRecord, int lineBackColor) {
        if (lineBackColor == DEFAULT_LINE_BACK_COLOR && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(450);
        } else {
            optRecord.setAttrValue(450, lineBackColor);
        }
    }

    /**
     * sets the picture index; negative values are stored as 0.
     * 
     * @param optRecord the given msofbtOPT.
     * @param pib the picture index.
     */
    public static final void setPib(MsofbtOPT optRecord, int pib) {
        // The call's two flags mark the property differently from plain values; negative indexes
        // are stored as 0.
        optRecord.setAttrValue(260, pib >= 0 ? pib : 0, false, true);
    }

    public static final int getPictureActive(MsofbtOPT optRecord) {
        return (int)optRecord.getAttrValue(319L);
    }

    public static final int getAdjustValue(MsofbtOPT optRecord, int index) {
        // Adjust values occupy consecutive property IDs starting at 327, so index 0 reads 327 and
        // index 2 reads 329.
        return (int)optRecord.getAttrValue(index + 327);
    }

    public static final void setShadowColor(MsofbtOPT optRecord, int shadowColor) {
        // 8421504 is 0x808080 and 13355979 below is 0xCBCBCB; both match the defaults of
        // ShadowFormat.COLOR and SECOND_COLOR.
        if ((shadowColor == 8421504) && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(513);
        } else {
            optRecord.setAttrValue(513, shadowColor);
        }
    }

    public static final void setShadowHighlight(MsofbtOPT optRecord, int shadowHighlight) {
        if ((shadowHighlight == 13355979) && !hasMaster(optRecord)) {
            optRecord.removeAttrValue(514);
        } else {
            optRecord.setAttrValue(514, shadowHighlight);
        }
    }

    public static final int getFitTextToShape(MsofbtOPT optRecord) {
        return (int)optRecord.getAttrValue(191L);
    }

    /**
     * gets the gtext_FStrikethrough
     * 
     * @param optRecord the given msofbtOPT.
     * @return the gtext_FStrikethrough value.
     */
    public static final int getGTextFStrikethrough(MsofbtOPT optRecord) {
        return (int)optRecord.getAttrValue(255L);
    }

    /**
     * Gets the lock against grouping
     * 
     * @param optRecord the given msofbtOPT.
     * @return the lock against grouping.
     */
    public static final int getLockAgainstGrouping(MsofbtOPT optRecord) {
        return (int)optRecord.getAttrValue(127L);
    }

    /**
     * Gets the Print
     * 
     * @param optRecord the given msofbtOPT.
     * @return Print
     */
    public static final int getPrint(MsofbtOPT optRecord) {
        return (int)optRecord.getAttrValue(959L);
    }

    /**
     * Gets the lock aspect ratio flag.
     *
     * @param optRecord the given msofbtOPT.
     * @return the lock aspect ratio flag.
     */
    public static final int getLockAspectRatioFlag(MsofbtOPT optRecord) {
        // The aspect ratio lock is bit 7 of the same property word as the grouping lock.
        return FlagSet.getFlagState(getLockAgainstGrouping(optRecord), 7);
    }

    /**
     * sets the lock against grouping flag.
     * 
     * @param optRecord the given msofbtOPT.
     * @param val a flag value to be set.
     */
    public static final void setLockAgainstGroupingFlag(MsofbtOPT optRecord, boolean val) {
        setFlag(optRecord, 127, 0, val);
    }

    /**
     * sets the fNoFillHitTest flag.(Click block flag)
     * 
     * @param optRecord the given msofbtOPT.
     * @param val a flag value to be set.
     */
    public static final void setNoFillTextFlag(MsofbtOPT optRecord, boolean val) {
        setFlag(optRecord, 447, 0, val);
    }

    /**
     * sets the fFilled flag.
     * 
     * @param optRecord the given msofbtOPT.
     * @param val a flag value to be set.
     */
    public static final void setFilledFlag(MsofbtOPT optRecord, boolean val) {
        setFlag(optRecord, 447, 4, val);
    }

    /**
     * sets the fNoLineHitTest flag.(Click block flag)
     * 
     * @param optRecord the given msofbtOPT.
     * @param val a flag value to be set.
     */
    public static final void setNoLineTextFlag(MsofbtOPT optRecord, boolean val) {
        setFlag(optRecord, 511, 0, val);
    }

    /**
     * sets the fLineFlag flag.
     * 
     * @param optRecord the given msofbtOPT.
     * @param val a flag value to be set.
     */
    public static final void setLineFlag(MsofbtOPT optRecord, boolean val) {
        setFlag(optRecord, 511, 3, val);
    }

    /**
     * sets the flag.
     * 
     * @param optRecord the given msofbtOPT.
     * @param optID The record ID of this property.
     * @param bit the location of the bit.
     * @param val a flag value to be set.
     */
    public static final void setFlag(MsofbtOPT optRecord, int optID, int bit, boolean val) {
        // An absent property reads as -1 and is treated as all flags clear; otherwise setting one
        // bit would also set every other bit.
        int value = (int)optRecord.getAttrValue(optID);

        if (value == -1) {
            value = 0;
        }

        // The whole word is written back, so other bits already in the property are kept.
        optRecord.setAttrValue(optID, FlagSet.setFlagState(value, bit, val));
    }
}
