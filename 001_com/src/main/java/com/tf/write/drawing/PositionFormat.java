package com.tf.write.drawing;

import com.tf.drawing.Format;
import com.tf.drawing.IShape;

public final class PositionFormat extends Format {
    
    /**
     * The group name "PostionProperty" and the key names are spelled as stored. Changing them
     * would fail to match properties that were already saved.
     */
    public static final IShape.Key POSITION_HORIZONTAL = new IShape.Key("PostionProperty", "PostionHorizontal", new Integer(0));
    /**
     * Both relative keys default to 2, and both absolute offsets default to 0.
     */
    public static final IShape.Key POSITION_HORIZONTAL_RELATIVE = new IShape.Key("PostionProperty", "PostionHorizontalRealive", new Integer(2));
    public static final IShape.Key POSITION_VERTICAL = new IShape.Key("PostionProperty", "PositionVertical", new Integer(0));
    public static final IShape.Key POSITION_VERTICAL_RELATIVE = new IShape.Key("PostionProperty", "PositionVerticalRelative", new Integer(2));
    /**
     * Overlap and placement in a cell default to allowed.
     */
    public static final IShape.Key ALLOW_OVERLAP = new IShape.Key("PostionProperty", "AllowOverlap", Boolean.TRUE);
    public static final IShape.Key ALLOW_IN_CELL = new IShape.Key("PostionProperty", "AllowInCell", Boolean.TRUE);
    
    public PositionFormat() {
        super("PostionProperty");
    }
    
    /**
     * The read-only form serves as the default value of WordDrawingConstants.MSO_POSITION.
     */
    public PositionFormat(boolean readOnly) {
        super("PostionProperty", readOnly);
    }
    
    /**
     * @return Returns the posHorz.
     */
    public final int getPosHorz() {
        return getIntValue(POSITION_HORIZONTAL);
    }
    /**
     * @param posHorz The posHorz to set.
     */
    public final void setPosHorz(int posHorz) {
        put(POSITION_HORIZONTAL, new Integer(posHorz));
    }
    /**
     * @return Returns the posHorzRelative.
     */
    public final int getPosHorzRelative() {
        return getIntValue(POSITION_HORIZONTAL_RELATIVE);
    }
    /**
     * @param posHorzRelative The posHorzRelative to set.
     */
    public final void setPosHorzRelative(int posHorzRelative) {
        put(POSITION_HORIZONTAL_RELATIVE, new Integer(posHorzRelative));
    }
    /**
     * @return Returns the posVert.
     */
    public final int getPosVert() {
        return getIntValue(POSITION_VERTICAL);
    }
    /**
     * @param posVert The posVert to set.
     */
    public final void setPosVert(int posVert) {
        put(POSITION_VERTICAL, new Integer(posVert));
    }
    /**
     * @return Returns the posVertRelative.
     */
    public final int getPosVertRelative() {
        return getIntValue(POSITION_VERTICAL_RELATIVE);
    }
    /**
     * @param posVertRelative The posVertRelative to set.
     */
    public final void setPosVertRelative(int posVertRelative) {
        put(POSITION_VERTICAL_RELATIVE, new Integer(posVertRelative));
    }
    
    /**
     * @return Returns the isAllowincell.
     */
    public final boolean isAllowincell() {
        return getBooleanValue(ALLOW_IN_CELL);
    }
    /**
     * @param isAllowincell The isAllowincell to set.
     */
    public final void setAllowincell(boolean isAllowincell) {
        put(ALLOW_IN_CELL, isAllowincell);
    }
    /**
     * @return Returns the isAllowoverlap.
     */
    public final boolean isAllowoverlap() {
        return getBooleanValue(ALLOW_OVERLAP);
    }
    /**
     * @param isAllowoverlap The isAllowoverlap to set.
     */
    public final void setAllowoverlap(boolean isAllowoverlap) {
        put(ALLOW_OVERLAP, isAllowoverlap);
    }
}
