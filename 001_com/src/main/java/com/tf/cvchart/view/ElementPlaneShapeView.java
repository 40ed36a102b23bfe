/*
 * Paints one filled chart element. The controller's outline is filled and stroked with the area,
 * line and fill formats of its DataFormatDoc model, using the element's auto color index and auto
 * line format. Then any drop lines held by the ChartFormat two levels up the tree are painted over
 * it. Nothing at all is drawn while the element has no shape.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DropLines;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;

import java.awt.Shape;

/**
 * The view class for ElementPlaneShape.
 */
public class ElementPlaneShapeView extends AbstractView {
    /**
     * Constructs an ElementPlaneShapeView instance.
     *
     * @param ctrl
     */
    public ElementPlaneShapeView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints an element.
     *
     * @param g
     *            graphic object
     */
    public void paint(ChartGraphics<?> g) {
        ElementPlaneShape ctrl = (ElementPlaneShape) controller;
        DataFormatDoc doc = (DataFormatDoc) ctrl.model;

        Shape outline = ctrl.getShape();
        // A null outline skips the drop lines as well as the fill, so drop lines appear only for
        // elements that already have a shape.
        if (outline != null) {
            int seriesNum = ctrl.getAutoColorIndex();
            AreaFormatRec areaFormat = doc.getDataAreaFormat();

            g.fillAndDraw(outline, doc.getDataLineFormat(), areaFormat, doc.getDataFillFormat(),
                    ctrl.getAutoLineFormat(), seriesNum);

            // This cast requires the element to sit exactly two levels below a ChartFormat node;
            // any other tree layout throws ClassCastException here.
            ChartFormat chartFormat = (ChartFormat) ctrl.parent.parent;
            DropLines dropLines = chartFormat.getDropLines();
            if (dropLines != null) {
                dropLines.paint(g);
            }
        }
    }
}
