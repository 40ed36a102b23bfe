/*
 * Shared constants for the drawing style pickers: icon sizes and padding, enabled and disabled
 * icon colors taken from system colors, default and alternate shadow colors, and two skew factors.
 * As interface fields they are implicitly public, static and final. StyleUIUtil implements the
 * interface to use them unqualified.
 */
package com.tf.drawing.ui;

import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;

public interface StyleUIConstants {
    Dimension ICONSIZE_LINESTYLE = new Dimension(132, 16);
    Dimension ICONSIZE_DASHSTYLE = new Dimension(105, 16);
    Dimension ICONSIZE_TABLEDASHSTYLE = new Dimension(125, 20);
    Dimension ICONSIZE_ARROWSTYLE = new Dimension(105, 16);
    Dimension ICONSIZE_SHADOWSTYLE = new Dimension(22, 22);
    Dimension ICONSIZE_BEGINARROWSTYLE = new Dimension(30, 29);
    Dimension ICONSIZE_ENDARROWSTYLE = new Dimension(30, 29);
    Dimension ICONSIZE_BEGINARROWSIZE = new Dimension(30, 29);
    Dimension ICONSIZE_ENDARROWSIZE = new Dimension(30, 29);
    
    Dimension ICONPADDINGSIZE = new Dimension(2, 2);
    
    Color ICONCOLOR_ENABLED = SystemColor.activeCaptionText;
    Color ICONCOLOR_DISABLED = SystemColor.inactiveCaptionText;
    
    /**
     * Two shadow colors come from the ShadowFormat property defaults, and two are fixed packed
     * MSOColor values.
     */
    MSOColor SHADOWCOLOR_DEFAULT = (MSOColor)ShadowFormat.COLOR.getDefaultValue();
    MSOColor SHADOWCOLOR_ENGRAVE = new MSOColor(0x109901F1);

    MSOColor SHADOWHIGHLIGHT_NORMAL = new MSOColor(0x106603F3);
    MSOColor SHADOWHIGHLIGHT_DEFAULT = (MSOColor)ShadowFormat.SECOND_COLOR.getDefaultValue();

    /**
     * √3/2 ≈ 0.866 and √2 ≈ 1.414, used by StyleUIUtil as shear amounts for the slanted shadow
     * styles.
     */
    static final double SKEWFACTOR_ROOT3_PER2 = Math.sqrt(3d) / 2d;
    static final double SKEWFACTOR_ROOT2 = Math.sqrt(2d);
}
