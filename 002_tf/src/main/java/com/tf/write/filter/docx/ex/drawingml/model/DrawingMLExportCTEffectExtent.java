package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * CT_EffectExtent
 */
public final class DrawingMLExportCTEffectExtent extends DrawingMLObject {
    // no contents. 
}
