package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;

import java.io.Writer;

/**
 * Writes a linear gradient direction (lin): its angle and whether it scales with the shape.
 */
public final class DrawingMLCTLinearShadePropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTLinearShadeProperties> {

	public DrawingMLCTLinearShadePropertiesTagExporter(String tagName, DrawingMLCTLinearShadeProperties object, String namespace) {
		super(tagName, object, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// ang is written only when set; scaled is passed without a check.
		if (object.getAng() != null) {
			exportAttribute(writer, "ang", object.getAng().value.value);
		}
		exportAttribute(writer, "scaled", object.getScaled());
	}
}
