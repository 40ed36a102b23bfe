/*
 * Draws an axis line only when its parent axis reports it is showing, using the line's own format
 * with a fresh default LineFormat as the auto format. For a radar group chart it also draws one
 * extra spoke for each remaining group, each running from the line's start point to its end point
 * rotated by an equal share of 360 degrees.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/** 
 * 축 라인을 그리는 view.
 * 방사형 차트에서는 각 그룹 방향으로 회전한 라인을 추가로 그린다.
 *  */
public final class AxisLineView extends AbstractView{
	

	public AxisLineView(AbstractNode controller) {
		super(controller);
	}
	public final void paintContent(ChartGraphics<?> g){
		
		AxisLine axisLine = (AxisLine)controller;
		if(!(((Axis) axisLine.parent).isShowing(true))){
			return;
		}
		g.drawShape(axisLine.line, axisLine.getLineFormat(), new LineFormat());
		if (((ChartGroupDoc)(((AxisGroup)axisLine.parent.parent.parent).model)).isRadarGroupChart()) {

			LineFormatRec lineFmt = axisLine.getLineFormat();
			LineFormat autoLineFmt = new LineFormat();

			axisLine = (AxisLine)controller;
			int groupCount = ((AxisGroup)axisLine.parent.parent.parent).getGroupCount(false);
			// Spacing between spokes: 5 groups give 72 degrees, so spokes are drawn at 72, 144,
			// 216 and 288; with 0 or 1 groups the loop below draws nothing.
			double increaseAngle = 360.0/groupCount;
			
			Line2D line = axisLine.line;
			int axisRad = axisLine.parent.height;
			
			for (int i = 1; i < groupCount; i++) {
				Point2D point2 = CVChartMathUtils.rotate(increaseAngle * i, line.getP2(), axisRad);
				g.drawLine(line.getP1(), point2, lineFmt, autoLineFmt);
			}
		}
	}
}
