/*
 * Draws each line in the Lines controller's list, all with the controller's one line format and a
 * new default LineFormat per line; an empty list draws nothing.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Lines;
import com.tf.cvchart.view.ctrl.data.ChartLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.util.ArrayList;

public class LinesView extends AbstractView {
    /**
     * Constructs a LinesView instance.
     *
     * @param ctrl
     */
    public LinesView(AbstractNode ctrl) {
        super(ctrl);
    }

    public final void paintContent(ChartGraphics<?> g) {
        Lines ctrl = (Lines) controller;
        LineFormatRec lineFormat = ctrl.getLineFormat();
        
        ArrayList<ChartLine> lines = ctrl.lineList;
        // The size is read once, so the list must not change while the loop runs.
        int size = lines.size();
        
        for (int i=0; i<size; i++) {
            g.drawShape(lines.get(i).line, lineFormat, new LineFormat());
        }
    }
}
