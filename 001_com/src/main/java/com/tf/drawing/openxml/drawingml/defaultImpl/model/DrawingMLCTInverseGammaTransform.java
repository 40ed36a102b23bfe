package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_InverseGammaTransform type of DrawingML.
 * It has no attributes and no child elements; the element itself is the value.
 */
public class DrawingMLCTInverseGammaTransform extends DrawingMLObject {
}
