package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextIndent 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextIndent {
    /**
     * Null until set; holds a coordinate with no range check here.
     */
    public DrawingMLSTCoordinate32 value = null;
}
