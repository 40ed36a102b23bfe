/*
 * Writes one extension element with a uri attribute taken straight from the model's uri field; the
 * tag name and namespace are chosen by the caller.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;

import java.io.Writer;

public final class DrawingMLCTOfficeArtExtensionTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTOfficeArtExtension> {

	public DrawingMLCTOfficeArtExtensionTagExporter(String tagName, DrawingMLCTOfficeArtExtension officeArtExtension, String nameSpace) {
		super(tagName, officeArtExtension, nameSpace);
	}
	
	
	@Override
	protected final void exportAttributes(Writer writer) {
		// Unlike the optional attributes in the other exporters, uri is passed with no null test.
		exportAttribute(writer, "uri", object.uri);
	}
}
