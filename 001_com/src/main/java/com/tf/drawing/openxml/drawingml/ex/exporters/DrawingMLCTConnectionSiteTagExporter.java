/*
 * Writes a cxn element for one connection site, with the tag name fixed as cxn. exportAttributes
 * writes the ang attribute text directly to the writer, and exportElements writes the pos child
 * through the adjustable-point exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;

import java.io.IOException;
import java.io.Writer;

/**
 * a:cxn
 */
public final class DrawingMLCTConnectionSiteTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTConnectionSite> {

	public DrawingMLCTConnectionSiteTagExporter(DrawingMLCTConnectionSite object, String namespace) {
		super("cxn", object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// TODO: handle ang attribute export; a fixed angle of 0 is written for now.
		try {
			// The text goes straight to the writer, bypassing exportAttribute, with spaces on both
			// sides so that it stays apart from the surrounding markup. An IOException is logged
			// as a drawing warning and swallowed, so the export goes on.
			writer.write(" ang=\"0\" ");
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

	
	
	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The position is passed without a null check, under the tag name pos.
		new DrawingMLCTAdjPoint2DTagExporter("pos", object.getPos(), getNamespace()).export(writer);
	}
	
}
