/*
 * Writes an extension-list element under the caller's tag name. Its children are delegated to the
 * extension-list group exporter, which receives the raw group field and this element's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;

import java.io.Writer;

public final class DrawingMLCTOfficeArtExtensionListTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTOfficeArtExtensionList> {

	public DrawingMLCTOfficeArtExtensionListTagExporter(String tagName, DrawingMLCTOfficeArtExtensionList officeArtExtensionList, String nameSpace) {
		super(tagName, officeArtExtensionList, nameSpace);
	}
	/**
	 * getNamespace() is passed down so the group's children share this element's prefix.
	 */
	@Override
	protected final void exportElements(Writer writer) {
	
		(new DrawingMLEGOfficeArtExtensionListTagExporter(object._EG_OfficeArtExtensionList, getNamespace())).export(writer);
	}
}
