/*
 * Writes a theme's lnStyleLst element; each line style in the model list becomes one ln element
 * through the line properties exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;

import java.io.Writer;

/**
 * Writes the line style list of a theme: one ln element per line style.
 */
public final class DrawingMLCTLineStyleListTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTLineStyleList> {

	public DrawingMLCTLineStyleListTagExporter(DrawingMLCTLineStyleList object, String namespace) {
		super("lnStyleLst", object, namespace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Styles keep their list order; an empty list writes no ln children.
		for (DrawingMLCTLineProperties ln : object.lns) {
			new DrawingMLCTLinePropertiesTagExporter("ln", ln, getNamespace()).export(writer);
		}
	}
}
