/*
 * Writes an adjustable angle's text: its literal angle value and then its geometry guide name,
 * each only when non-null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import java.io.Writer;

/**
 * @see DrawingMLSTAdjAngle
 */
public final class DrawingMLSTAdjAngleTagExporter extends
		DrawingMLSimpleTypeTagExporter<DrawingMLSTAdjAngle> {

	public DrawingMLSTAdjAngleTagExporter(DrawingMLSTAdjAngle obj) {
		super(obj);
	}

	@Override
	public final void exportContents(final Writer writer) {
		if (this.object.angle != null) {
			exportContent(writer, this.object.angle.value);
		} 
		// The two checks are independent, so if both fields are set both are written back to back;
		// if neither is, nothing is written.
		if (this.object.geomGuideName != null) {
			exportContent(writer, this.object.geomGuideName);
		} 
	}
}
