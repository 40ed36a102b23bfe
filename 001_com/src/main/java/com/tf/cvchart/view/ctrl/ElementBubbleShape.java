/*
 * Bubble data element that keeps the plane-shape state but replaces the inherited painter with an
 * ElementBubbleShapeView.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ElementBubbleShapeView;

/**
 * 버블 데이터를 그리기 위한 객체.
 */
public final class ElementBubbleShape extends ElementPlaneShape {

    public ElementBubbleShape ( final Node model, final AbstractNode parent ) {
        super(model, parent);
        painter = new ElementBubbleShapeView(this);
    }

}
