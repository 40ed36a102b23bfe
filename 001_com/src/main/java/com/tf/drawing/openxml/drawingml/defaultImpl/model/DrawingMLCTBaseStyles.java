/*
 * Groups a theme's color scheme, font scheme, format scheme and extension list. Each part stays
 * null until it is set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Base Style Object.
 */
public final class DrawingMLCTBaseStyles extends DrawingMLObject {
    public DrawingMLCTColorScheme clrScheme = null;
    public DrawingMLCTFontScheme fontScheme = null;
    public DrawingMLCTStyleMatrix fmtScheme = null;
    public DrawingMLCTOfficeArtExtensionList extLst = null;
}
