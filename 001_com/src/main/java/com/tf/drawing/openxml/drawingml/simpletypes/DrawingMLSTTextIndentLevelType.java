package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextIndentLevelType 심플 타입 구현체 클래스.
 */ 
public final class DrawingMLSTTextIndentLevelType {
    /**
     * Null until set; no level range is enforced by this class.
     */
    public Integer value = null;
}
