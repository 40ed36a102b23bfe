package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Complement Transform
 * This element specifies a complement transform. A complement transform adjusts the color to have a hue which is half a circle away from the current hue.
 */
public final class DrawingMLCTComplementTransform                               extends                 DrawingMLObject
{
}
