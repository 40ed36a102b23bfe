/*
 * Forwards the start, text and end events of a cNvCxnSpPr element to the DrawingML import handler.
 * That handler is registered in the importer's customHandlers under the DrawingML main namespace,
 * which is passed as the handler's first argument. The handler is looked up once in the
 * constructor, so customHandlers must already hold it when this action is built.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "cNvCxnSpPr" tag. <br>
 * 
 * 
 */
final class TagChartDrawingCNvCxnSpPrAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	private DrawingMLImportHandler drawingImportHandler = null;

	public TagChartDrawingCNvCxnSpPrAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
		// If nothing is registered under that key, the field stays null and every later event
		// throws NullPointerException; an object of another type throws ClassCastException here.
		drawingImportHandler = (DrawingMLImportHandler) this.drawingMLChartDrawingImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		// The element's own namespace URI goes to the handler as the second argument.
		drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", namespaceURI, attributes);
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#characters(java.lang.String)
	 */
	@Override
	public final void characters(final String s) throws SAXException {
		drawingImportHandler.characters(s);
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#end(java.lang.String)
	 */
	@Override
	public final void end(final String namespaceURI) throws SAXException {
		drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", namespaceURI);
	}
}
