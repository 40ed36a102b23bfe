/*
 * Fills and outlines one bubble point, choosing a raised look when the 3-D bubble option is set.
 * The point's own data series option decides whenever it exists, even if it turns the option off.
 * Only without it does the chart group's data format option count, and with neither the bubble is
 * flat.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ElementBubbleShape;

import java.awt.Shape;

/** 
 * Bubble Chart의 DataPoint Shape를 그리는 view.
 *  */
public final class ElementBubbleShapeView extends ElementPlaneShapeView {

	/**
	 * @param controller
	 */
	public ElementBubbleShapeView(AbstractNode controller) {
		super(controller);
	}
	
	public final void paint(ChartGraphics<?> g) {
		ElementBubbleShape eBubbleShapeNode = (ElementBubbleShape) controller;
		Shape shape =  eBubbleShapeNode.getShape();
		
		if (shape == null) {
			return;
		}
		// The auto colour index is passed as the fill-type argument of both fillAndDraw calls.
		int fillType = eBubbleShapeNode.getAutoColorIndex();
		
		AreaFormatRec areaFormatRec = eBubbleShapeNode.getAreaFormat();
		LineFormatRec lineFormatRec = eBubbleShapeNode.getLineFormat();
		FillEffectFormat fillEffectFormatRec = eBubbleShapeNode.getFillEffectFormat();

        DataFormatDoc dataformatDoc = (DataFormatDoc) eBubbleShapeNode.model;
        
        boolean isRaised = false;
        if (dataformatDoc.getDataSeriesOption() != null) {
        	isRaised = dataformatDoc.getDataSeriesOption().isSeries3DBubble();
        } else {
        	DataFormatDoc groupDataFormatDoc = ((ChartFormatDoc)eBubbleShapeNode.parent.model).getChartGroupDataFormat();
        	if (groupDataFormatDoc != null && groupDataFormatDoc.getDataSeriesOption() != null) {
        		isRaised = groupDataFormatDoc.getDataSeriesOption().isSeries3DBubble();
        	}
        }

        // A raised bubble goes to the fillAndDraw overload that takes face type 1; a flat one goes
        // to the overload without a face type.
        if (isRaised) {
        	byte faceType = (byte) 1;

			g.fillAndDraw(shape, lineFormatRec, areaFormatRec, fillEffectFormatRec, 
					eBubbleShapeNode.getAutoLineFormat(), fillType, faceType);
		} else {
			g.fillAndDraw(shape, lineFormatRec, areaFormatRec, fillEffectFormatRec, 
					eBubbleShapeNode.getAutoLineFormat(), fillType);
		}
		
	}
}
