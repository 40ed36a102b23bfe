package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextColumnCount 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextColumnCount {
    /**
     * Null means the attribute was not given; no range is enforced on assignment.
     */
    public Integer value = null;
}
