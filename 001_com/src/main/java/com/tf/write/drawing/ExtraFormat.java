package com.tf.write.drawing;

import com.tf.drawing.Format;
import com.tf.drawing.IShape;

/**
 * Defines all properties in the shape contained "ExtraProperty" that are used in Word document.
 */
public final class ExtraFormat extends Format {

    /**
     * keys for the EXTRA PROPERTIES.
     */
    /** flag for below text */
    public static final IShape.Key BELOW_TEXT = new IShape.Key("ExtraProperty", "below-text", Boolean.FALSE);
    /** z-index */
    public static final IShape.Key Z_INDEX = new IShape.Key("ExtraProperty", "z-index", new Integer(1));
    /** flag for anchor lock */
    public static final IShape.Key ANCHOR_LOCK = new IShape.Key("ExtraProperty", "AnchorLock", Boolean.FALSE);
    /** flag for position absolute */
    public static final IShape.Key POSITION_ABSOLUTE = new IShape.Key("ExtraProperty", "positionAbsolute", Boolean.FALSE);
    /** wrap type */
    public static final IShape.Key WRAP_TYPE = new IShape.Key("ExtraProperty", "WrapType", new Integer(0));
    /** wrap side */
    public static final IShape.Key WRAP_SIDE = new IShape.Key("ExtraProperty", "WrapSide", new Integer(0));

    /**
     * Every key below is stored under the "ExtraProperty" group, which matches this format's name.
     */
    public ExtraFormat() {
        super("ExtraProperty");
    }

    /**
     * The read-only form serves as the default value of WordDrawingConstants.EXTRA_ATTRI.
     */
    public ExtraFormat(boolean readOnly) {
        super("ExtraProperty", readOnly);
    }

    /**
     * @return Returns the isAnchorlock.
     */
    public final boolean isAnchorlock() {
        return getBooleanValue(ANCHOR_LOCK);
    }

    /**
     * @param isAnchorlock The isAnchorlock to set.
     */
    public final void setAnchorlock(boolean isAnchorlock) {
        put(ANCHOR_LOCK, isAnchorlock);
    }

    /**
     * @return Returns the z_index.
     */
    public final int getZ_index() {
        Integer zIndex = (Integer) get(Z_INDEX);
        // Returns -1 when no z-index is present, not the key default of 1, unless get already
        // supplies that default.
        return zIndex == null ? -1 : zIndex.intValue();
    }

    /**
     * @param index The z_index to set.
     */
    public final void setZ_index(int index) {
        put(Z_INDEX, new Integer(index));
    }

    /**
     * @param isBelowText The isBelowText to set.
     */
    public final void setBelowText(boolean isBelowText) {
        put(BELOW_TEXT, isBelowText);
    }

    /**
     * @return Returns the isBelowText.
     */
    public final boolean isBelowText() {
        return getBooleanValue(BELOW_TEXT);
    }

    /**
     * @return Returns the wrap side.
     */
    public final int getWrapSide() {
        // Wrap side and wrap type default to 0 through their keys.
        return getIntValue(WRAP_SIDE);
    }

    /**
     * @param value The wrap side value to set.
     */
    public final void setWrapSide(int value) {
        put(WRAP_SIDE, new Integer(value));
    }

    /**
     * @return Returns the wrap type.
     */
    public final int getWrapType() {
        return getIntValue(WRAP_TYPE);
    }

    /**
     * @param value The wrap type value to set.
     */
    public final void setWrapType(int value) {
        put(WRAP_TYPE, new Integer(value));
    }

    /**
     * @param isPositionAbsolute The isPositionAbsolute to set.
     */
    public final void setPositionAbsolute(boolean isPositionAbsolute) {
        put(POSITION_ABSOLUTE, isPositionAbsolute);
    }

    /**
     * @return Returns the isPositionAbsolute.
     */
    public final boolean isPositionAbsolute() {
        return getBooleanValue(POSITION_ABSOLUTE);
    }
}
