/*
 * Carries the same three schemes as the base styles but no extension list. A scheme that is not
 * set stays null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Base Style Override Object.
 */
public final class DrawingMLCTBaseStylesOverride extends DrawingMLObject {
    public DrawingMLCTColorScheme clrScheme = null;
    public DrawingMLCTFontScheme fontScheme = null;
    public DrawingMLCTStyleMatrix fmtScheme = null;
}
