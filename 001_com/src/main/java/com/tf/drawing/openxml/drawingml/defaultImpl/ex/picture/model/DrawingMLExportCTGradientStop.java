/*
 * Exposes one gradient stop for export. The stop list sets gradColorElement and shape.
 * getEGColorChoice builds a colour choice through the context's factory from the element's colour
 * and the shape, and getPos wraps the element's position as a positive fixed percentage.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

public final class DrawingMLExportCTGradientStop extends DrawingMLCTGradientStop {

	// data
	GradientColorElement gradColorElement = null;
	IShape shape = null;
	
	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTGradientStop(DrawingMLExportContext context) {
		this.context = context;
	}
	
	// override
	
	@Override
	public final DrawingMLEGColorChoice getEGColorChoice(){
		DrawingMLExportEGColorChoice egColor = this.context.factory.createEGColorChoice(context);
		egColor.setColor(gradColorElement.c);
		egColor.setShape(shape);
		return egColor;
	}
	
	@Override
	public final DrawingMLSTPositiveFixedPercentage getPos() {
		DrawingMLSTPositiveFixedPercentage percentage = new DrawingMLSTPositiveFixedPercentage();
		DrawingMLSTPercentage value = new DrawingMLSTPercentage();
		// The position is only narrowed from double to float, with no scaling. For example, a
		// fallback end stop at 1.0 is stored as 1.0f.
		value.setFloatValue((float)gradColorElement.pos);
		percentage.value = value;
		
		return percentage;
	}
}
