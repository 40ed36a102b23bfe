package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * CT_AlphaBiLevelEffect Alpha Bi-Level Object.<br> 
 * 투명도 임계값 설정 정보를 가진 Object. <br>
 * 이 값 이하의 모든 투명도 값을 0, 그 이상을 255로 처리한다. 
 */
public final class DrawingMLCTAlphaBiLevelEffect extends DrawingMLObject {
    /**
     * 임계값.
     */
    public DrawingMLSTPositiveFixedPercentage thresh = null;
}
