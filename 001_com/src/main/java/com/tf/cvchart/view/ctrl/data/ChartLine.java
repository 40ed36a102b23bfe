/*
 * Pairs a Line2D segment with the index of the series it belongs to. It can be built from four
 * coordinates or from two points.
 */
package com.tf.cvchart.view.ctrl.data;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public final class ChartLine {
	public int seriesIndex;
	public int categoryIndex;
	public Line2D line;
	public ChartLine(int index,double x1,double y1,double x2,double y2){
		this.seriesIndex=index;
		this.line=new Line2D.Double(x1,y1,x2,y2);
	}
	public ChartLine(int index,Point2D origin,Point2D dest){
		this.seriesIndex=index;
		this.line=new Line2D.Double(origin,dest);
	}
}
