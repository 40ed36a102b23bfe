package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * Color Scheme List
 * This element specifies a list of color schemes in a document. The document will not actually contain
 * the extra color schemes, but will save the name of the last applied color scheme name.
 * Attribute:  
 * CT_ColorSchemeList:  
 * Element_:  
 * <colorScheme>  
 * This element_ represents a color scheme with its associated color mapping. A master can have  
 * multiple color mappings associated with it and these are used to specify a shape which is mapped  
 * to a different color scheme than the theme. The color mapping maps theme colors to content  
 * colors so that a shape can be themed with the contents staying the same.  
 * CT_ColorSchemeAndMapping:
 */
public final class DrawingMLCTColorSchemeList extends DrawingMLObject {
    /**
     * Extra schemes in document order; the list is empty rather than null when there are none.
     */
    public ArrayList<DrawingMLCTColorSchemeAndMapping> extraClrSchemes = new ArrayList<DrawingMLCTColorSchemeAndMapping>();
}
