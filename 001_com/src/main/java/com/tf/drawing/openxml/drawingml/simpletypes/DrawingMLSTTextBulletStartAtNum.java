package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextBulletStartAtNum 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextBulletStartAtNum {
    /**
     * 값.
     */
    public Integer value = null;
}
