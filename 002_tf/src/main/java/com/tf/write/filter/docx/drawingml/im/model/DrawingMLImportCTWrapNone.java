package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * This element specifies that no text shall wrap around this floating object.
 */
public class DrawingMLImportCTWrapNone extends DrawingMLObject {

}
