/*
 * Holds a shape's CSS-like style values as public fields and renders them as a VML style string of
 * name:value; pairs. Fields still at their defaults (zero, null, or 100 for the unit width and
 * height) are left out, and the output follows a fixed order rather than field order.
 */
package com.tf.drawing.vml.model;

/**
 * This class is to keep style information of Stlye attribute of Shape.
 * 
 */
public final class StyleAttribute {
    public int left;
    public int top;
    public float margin_left;
    public float margin_top;
    /**
     * 100 is the omitted default; any other value is written without units.
     */
    public int width = 100;
    public int height = 100;
    /**
     * Point sizes are written separately with a pt suffix, so setting both a plain and a point
     * width emits two width entries.
     */
    public float width_point = 0;
    public float height_point = 0;
    public int z_index;
    public String position;
    public String mso_position_horizontal;
    public String mso_position_horizontal_relative;
    public String mso_position_vertical;
    public String mso_position_vertical_relative;
    public String mso_wrap_style;
    public String visibility;
    
    /**
     * Appended as is with only a semicolon added, so the stored text itself supplies the property
     * name.
     */
    private String v_align; 
    
    private String h_align;
    
    /**
     * Package-private; toVml truncates it to an int and adds an fd suffix, so 45.7 becomes
     * rotation:45fd.
     */
    double rotation;
    String flip;
    
    /**
     * get vml style string
     * 
     * @return the style string
     */
    public final String toVml() {
        // An all-default instance yields an empty string.
        StringBuffer str = new StringBuffer();
        if (visibility != null) {
            str.append( "visibility:" + visibility+";" );
        }
        if (v_align != null) {
            str.append( v_align+";" );
        }
        if (h_align != null) {
            str.append( h_align+";" );
        }
        if (position != null) {
            str.append( "position:" + position+";" );
        }
        if (left != 0) {
            str.append( "left:" + left+";" );
        }
        if (top != 0) {
            str.append( "top:" + top+";" );
        }
        // Margins are floats, so 12 is written as margin-left:12.0pt.
        if (margin_left != 0) {
            str.append( "margin-left:" + margin_left+"pt;" );
        }
        if (margin_top != 0) {
            str.append( "margin-top:" + margin_top+"pt;" );
        }
        if (width != 100) {
            str.append( "width:" + width+";" );
        }
        if (height != 100) {
            str.append( "height:" + height+";" );
        }
        if (width_point != 0) {
            str.append( "width:" + width_point+"pt;" );
        }
        if (height_point != 0) {
            str.append( "height:" + height_point+"pt;" );
        }
        if (z_index != 0) {
            str.append( "z-index:" + z_index+";" );
        }
        if (rotation != 0) {
            str.append( "rotation:" + (int)rotation+"fd;");
        }
        if (flip != null) {
            str.append( "flip:" + flip+";" );
        }
        if (mso_position_vertical != null) {
            str.append( "mso-position-vertical:" + mso_position_vertical+";" );
        }
        if (mso_position_horizontal != null) {
            str.append( "mso-position-horizontal:" + mso_position_horizontal+";" );
        }
        if (mso_position_vertical_relative != null) {
            str.append( "mso-position-vertical-relative:" + mso_position_vertical_relative+";" );
        }
        if (mso_position_horizontal_relative != null) {
            str.append( "mso-position-horizontal-relative:" + mso_position_horizontal_relative+";" );
        }
        if (mso_wrap_style != null) {
            str.append( "mso-wrap-style:" + mso_wrap_style+";" );
        }
        return str.toString();
    }
}
