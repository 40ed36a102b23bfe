package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_PositivePercentage 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTPositivePercentage {
    /**
     * 값.
     */
    public DrawingMLSTPercentage value = null;

    /**
     * 심플 타입의 스트링으로부터 객체를 생성한다.
     * @param value 심플 타입의 스트링
     * @return 이 심플타입
     */
    public static DrawingMLSTPositivePercentage createObjectFromString(
            String value) {
        DrawingMLSTPositivePercentage pp =
            new DrawingMLSTPositivePercentage();
        // Parsing is delegated unchanged to the percentage parser, so no positivity check is
        // applied here despite the type name.
        pp.value = DrawingMLSTPercentage.createObjectFromString(value);
        
        return pp;
    }
}
