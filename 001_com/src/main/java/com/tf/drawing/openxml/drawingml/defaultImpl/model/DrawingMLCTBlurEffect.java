/*
 * Holds a blur effect's radius and grow flag as nullable values. Null means the attribute was
 * absent, so any code that reads these must apply the defaults itself, because nothing here fills
 * them in.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * Blur Effect
 * This element specifies a blur effect.
 */
public final class DrawingMLCTBlurEffect                                extends                 DrawingMLObject
{
    public DrawingMLSTPositiveCoordinate                                rad                             =               null;     // _default = 0
    public Boolean                                                                              grow                    =               null;     // _default = true
}
