package com.tf.write.filter.docx.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * ST_PositionOffset
 * 
 * 
 */
@SuppressWarnings("serial")
public final class DrawingMLSTPositionOffset extends DrawingMLObject {

    // Attribute
    public Integer value = null;

}
