/*
 * Draws a placeholder point: when the node has a shape, it fills the empty pattern and then
 * outlines the shape with no line format record, only the node's auto line format; with no shape
 * nothing is drawn.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ElementEmptyShape;

import java.awt.Shape;

/** 
 * null shape tree
 *  */
public final class ElementEmptyShapeView extends ElementPlaneShapeView {

	/**
	 * @param controller
	 */
	public ElementEmptyShapeView(AbstractNode controller) {
		super(controller);
	}
	
	public final void paint(ChartGraphics<?> g) {
		ElementEmptyShape elementEmptyShapeNode = (ElementEmptyShape) controller;
		Shape shape =  elementEmptyShapeNode.getShape();
		if(shape != null) {
            g.fillEmptyPattern();
			g.drawShape(shape, null, elementEmptyShapeNode.getAutoLineFormat()); 
		}
	}
}
