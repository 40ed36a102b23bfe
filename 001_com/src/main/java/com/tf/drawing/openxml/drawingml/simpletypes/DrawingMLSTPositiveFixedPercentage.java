package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_PositiveFixedPercentage 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTPositiveFixedPercentage {
    /**
     * 값.
     */
    public DrawingMLSTPercentage value = null;

    /**
     * 스트링으로부터 객체를 생성한다.
     * @param value 문자열 값
     * @return 이 심플타입
     */
    public static DrawingMLSTPositiveFixedPercentage createObjectFromString(
            String value) {
        DrawingMLSTPositiveFixedPercentage pp =
            new DrawingMLSTPositiveFixedPercentage();
        // The returned wrapper always holds whatever the percentage parser gives back; nothing
        // here checks that the value is positive or within range.
        pp.value = DrawingMLSTPercentage.createObjectFromString(value);
        
        return pp;
    }
}
