/*
 * Equation label of a trend line: a text frame whose text is always read from its parent
 * TrendLine, and which is drawn by its own view.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.TrendLineEuqationView;

/**
 * 추세선의 식을 나타내는 클래스
 */
public final class TrendLineEquation extends TextFrame {

	public TrendLineEquation(final Node _model, final AbstractNode _parent) {
		super(_model, _parent);

        painter = new TrendLineEuqationView(this);
	}

	@Override
	public final String getText() {
        // The parent must be a TrendLine, or the cast fails.
        final TrendLine trendLine = (TrendLine) parent;

        return trendLine.getEquation();
    }

}
