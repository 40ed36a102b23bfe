package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextSpacingPoint 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextSpacingPoint {
    /**
     * Null until set; the integer is stored as given.
     */
    public Integer value = null;
}
