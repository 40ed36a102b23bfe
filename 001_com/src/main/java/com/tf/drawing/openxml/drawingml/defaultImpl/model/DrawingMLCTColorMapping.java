package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Mapping
 * This element specifies a mapping between colors in the theme and the colors actually displayed on the screen or in the document.  
 * Any item in the theme which has a changeable property can be repainted to another value here. This element = this will be found  
 * in a theme, and is applied to the theme to modify it. It's not actually a part of the theme.  
 * See Also:  
 * [AllColorMappingsDefinition]  
 * A list of all the different color mappings which are specified.  
 */
public final class DrawingMLCTColorMapping extends DrawingMLObject 
{
    /**
     * Each string names the scheme color that its theme slot maps to, and is null when the
     * attribute is absent.
     */
    public DrawingMLCTOfficeArtExtensionList extLst = null;
    public String bg1 = null;
    public String tx1 = null;
    public String bg2 = null;
    public String tx2 = null;
    public String accent1 = null;
    public String accent2 = null;
    public String accent3 = null;
    public String accent4 = null;
    public String accent5 = null;
    public String accent6 = null;
    public String hlink = null;
    public String folHlink = null;
}
