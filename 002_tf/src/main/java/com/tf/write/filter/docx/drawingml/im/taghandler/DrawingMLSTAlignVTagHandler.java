/*
 * Turns an ST_AlignV attribute string into a DrawingMLSTAlignV value by passing it unchanged to
 * DrawingMLSTAlignV.valueOf, so its spelling and case must match exactly.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLEnumulationTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;

/**
 * st_AlignV
 * 
 *
 */
public final class DrawingMLSTAlignVTagHandler extends DrawingMLEnumulationTypeTagHandler<DrawingMLSTAlignV> {
    
    protected final DrawingMLSTAlignV stringToObject(String value){
        return DrawingMLSTAlignV.valueOf(value);
    }
}
