/*
 * Turns an ST_AlignH attribute string into a DrawingMLSTAlignH value by passing it unchanged to
 * DrawingMLSTAlignH.valueOf, so its spelling and case must match exactly.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLEnumulationTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignH;

/**
 * st_AlignH
 * 
 *
 */
public final class DrawingMLSTAlignHTagHandler extends DrawingMLEnumulationTypeTagHandler<DrawingMLSTAlignH> {
    
    protected final DrawingMLSTAlignH stringToObject(String value){
        return DrawingMLSTAlignH.valueOf(value);
    }
}
