package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * Generic Angle Object.<br> 
 * 각도값을 정의하는 Object.
 */
public class DrawingMLCTAngle extends DrawingMLObject {
    /**
     * Null when the attribute is absent; the trailing note gives its default as 0.
     */
    public DrawingMLSTAngle val = null;    // default = 0

    /**
     * 각도값을 가져온다.
     * @return 각도값을 담고 있는 값.
     */
    public DrawingMLSTAngle getVal() {
        return val;
    }
}
