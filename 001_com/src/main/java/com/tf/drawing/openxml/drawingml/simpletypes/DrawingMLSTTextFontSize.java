package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextFontSize 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextFontSize {
    public Integer value = null;

    /**
     * 스트링으로부터 객체를 생성한다.
     * @param value 문자열 값
     * @return 이 심플타입
     */
    public static DrawingMLSTTextFontSize createObjectFromString(String value) {
        DrawingMLSTTextFontSize fpcs = new DrawingMLSTTextFontSize();
        // Integer.parseInt throws NumberFormatException on null, empty or non-integer text such as
        // "12.5", and the result is auto-boxed.
        fpcs.value = Integer.parseInt(value);
        
        return fpcs;
    }
}
