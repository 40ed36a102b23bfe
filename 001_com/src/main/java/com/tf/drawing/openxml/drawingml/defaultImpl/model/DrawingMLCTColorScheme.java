package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Scheme
 * This element specifies a set of preset colors or custom colors which may be used in a document.  
 * It is possible for a document to change its color scheme. This is done with the theme portion of the document.  
 * The name of the color scheme is a descriptive name specified as an attribute.  
 * See Also:  
 * [SchemeColorDefinition]  
 * The Scheme color definitions.  
 */
public final class DrawingMLCTColorScheme extends DrawingMLObject {
    /**
     * Twelve scheme color slots; each may be null, and name holds the scheme's descriptive name.
     */
    public DrawingMLCTColor dk1 = null;
    public DrawingMLCTColor lt1 = null;
    public DrawingMLCTColor dk2 = null;
    public DrawingMLCTColor lt2 = null;
    public DrawingMLCTColor accent1 = null;
    public DrawingMLCTColor accent2 = null;
    public DrawingMLCTColor accent3 = null;
    public DrawingMLCTColor accent4 = null;
    public DrawingMLCTColor accent5 = null;
    public DrawingMLCTColor accent6 = null;
    public DrawingMLCTColor hlink = null;
    public DrawingMLCTColor folHlink = null;
    public DrawingMLCTOfficeArtExtensionList extLst = null;
    public String name = null;
}
