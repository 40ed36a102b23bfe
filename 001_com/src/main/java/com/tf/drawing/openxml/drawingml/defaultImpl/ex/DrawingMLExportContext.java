package com.tf.drawing.openxml.drawingml.defaultImpl.ex;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;

/**
 * Holds what every DrawingML export object of one document needs: the blip manager that turns
 * picture indexes into relationship ids, and the factory that creates the export objects a
 * document format may replace with its own.
 */
public final class DrawingMLExportContext {

	/** May be null when the exported part holds no pictures. */
	public IDrawingMLBlipManager blipManager = null;

	/**
	 * Creates the export objects, and a format passes its own subclass to change how they are
	 * written.
	 */
	public DrawingMLExportObjectFactory factory = null;

	/**
	 * Both references are kept as given; nothing is checked here.
	 */
	public DrawingMLExportContext(IDrawingMLBlipManager blipManager, DrawingMLExportObjectFactory factory) {
		this.blipManager = blipManager;
		this.factory = factory;
	}
}
