package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Abstract Color Object.<br> 
 * 미정의된 색상값을 담기위한 Object. 
 */
public class DrawingMLCTColor extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice = null;

    /**
     * Color 객체를 기본적인 구현체로써 가져온다.
     * @return Color 정보가 담겨있는 매체.
     */
    public DrawingMLEGColorChoice getEGColorChoice() {
        return _EG_ColorChoice;
    }

    /**
     * Color 객체를 임의 형태의 구현체로 가져온다.
     * @return Color 정보가 담겨있는 매체.
     */
    public Object getObject() {
        // Throws NullPointerException when no color choice has been set.
        return _EG_ColorChoice.getObject();
    }
}
