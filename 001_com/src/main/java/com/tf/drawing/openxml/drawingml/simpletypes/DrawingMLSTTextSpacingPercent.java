package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextSpacingPercent 심플 타입 구현체 클래스
 */ 
public final class DrawingMLSTTextSpacingPercent {
    public DrawingMLSTPercentage value = null;

    /**
     * 스트링으로부터 객체를 생성한다.
     * @param value 문자열 값
     * @return 이 심플타입
     */
    public static DrawingMLSTTextSpacingPercent createObjectFromString(
            String value) {
        DrawingMLSTTextSpacingPercent fpc = new DrawingMLSTTextSpacingPercent();
        // The percentage parser decides both the format and the failures; this wrapper only boxes
        // the result.
        fpc.value = DrawingMLSTPercentage.createObjectFromString(value);
        
        return fpc;
    }
}
