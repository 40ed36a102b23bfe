/*
 * Writes non-visual drawing properties as the attributes id, name, descr and hidden, each only
 * when its getter returns non-null. The tag name comes from the caller, and true is passed as the
 * base class's fourth argument.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;

import java.io.Writer;

public final class DrawingMLCTNonVisualDrawingPropsTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTNonVisualDrawingProps> {

	public DrawingMLCTNonVisualDrawingPropsTagExporter(String tagName, DrawingMLCTNonVisualDrawingProps object, String namespace) {
		super(tagName, object, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// id is unwrapped through its value field, while the other three are passed as they are
		// returned.
		if(object.getId() != null) {
			exportAttribute(writer, "id", object.getId().value);
		}
		if(object.getName() != null) {
			exportAttribute(writer, "name", object.getName());
		}
		if(object.getDescr() != null) {
			exportAttribute(writer, "descr", object.getDescr());
		}
		if(object.getHidden() != null) {
			exportAttribute(writer, "hidden", object.getHidden());
		}
	}
}
