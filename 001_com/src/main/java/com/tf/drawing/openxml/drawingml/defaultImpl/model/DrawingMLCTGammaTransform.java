package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_GammaTransform type of DrawingML.
 * It has no attributes and no child elements; the element itself is the value.
 */
public class DrawingMLCTGammaTransform extends DrawingMLObject {
}
