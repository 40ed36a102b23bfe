/*
 * Writes a geometry guide list by walking the model's guides through its iterator. Each guide goes
 * to a nested exporter that emits one gd element carrying only the name and fmla attributes.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;

import java.io.Writer;
import java.util.Iterator;

/**
 * Writes a guide list (avLst, gdLst): one gd element with its name and formula per guide.
 */
public final class DrawingMLCTGeomGuideListTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGeomGuideList> {

	public DrawingMLCTGeomGuideListTagExporter(String tagName, DrawingMLCTGeomGuideList object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Keeps the iterator's order as it is; when the iterator is empty, no gd children are
		// written.
		for (Iterator<DrawingMLCTGeomGuide> it = object.getGds(); it.hasNext();) {
			new GeomGuideTagExporter(it.next(), getNamespace()).export(writer);
		}
	}

	private static final class GeomGuideTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGeomGuide> {

		GeomGuideTagExporter(DrawingMLCTGeomGuide object, String namespace) {
			// The fourth argument, true, is used here and in the other exporters whose elements
			// carry only attributes (the hsl effect, snd and the miter join). None of these
			// override exportElements.
			super("gd", object, namespace, true);
		}

		@Override
		protected final void exportAttributes(Writer writer) {
			exportAttribute(writer, "name", object.getName());
			exportAttribute(writer, "fmla", object.getFmla());
		}
	}
}
