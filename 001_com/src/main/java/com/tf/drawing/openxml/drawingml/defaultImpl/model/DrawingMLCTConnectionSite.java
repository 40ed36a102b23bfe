package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

/**
 * Connection Site.<br> 
 * 연결 좌표와 연결 각도로 이루어지는 Object. 
 */
public class DrawingMLCTConnectionSite extends DrawingMLObject {
    /**
     * Position and angle may be null, and the trailing note gives the angle's default as 0.
     */
    public DrawingMLCTAdjPoint2D pos = null;
    public DrawingMLSTAdjAngle ang = null; // defalut = 0

    /**
     * 조정된 좌표 값을 가져온다.
     * @return 조정된 좌표 값이 담겨있는 매체.
     */
    public DrawingMLCTAdjPoint2D getPos() {
        return pos;
    }

    /**
     * 조정된 각도 값을 가져온다.
     * @return 조정된 각도 값이 담겨있는 매체.
     */
    public DrawingMLSTAdjAngle getAng() {
        return ang;
    }
}
