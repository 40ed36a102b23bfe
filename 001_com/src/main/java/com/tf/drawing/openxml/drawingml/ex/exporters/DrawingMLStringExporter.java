package com.tf.drawing.openxml.drawingml.ex.exporters;

import java.io.Writer;

/**
 * Exports a string as the content of a simple element.
 */
public final class DrawingMLStringExporter extends DrawingMLSimpleTypeTagExporter<String> {

	public DrawingMLStringExporter(String name, String obj, String nsPrefix) {
		super(name, obj, nsPrefix);
	}

	@Override
	protected final void exportContents(final Writer writer) {
		// The string itself is the element's content.
		exportContent(writer, this.object);
	}
}
