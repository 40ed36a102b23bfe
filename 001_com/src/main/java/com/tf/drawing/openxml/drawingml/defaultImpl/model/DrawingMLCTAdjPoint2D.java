package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * Adjust Coordinate Object.<br>
 * x 값과 y 값의 집합.<br> 
 */
public class DrawingMLCTAdjPoint2D extends DrawingMLObject {
    /**
     * Either coordinate may be null when it is not set.
     */
    public DrawingMLSTAdjCoordinate x = null;
    public DrawingMLSTAdjCoordinate y = null;

    /**
     * x 값을 가져온다.
     * @return x 값 
     */
    public DrawingMLSTAdjCoordinate getX() {
        return x;
    }

    /**
     * y 값을 가져온다.
     * @return y 값 
     */
    public DrawingMLSTAdjCoordinate getY() {
        return y;
    }
}
