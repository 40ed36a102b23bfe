/*
 * Writes a path-shade element under the caller's tag name, with a path attribute and a single
 * fillToRect child holding the model's relative rectangle.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;

import java.io.Writer;

public final class DrawingMLCTPathShadePropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPathShadeProperties> {

	public DrawingMLCTPathShadePropertiesTagExporter(String tagName, DrawingMLCTPathShadeProperties ctPathShadeProperties, String nameSpace) {
		super(tagName, ctPathShadeProperties, nameSpace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		
		// path is written without a null test, unlike the optional attributes guarded in the
		// sibling exporters.
		exportAttribute(writer, "path", object.getPath());
	}
	
	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLCTRelativeRectTagExporter("fillToRect", object.getFillToRect(), getNamespace())).export(writer);
	}
}
