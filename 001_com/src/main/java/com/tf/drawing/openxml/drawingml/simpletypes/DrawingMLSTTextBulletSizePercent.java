package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextBulletSizePercent 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextBulletSizePercent {
    /**
     * ST_TextBulletSizePercent 값.
     */
    public DrawingMLSTPercentage value = null;
}
