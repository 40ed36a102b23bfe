package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextNonNegativePoint 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextNonNegativePoint {
    /**
     * Null until set; non-negativity is not enforced on assignment.
     */
    public Integer value = null;
}
