package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_GrayscaleEffect type of DrawingML.
 * It has no attributes and no child elements; the element itself is the value.
 */
public class DrawingMLCTGrayscaleEffect extends DrawingMLObject {
}
