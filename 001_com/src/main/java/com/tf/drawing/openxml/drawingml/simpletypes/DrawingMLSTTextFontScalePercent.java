package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextFontScalePercent 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextFontScalePercent {
    /**
     * Null until set; the percentage is stored as given, with no range check.
     */
    public DrawingMLSTPercentage value = null;
}
