/*
 * Holds an axis line's two endpoints as a geometric segment, with AxisLineView as its painter, and
 * reads its line format from the axis document.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.AxisLineView;

import java.awt.geom.Line2D;

public final class AxisLine extends AbstractNode {
	
	public Line2D line;
	
	public AxisLine(Node model, AbstractNode parent) {
		
		super(model, parent);
		
		line = new Line2D.Double();
		
		this.painter = new AxisLineView(this);
	}
	
	public final void setLine(double x1, double y1, double x2, double y2) {
		
		line.setLine(x1, y1, x2, y2);
		
		this.setBounds(x1, y1, x2, y2);
	}
	
	/**
	 * Retrieves axis physical length.
	 */
	public final int getAxisPhysicalLength() {
		
		// Euclidean distance between the endpoints, truncated toward zero: (0,0)–(3,4) gives 5,
		// and (0,0)–(1,1) gives 1.
		return (int) Math.sqrt((line.getX1() - line.getX2()) * (line.getX1() - line.getX2()) + (line.getY1() - line.getY2()) * (line.getY1() - line.getY2()));
	}
	
	public final LineFormatRec getLineFormat() {

		return ((AxisDoc) this.model).getAxisLine().getLineFormat();
	}
}
