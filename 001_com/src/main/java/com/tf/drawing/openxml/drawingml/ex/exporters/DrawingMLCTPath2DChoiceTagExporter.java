/*
 * Writes one drawing command of a path by checking the runtime type of the object held in a path
 * choice and handing it to the matching command exporter. Move, line, cubic, quadratic and arc
 * commands each get their own exporter, while close becomes an empty close tag. Every nested
 * exporter gets this exporter's namespace, and the choice itself passes no tag name to its base.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;

import java.io.Writer;

public final class DrawingMLCTPath2DChoiceTagExporter extends DrawingMLChoiceTypeTagExporter<DrawingMLCTPath2DChoice> {

	public DrawingMLCTPath2DChoiceTagExporter(DrawingMLCTPath2DChoice EG_Path2DChoice, String nameSpace) {
		super(EG_Path2DChoice, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// The held object is typed only as Object, so the instanceof chain below picks the
		// exporter; a null or unlisted type matches no branch and writes nothing.
		Object path2DChoiceObj = object.getObject();
		
		if(path2DChoiceObj instanceof DrawingMLCTPath2DMoveTo) {
			(new DrawingMLCTPath2DMoveToTagExporter((DrawingMLCTPath2DMoveTo) path2DChoiceObj, getNamespace())).export(writer);
		} else if(path2DChoiceObj instanceof DrawingMLCTPath2DLineTo) {
			(new DrawingMLCTPath2DLineToTagExporter((DrawingMLCTPath2DLineTo) path2DChoiceObj, getNamespace())).export(writer);
		} else if(path2DChoiceObj instanceof DrawingMLCTPath2DCubicBezierTo) {
			(new DrawingMLCTPath2DCubicBezierToTagExporter((DrawingMLCTPath2DCubicBezierTo) path2DChoiceObj, getNamespace())).export(writer);
		} else if(path2DChoiceObj instanceof DrawingMLCTPath2DQuadBezierTo) {
			(new DrawingMLCTPath2DQuadBezierToTagExporter((DrawingMLCTPath2DQuadBezierTo) path2DChoiceObj, getNamespace())).export(writer);
		} else if(path2DChoiceObj instanceof DrawingMLCTPath2DArcTo) {
			(new DrawingMLCTPath2DArcToTagExporter((DrawingMLCTPath2DArcTo) path2DChoiceObj, getNamespace())).export(writer);
		} else if(path2DChoiceObj instanceof DrawingMLCTPath2DClose) {
			(new DrawingMLSingleEmptyTagExporter("close", getNamespace())).export(writer);
		}
	}
}
