/*
 * Parses an ST_PositionOffset attribute string as a decimal int and wraps it in a new
 * DrawingMLSTPositionOffset.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLSimpleTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;

/**
 * st_PositionOffset
 * 
 *
 */
public final class DrawingMLSTPositionOffsetTagHandler extends DrawingMLSimpleTypeTagHandler<DrawingMLSTPositionOffset>{

    public final DrawingMLSTPositionOffset stringToObject(String value) {
        DrawingMLSTPositionOffset offset = new DrawingMLSTPositionOffset();
        // parseInt throws NumberFormatException on empty, non-numeric or out-of-int-range text;
        // for example, "-12700" gives -12700.
        offset.value = Integer.parseInt(value);
        return offset;
    }

}
