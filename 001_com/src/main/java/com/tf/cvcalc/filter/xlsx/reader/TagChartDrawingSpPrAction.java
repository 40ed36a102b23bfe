/*
 * Forwards spPr element events to the DrawingML import handler stored under the DrawingML main
 * namespace in customHandlers. On end it also gives the current shape a default line color when
 * its line format has no color defined. The handler is fetched once in the constructor, so it must
 * be registered before this action is created.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "spPr" tag. <br>
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingSpPrAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	private DrawingMLImportHandler drawingImportHandler = null;

	public TagChartDrawingSpPrAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
		// If nothing is registered under that key, the field stays null and each forwarded event
		// throws NullPointerException.
		drawingImportHandler = (DrawingMLImportHandler) this.drawingMLChartDrawingImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}

	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", namespaceURI, attributes);
	}

	@Override
	public final void characters(final String s) throws SAXException {
		drawingImportHandler.characters(s);
	}

	@Override
	public final void end(final String namespaceURI) throws SAXException {
		// The handler's end runs first, so the color check sees the line format after all spPr
		// content has been applied.
		drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", namespaceURI);

		// Nothing is changed when no shape is current, the shape has no line format, or a color is
		// already defined.
		if (drawingMLChartDrawingImporter.shape != null) {
			if (drawingMLChartDrawingImporter.shape.getLineFormat() != null && !drawingMLChartDrawingImporter.shape.getLineFormat().isDefined(LineFormat.COLOR)) {
				
				if(drawingMLChartDrawingImporter.shape.getLineFormat().isConstant()) {		// create a new LineFormat so the shared constant one is not modified.
					drawingMLChartDrawingImporter.shape.setLineFormat(new LineFormat(false));
				}

				
				// Apply default color.
				final MSOColor defaultLineColor = new MSOColor(Color.black);
				// The default color is built from black and then given type 8 and value 64 before
				// it is set on the line format.
				defaultLineColor.setType(8);
				defaultLineColor.setValue(64);
				drawingMLChartDrawingImporter.shape.getLineFormat().setColor(defaultLineColor);
			}
		}
	}
}
