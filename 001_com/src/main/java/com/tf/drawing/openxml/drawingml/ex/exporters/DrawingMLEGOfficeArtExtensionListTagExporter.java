/*
 * Writes each Office Art extension in the list as an ext element, in list order, under the
 * caller's namespace prefix; no wrapper element is written around them.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;

import java.io.Writer;

/**
 * @see DrawingMLEGOfficeArtExtensionList
 */
public final class DrawingMLEGOfficeArtExtensionListTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGOfficeArtExtensionList> {

	public DrawingMLEGOfficeArtExtensionListTagExporter(DrawingMLEGOfficeArtExtensionList obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
        DrawingMLEGOfficeArtExtensionList data = this.object;
        // An empty exts list writes nothing, and exts must be non-null here because it is iterated
        // without a check.
        for (DrawingMLCTOfficeArtExtension ext : data.exts) {
        	new DrawingMLCTOfficeArtExtensionTagExporter("ext", ext, getNamespace()).export(writer);
        }
	}
}
