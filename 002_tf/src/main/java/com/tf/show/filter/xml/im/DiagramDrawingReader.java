/*
 * Resolves a diagram's r:dm relationship id to its target part and keeps a derived drawing part
 * name in a static field that every instance and caller shares. Without r:dm the earlier value
 * stays.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;

public final class DiagramDrawingReader extends PptxTagAction {
	private static String drawingPartName = null;
	
	public DiagramDrawingReader(PresentationMLHandler pHandler) {
		super(pHandler, null);
	}
	
	public final void readRelIds(Attributes attrs) {
		if (attrs.getValue("r:dm") != null) {
			String diagramPart = pHandler.getPptxHandler().getCurrentStreamRelationships()
					.getByID(attrs.getValue("r:dm")).getTarget().toString();
			drawingPartName = diagramPart.replace("data", "drawing");
		}
	}

	public static String getDrawingPartName() {
		return drawingPartName;
	}
	
}
