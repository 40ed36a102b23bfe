/*
 * Holds the data for an inline drawing and builds its shape through a WriteShapeContext. The
 * constructor fills a position format and an extra format and links both to that context, so every
 * applyProperties call attaches them to the shape.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.docx.drawingml.im.context.WriteShapeContext;

public final class DrawingMLImportCTInline extends DrawingMLObject {

	public WriteShapeContext shapeContext = new WriteShapeContext();
	
	private ExtraFormat extraFormat;
	private PositionFormat positionFormat;

	public RectangularBounds bounds;
	public AutoShape shape;

	public DrawingMLImportCTInline() {
		super();
		
		extraFormat = new ExtraFormat();
		positionFormat = new PositionFormat();
		
		bounds = null;
		shape = null;
		
		// Both relative positions are set to 3, the wrap type to 0, and positioning to not
		// absolute.
		positionFormat.setPosHorzRelative(3);
		positionFormat.setPosVertRelative(3);
		shapeContext.positionFormat = positionFormat;

		extraFormat.setWrapType(0);
		extraFormat.setPositionAbsolute(false);
		shapeContext.extraFormat = extraFormat;
	}

	/**
	 * When a caller has set shape, the context properties are applied to it; otherwise the context
	 * builds one, which is kept for later calls.
	 */
	public final AutoShape getResultShape() {
		if (shape != null) {
			shape = shapeContext.applyProperties(shape);
		} else {
			shape = shapeContext.getResultShape();
		}

		return shape;
	}

}
