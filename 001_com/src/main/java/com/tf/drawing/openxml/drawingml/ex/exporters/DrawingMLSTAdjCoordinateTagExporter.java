/*
 * Writes an adjustable coordinate's text: the coordinate as a decimal number, for example a value
 * of -5 written as -5, followed by the geometry guide name when set.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import java.io.IOException;
import java.io.Writer;

/**
 * @see DrawingMLSTAdjCoordinate
 */
public final class DrawingMLSTAdjCoordinateTagExporter extends
		DrawingMLSimpleTypeTagExporter<DrawingMLSTAdjCoordinate> {

	public DrawingMLSTAdjCoordinateTagExporter(DrawingMLSTAdjCoordinate obj) {
		super(obj);
	}

	@Override
	protected final void exportContents(final Writer writer) {
		if (object.coordinate != null) {
			Long value = object.coordinate.value;
			try {
				writer.write(value.toString());
			} catch (IOException e) {
				TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			}
		} 
		if (object.geomGuideName != null) {
			exportContent(writer, object.geomGuideName);
		} 
	}
}
