/*
 * Paints the connecting line of a point element, but only when the element asks for it and has a
 * line shape, and then paints the drop lines the point holds.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DropLines;
import com.tf.cvchart.view.ctrl.ElementPoint;

import java.awt.Shape;

/**
 * The view class for ElementPoint.
 */
public final class ElementPointView extends AbstractView {
    /**
     * Constructs an ElementPointView instance.
     *
     * @param ctrl
     */
    public ElementPointView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints an element.
     *
     * @param g
     *            graphic object
     */
    public final void paint(ChartGraphics<?> g) {
        ElementPoint ctrl = (ElementPoint) controller;

        Shape lineShape = ctrl.getLineShape();
        // Both checks are needed: the line is skipped when drawing is switched off or when no
        // shape has been built.
        if ((ctrl.isDrawLine()) && (lineShape != null)) {
            g.drawShape(lineShape, ctrl.getLineFormat(), ctrl.getAutoLineFormat());
        }

        // Drop lines are taken from the point itself, not from an ancestor ChartFormat as in the
        // plane-shape view.
        DropLines dropLines = ctrl.getDropLines();
        if (dropLines != null) {
            dropLines.paint(g);
        }
    }
}
