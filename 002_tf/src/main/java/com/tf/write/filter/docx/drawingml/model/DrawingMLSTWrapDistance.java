package com.tf.write.filter.docx.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * ST_WrapDistance
 * 
 * 
 */
@SuppressWarnings("serial")
public final class DrawingMLSTWrapDistance extends DrawingMLObject {

    // Attribute
    public Integer value = null;

}
