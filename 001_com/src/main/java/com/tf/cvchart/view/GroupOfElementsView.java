/*
 * Paints a shadow for each child element that has one, inside a clip sized to the group's clip
 * rectangle. It then restores the clip and lets the composite parent paint the children, so the
 * shadows lie beneath the elements.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Element;
import com.tf.cvchart.view.ctrl.GroupOfElements;

/**
 * The view class for GroupOfElements.
 */
public final class GroupOfElementsView extends CompositeView {
    /**
     * Constructs a GroupOfElementsView instance.
     *
     * @param ctrl
     */
    public GroupOfElementsView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints group of elements.
     *
     * @param g               graphic object
     */
    public final void paint(ChartGraphics<?> g) {
        GroupOfElements ctrl = (GroupOfElements) controller;
        int childCount = ctrl.getChildCount();
        // The clip is saved here and restored before super.paint, so the children themselves are
        // not held to the shadow clip.
        g.saveClip();
        ChartFormatDoc info = (ChartFormatDoc) ctrl.parent.model;
        // Pie and doughnut groups shift the clip 3 right and down and grow it by 3 each way; a
        // 200x100 rectangle gives the clip (3, 3, 203, 103).
        if (info.isPieGroup() || info.isDoughnutChart()) {
            g.clipRect(3, 3, ctrl.clipRect.width + 3, ctrl.clipRect.height + 3);
        } else {
            g.clipRect(0, 0, ctrl.clipRect.width, ctrl.clipRect.height);
        }

        for (int i = 0; i < childCount; i++) {
            // Every child of the group must be an Element, or this cast throws.
            Element e = (Element) ctrl.getChild(i);
            if (e.hasShadow()) {
                e.fillShadow(g);
            }
        }

        g.restoreClip();

        super.paint(g);
    }
}
