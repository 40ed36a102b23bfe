/*
 * Fieldless DrawingMLObject subclass whose information lies entirely in its type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public final class DrawingMLCTTextNoBullet extends DrawingMLObject {
}
