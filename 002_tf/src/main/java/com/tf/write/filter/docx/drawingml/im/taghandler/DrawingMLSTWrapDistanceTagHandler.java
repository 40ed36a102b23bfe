/*
 * Parses an ST_WrapDistance attribute string into a DrawingMLSTWrapDistance holding its int value.
 * The conversion sits in a static helper, so other code can call it without a handler instance.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLSimpleTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;

/**
 * st_WrapDistance
 * 
 *
 */
public final class DrawingMLSTWrapDistanceTagHandler extends DrawingMLSimpleTypeTagHandler<DrawingMLSTWrapDistance>{

    public final DrawingMLSTWrapDistance stringToObject(String value) {
        return createObjectFromString(value);
    }
    
    /**
     * 문자열을 객체로 만든다. 
     */
    static public DrawingMLSTWrapDistance createObjectFromString(String value){
        DrawingMLSTWrapDistance wrapDistance = new DrawingMLSTWrapDistance();
        // Empty or non-numeric text makes parseInt throw NumberFormatException.
        wrapDistance.value = Integer.parseInt(value);
        return wrapDistance;
    }
}
