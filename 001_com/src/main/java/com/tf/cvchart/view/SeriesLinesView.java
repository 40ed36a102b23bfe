package com.tf.cvchart.view;

import com.tf.cvchart.view.ctrl.AbstractNode;

public final class SeriesLinesView extends LinesView {
    /**
     * Constructs a SeriesLinesView instance.
     *
     * @param ctrl
     */
    public SeriesLinesView(AbstractNode ctrl) {
        super(ctrl);
    }
}
