/*
 * Writes preset line dash properties as an element with a single val attribute holding the preset.
 * The attribute is omitted when no preset is set.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;

import java.io.Writer;

public final class DrawingMLCTPresetLineDashPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPresetLineDashProperties>{

	public DrawingMLCTPresetLineDashPropertiesTagExporter(String tagName, DrawingMLCTPresetLineDashProperties obj, String namespace) {
		// Passes true as the extra base-class flag.
		super(tagName, obj, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getVal() != null)
			exportAttribute(writer, "val", object.getVal()	);
	}
}
