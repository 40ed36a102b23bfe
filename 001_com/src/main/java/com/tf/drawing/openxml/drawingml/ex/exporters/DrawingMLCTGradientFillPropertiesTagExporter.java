/*
 * Writes a gradient fill through three cooperating exporters. The outer one writes flip and
 * rotWithShape, then hands the stop list to a nested list exporter, which creates one stop
 * exporter per stop. The shade and the tile rectangle follow. The child order gsLst, shade,
 * tileRect is fixed by the sequence of calls in exportElements.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;

import java.io.Writer;
import java.util.Iterator;

/**
 * Writes a gradient fill: flip and rotate-with-shape, then the stop list, the shade (lin or
 * path) and the tile rectangle.
 */
public final class DrawingMLCTGradientFillPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGradientFillProperties> {

	public DrawingMLCTGradientFillPropertiesTagExporter(String tagName, DrawingMLCTGradientFillProperties object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "flip", object.getFlip());
		exportAttribute(writer, "rotWithShape", object.getRotWithShape());
	}

	@Override
	protected final void exportElements(Writer writer) {
		new GradientStopListTagExporter(object.getGsLst(), getNamespace()).export(writer);
		// The shade group is a choice that may be absent, so it is skipped when the model holds
		// none.
		if (object.getEGShadeProperties() != null) {
			new DrawingMLEGShadePropertiesTagExporter(object.getEGShadeProperties(), getNamespace()).export(writer);
		}
		new DrawingMLCTRelativeRectTagExporter("tileRect", object.getTileRect(), getNamespace()).export(writer);
	}

	private static final class GradientStopListTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGradientStopList> {

		GradientStopListTagExporter(DrawingMLCTGradientStopList object, String namespace) {
			super("gsLst", object, namespace);
		}

		@Override
		protected final void exportElements(Writer writer) {
			// Writes stops in the order the iterator yields them, each as a gs element that
			// carries its own colour.
			for (Iterator<DrawingMLCTGradientStop> it = object.getGss(); it.hasNext();) {
				new GradientStopTagExporter(it.next(), getNamespace()).export(writer);
			}
		}
	}

	private static final class GradientStopTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGradientStop> {

		GradientStopTagExporter(DrawingMLCTGradientStop object, String namespace) {
			super("gs", object, namespace);
		}

		@Override
		protected final void exportAttributes(Writer writer) {
			// pos is unwrapped in two steps, from the stop's position to its percentage value and
			// then to the number. The attribute is left out when the stop has no position.
			if (object.getPos() != null) {
				exportAttribute(writer, "pos", object.getPos().value.getValue());
			}
		}

		@Override
		protected final void exportElements(Writer writer) {
			new DrawingMLEGColorChoiceTagExporter(object.getEGColorChoice(), getNamespace()).export(writer);
		}
	}
}
