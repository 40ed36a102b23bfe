package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Blip Filling Properties Object.<br> 
 * 이미지(Blip)에 관련된 Fill 속성을 정의한다.
 */
public class DrawingMLCTBlipFillProperties extends DrawingMLObject {
    public DrawingMLCTBlip blip = null;
    public DrawingMLCTRelativeRect srcRect = null;
    public DrawingMLEGFillModeProperties _EG_FillModeProperties = null;
    /**
     * Null when the attribute is absent; the rotWithShape comment notes a default of true.
     */
    public Integer dpi = null;
    public Boolean rotWithShape = null; // default = true

    /**
     * blip 값을 가져온다.
     * @return blip 값이 담겨있는 매체.
     */
    public DrawingMLCTBlip getBlip() {
        return blip;
    }

    /**
     * 상대 좌표 값을 가져온다.
     * @return 상대 좌표 값이 담겨있는 매체.
     */
    public DrawingMLCTRelativeRect getSrcRect() {
        return srcRect;
    }

    /**
     * 채움 모드 값을 가져온다.
     * @return 채움 모드 값이 담겨있는 매체.
     */
    public DrawingMLEGFillModeProperties getEGFillModeProperties() {
        return _EG_FillModeProperties;
    }
}
