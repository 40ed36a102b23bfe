/*
 * Field-free subclass of DrawingMLObject, recognisable only by its type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public final class DrawingMLCTTextUnderlineLineFollowText extends DrawingMLObject {
}
