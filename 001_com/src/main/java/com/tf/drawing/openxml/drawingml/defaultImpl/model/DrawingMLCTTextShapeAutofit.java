/*
 * Empty model class, so only its concrete type distinguishes it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public final class DrawingMLCTTextShapeAutofit extends DrawingMLObject {
}
