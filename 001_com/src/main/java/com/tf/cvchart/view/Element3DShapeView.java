/*
 * Paints one data point of a 3-D chart and then its drop lines. Surface shapes supply whether to
 * fill and shade, a shading cosine and an optional wireframe; other shapes are filled unshaded and
 * outlined along their own shape. Face type 53 uses a single fillAndDraw call, while other faces
 * are filled, given a 3-D shadow and outlined in separate steps. Drop lines come from the owning
 * ChartFormat and are painted here, since CompositeView skips DropLines children.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DropLines;
import com.tf.cvchart.view.ctrl.Element3DShape;
import com.tf.cvchart.view.ctrl.Element3DSurfaceShape;

import java.awt.Shape;

/** 
 * 3차원 Chart의 DataPoint Shape를 그리는 view.
 *  */
public final class Element3DShapeView extends ElementPlaneShapeView {

	/**
	 * @param controller
	 */
	public Element3DShapeView(AbstractNode controller) {
		super(controller);
	}
	
	public final void paint(ChartGraphics<?> g) {
		Element3DShape element3DShapeNode = (Element3DShape) controller;
		Shape shape =  element3DShapeNode.getShape();			
		// A null shape returns before anything is drawn, drop lines included.
		if (shape == null) {
			return;
		}
		// auto color를 결정한다.
		int autoColorIndex = element3DShapeNode.getAutoColorIndex();
		//recInfo
		AreaFormatRec areaFormatRec = element3DShapeNode.getAreaFormat();
		LineFormatRec lineFormatRec = element3DShapeNode.getLineFormat();
		FillEffectFormat fillEffectFormatRec = element3DShapeNode.getFillEffectFormat();
		
		// 1. fill or draw
		boolean isFilled = true;
		boolean isShaded = false;
		double cos = 0;
		Shape wireframe = null;

		if (element3DShapeNode instanceof Element3DSurfaceShape) {
			isFilled = ((Element3DSurfaceShape) element3DShapeNode).filled;
			isShaded = ((Element3DSurfaceShape) element3DShapeNode).shaded;
			cos = ((Element3DSurfaceShape) element3DShapeNode).cos;
			wireframe = ((Element3DSurfaceShape) element3DShapeNode).wireframe;
		}

		if (element3DShapeNode.faceType == 53) {
			// in case HORIZONTAL BAR CHART, Horizontal Series Line
			byte iLineFaceType = (byte) (((ChartFormatDoc) ((ChartFormat) element3DShapeNode.parent.parent).model).isHorizontalBarChart() ? 3 : 2);

			// The line face type passed on is 3 for a horizontal bar chart and 2 otherwise.
			g.fillAndDraw(shape,lineFormatRec, areaFormatRec, fillEffectFormatRec,
					element3DShapeNode.getAutoLineFormat(), autoColorIndex, iLineFaceType);
		} else {
			// Only surface shapes can turn filling off; an unfilled shape also gets no 3-D shadow
			// but is still outlined.
			if (isFilled) {
	    		if (isShaded) {
	    			g.fillShaded(shape, areaFormatRec, fillEffectFormatRec, autoColorIndex, cos);
	    		} else {
	    			g.fill(shape, areaFormatRec, fillEffectFormatRec, autoColorIndex);
	    		}
	    		g.fill3DShadow(shape, ((DataFormatDoc) element3DShapeNode.model).getDataAreaFormat(),
	    				element3DShapeNode.faceType, ((ChartFormatDoc) ((ChartFormat) element3DShapeNode.parent.parent).model).isLineChart(),
	    						element3DShapeNode.isFrontBackgrounWall());
	    	}
			// A surface wireframe replaces the shape as the outline, so the filled area and the
			// drawn edges can differ.
			if (wireframe == null) {
				g.drawShape(shape, lineFormatRec, element3DShapeNode.getAutoLineFormat());
	        } else {
	        	g.drawShape(wireframe, lineFormatRec, element3DShapeNode.getAutoLineFormat());
	        }
		}
		
		// 2. dropline처리
		ChartFormat chartFormat = (ChartFormat) element3DShapeNode.parent.parent;
		DropLines dropLines = chartFormat.getDropLines();
		
    	// 각 value에 대한 drop line	
    	if (dropLines != null) {
    		// Line charts paint the drop line for this point's series and category. Face type 2
    		// paints one series with category -1 when that axis exists, and otherwise paints the
    		// whole drop-line set. Other face types paint none.
    		boolean isLineChart = ((ChartFormatDoc) chartFormat.model).isLineChart();
    		// Secondary here means the axis group holding this chart format has an axis for index
    		// 2.
    		boolean isSecondary = ((AxisGroup) chartFormat.parent.parent).getAxis((byte) 2) != null;
    		
    		// Line chart
    		if (isLineChart) {
    			dropLines.paintDropLines(element3DShapeNode.getSeriesIndex(), element3DShapeNode.getCategoryIndex(), g);
    		}
    		else if (element3DShapeNode.faceType == 2) {
    			if (isSecondary) {
    				dropLines.paintDropLines(element3DShapeNode.getSeriesIndex(), -1, g);
    			} else {
    				dropLines.paint(g);
    			}
    		}
    	}
	}
}
