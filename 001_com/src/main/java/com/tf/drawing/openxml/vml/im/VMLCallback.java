package com.tf.drawing.openxml.vml.im;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;

import java.awt.Rectangle;

/**
 * VML Handler에서 GraphicHandler로 start/endShape, addBlip 등을 Callback하는 인터페이스
 * 
 *
 */


public interface VMLCallback {
    /** Shape이 vml에서 처음 출현할 때 불리워진다. */
    void startShape(IShape shape, int type);

    /** 하나의 Shape이 vml에서 마감되는 경우에 불리워진다. */
    void endShape(IShape shape);
    
    /** image를 부를 때 불리워진다. */
    int addBlip(String sRelId) throws Throwable;

    /** 
     * inner client object
     * @param rect
     * @return the created IClientBounds implementation object
     */
    IClientBounds createBounds(Rectangle rect, GroupShape group);
}
