package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Scheme Color Mapping
 * This element_ represents a color scheme with its associated color mapping.  
 * A master can have multiple color mappings associated with it and these are  
 * used to specify a shape which is mapped to a different color scheme than the  
 * theme. The color mapping maps theme colors to content colors so that a shape  
 * can be themed with the contents staying the same.  
 */
public final class DrawingMLCTColorSchemeAndMapping                             extends                 DrawingMLObject
{
    /**
     * Pairs a color scheme with the mapping used with it; either may be null.
     */
    public DrawingMLCTColorScheme                                                       clrScheme               =               null;
    public DrawingMLCTColorMapping                                                              clrMap                  =               null;
}
