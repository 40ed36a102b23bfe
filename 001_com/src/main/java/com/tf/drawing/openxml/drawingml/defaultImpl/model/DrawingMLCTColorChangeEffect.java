package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Change
 * This effect specifies that a particular color in the source picture should be  
 * replaced with another color. The useA flag specifies whether the color should  
 * be changed in the alpha channel or in the red, green, and blue color channels.  
 * The default is to change the color channels.  
 */
public final class DrawingMLCTColorChangeEffect                 extends                 DrawingMLObject
{
    /**
     * Color to find and color to replace it with; useA picks the alpha channel over the RGB
     * channels.
     */
    public DrawingMLCTColor                                                     clrFrom                 =               null;
    public DrawingMLCTColor                                                     clrTo                   =               null;
    public Boolean                                                                              useA                    =               null;        // _default = true
}
