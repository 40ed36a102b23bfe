package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextPoint 심플 타입 구현체 클래스.
 */ 
public final class DrawingMLSTTextPoint {
    /**
     * Null until set; the integer is stored as given.
     */
    public Integer value = null;
}
