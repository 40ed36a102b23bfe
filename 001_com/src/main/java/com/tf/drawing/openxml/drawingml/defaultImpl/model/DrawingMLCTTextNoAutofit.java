/*
 * Marker type with no fields of its own, so an instance carries meaning only through its class.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public final class DrawingMLCTTextNoAutofit extends DrawingMLObject {
}
