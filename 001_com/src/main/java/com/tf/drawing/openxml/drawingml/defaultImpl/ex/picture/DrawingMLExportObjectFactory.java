/*
 * Builds the model objects that the DrawingML export writes, one create method per object kind.
 * Each method hands the given context unchanged to the constructor of a new export object. A
 * format filter can subclass the factory, override only the methods whose objects it writes
 * differently, and inherit the defaults for the rest.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGLineFillProperties;

/**
 * Creates the export objects that a document format may write in its own way; the presentation,
 * spreadsheet and word processor filters override the ones they change.
 */
public class DrawingMLExportObjectFactory {

	/**
	 * Has no state, so one instance can serve any number of contexts.
	 */
	public DrawingMLExportObjectFactory() {
	}

	/**
	 * An override may return a subclass of the export object; callers receive it typed as the base
	 * class.
	 */
	public DrawingMLExportCTPoint2D createCTPoint2D(DrawingMLExportContext context) {
		return new DrawingMLExportCTPoint2D(context);
	}

	public DrawingMLExportCTPresetGeometry2D createCTPresetGeometry2D(DrawingMLExportContext context) {
		return new DrawingMLExportCTPresetGeometry2D(context);
	}

	public DrawingMLExportCTTransform2D createCTTransform2D(DrawingMLExportContext context) {
		return new DrawingMLExportCTTransform2D(context);
	}

	public DrawingMLExportEGColorChoice createEGColorChoice(DrawingMLExportContext context) {
		return new DrawingMLExportEGColorChoice(context);
	}

	public DrawingMLExportCTSRgbColor createCTSRgbColor(DrawingMLExportContext context) {
		return new DrawingMLExportCTSRgbColor(context);
	}

	public DrawingMLExportEGLineFillProperties createEGLineFillProperties(DrawingMLExportContext context) {
		return new DrawingMLExportEGLineFillProperties(context);
	}
}
