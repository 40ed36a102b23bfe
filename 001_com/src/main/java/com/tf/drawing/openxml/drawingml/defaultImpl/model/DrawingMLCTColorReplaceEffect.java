package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Replace
 * This effect specifies that every color in the source picture should be  
 * replaced with another color. This only affects the color channels and  
 * leaves the alpha channel untouched. This effect can thus be thought of as  
 * replacing all the colors in the picture with a solid color of the shape  
 * being filled with a picture.  
 */
public final class DrawingMLCTColorReplaceEffect        extends DrawingMLObject {
    /**
     * The single color that replaces every source color while alpha is kept; null when absent.
     */
    public DrawingMLEGColorChoice _EG_ColorChoice = null;
}
