/*
 * Fills a pie point's shape and always outlines it. Only the pattern-checked branch adds the pie
 * shadow after the fill, so shape types 4 and 5 are filled without one.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ElementPieShape;

import java.awt.Shape;

/** 
 * Pie Chart DataPoint의 Shape를 그리는 view.
 *  */
public final class ElementPieShapeView extends ElementPlaneShapeView {

	/**
	 * @param controller
	 */
	public ElementPieShapeView(AbstractNode controller) {
		super(controller);
	}
	
	public final void paint(ChartGraphics<?> g) {
		ElementPieShape elementPieShapeNode = (ElementPieShape) controller;
		Shape shape =  elementPieShapeNode.getShape();
		
		AreaFormatRec areaFormatRec = elementPieShapeNode.getAreaFormat();
		LineFormatRec lineFormatRec = elementPieShapeNode.getLineFormat();
		FillEffectFormat fillEffectFormatRec = elementPieShapeNode.getFillEffectFormat();
		
		int autoColorIdx = elementPieShapeNode.getAutoColorIndex();
		
		// shapeType 4, 5는 항상 채우고, 그 외에는 pattern이 0이면 채우지 않는다.
		boolean paintColor = (elementPieShapeNode.shapeType == 4 || elementPieShapeNode.shapeType == 5);
		if (paintColor) {
			g.fill(shape, areaFormatRec, fillEffectFormatRec, autoColorIdx);
		} else if (!(areaFormatRec != null && areaFormatRec.getPattern() == 0)) {
			g.fill(shape, areaFormatRec, fillEffectFormatRec, autoColorIdx);
			g.fillShadowInPie(elementPieShapeNode.getShape());
		}
		// The outline is drawn even when the fill was skipped, so a pattern-0 slice still shows
		// its edges.
		g.drawShape(shape, lineFormatRec, elementPieShapeNode.getAutoLineFormat());
	}
}
