/*
 * Writes a path element: optional w, h, fill and stroke attributes, then one child per drawing
 * command from the model's choice iterator. Each command is dispatched through the path-choice
 * exporter in this element's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTPath2DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPath2D> {

	public DrawingMLCTPath2DTagExporter(DrawingMLCTPath2D ctPath2D, String nameSpace) {
		super("path", ctPath2D, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Commands keep their iterator order in the output, since each export call writes to the
		// same writer in turn.
		for(Iterator<DrawingMLCTPath2DChoice> ctPath2DChoices = object.getCTPath2DChoices(); ctPath2DChoices.hasNext(); ) {
			(new DrawingMLCTPath2DChoiceTagExporter(ctPath2DChoices.next(), getNamespace())).export(writer);
		}
	}
	
	@Override
	protected final void exportAttributes(Writer writer) {
		// w and h are unwrapped through value, while fill and stroke are passed as they are
		// returned.
		if(object.getW() != null) {
			exportAttribute(writer, "w", object.getW().value);
		}
		if(object.getH() != null) {
			exportAttribute(writer, "h",  object.getH().value);
		}
		if(object.getFill() != null) {
			exportAttribute(writer, "fill", object.getFill());
		}
		if(object.getStroke() != null) {
			exportAttribute(writer, "stroke", object.getStroke());
		}
	}
}
