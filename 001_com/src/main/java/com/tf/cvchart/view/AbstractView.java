package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;

/**
 * @see AbstractNode
 */
public class AbstractView {
	
	/** AbstractNode not AbstractView! */
	AbstractNode controller;
	
	/**
	 * create View with AbstractNode
	 */
	public AbstractView(AbstractNode controller) {
		this.controller = controller;
	}
	
	/**
	 * paint frame, content, frame-line
	 */
	public void paint(ChartGraphics<?> g) {
		// Fill first, then content, then the frame line, so the border is painted on top and is
		// never covered by the fill or the content.
		paintFrameFill(g);
		paintContent(g);
		paintFrameLine(g);
	}
	
	/**
	 * paint frame
	 */
	public void paintFrameFill(ChartGraphics<?> g) {}
	
	/**
	 * paint content
	 */
	public void paintContent(ChartGraphics<?> g) {}
	
	/**
	 * paint frame line
	 */
	public void paintFrameLine(ChartGraphics<?> g) {}
}
