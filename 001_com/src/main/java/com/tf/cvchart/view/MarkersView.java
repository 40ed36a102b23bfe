/*
 * Draws one marker for each point of the element group owned by the parent ChartFormat. The parent
 * must be a ChartFormat, and every child of its element group must be an ElementPoint. Each marker
 * uses the point's position, shadow flag and marker style, plus a MarkerFormat built from the
 * point's auto marker type, auto line color index and auto fill color index.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.ElementPoint;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.Markers;
import com.tf.cvchart.view.ctrl.data.MarkerFormat;

/**
 * The view class for Markers.
 */
public final class MarkersView extends AbstractView {
    /**
     * Constructs a MarkersView instance.
     *
     * @param ctrl
     */
    public MarkersView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints all the markers.
     *
     * @param g
     *            graphic object
     */
    public final void paintContent(ChartGraphics<?> g) {
        Markers ctrl = (Markers) controller;

        GroupOfElements groupOfElements = ((ChartFormat) ctrl.parent).getElements();

        int childCnt = groupOfElements.getChildCount();

        ElementPoint child;

        for (int i = 0; i < childCnt; i++) {
            child = (ElementPoint) groupOfElements.getChild(i);
            // Both auto color indices are narrowed to short when the MarkerFormat is built.
            g.drawMarker(child.getPoint(), child.hasShadow(), child.getMarkerStyle(), new MarkerFormat(child.getAutoMarkerType(), (short) child.getAutoLineColorIndex(),
                    (short) child.getAutoColorIndex()));
        }
    }
}
