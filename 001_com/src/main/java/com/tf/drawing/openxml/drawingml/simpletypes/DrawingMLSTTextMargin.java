package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextMargin 심플 타입 구현체 클래스.
 */ 
public final class DrawingMLSTTextMargin {
    /**
     * 값.
     */
    public DrawingMLSTCoordinate32 value = null;

    /**
     * 스트링으로부터 객체를 생성한다.
     * @param value 문자열 값
     * @return 이 심플타입
     */
    public static DrawingMLSTTextMargin createObjectFromString(String value) {
        DrawingMLSTTextMargin tm = new DrawingMLSTTextMargin();
        // Parsing is delegated to the coordinate parser, so any failure or range rule comes from
        // there, not from this wrapper.
        tm.value = DrawingMLSTCoordinate32.createObjectFromString(value);
        
        return tm;
    }
}
