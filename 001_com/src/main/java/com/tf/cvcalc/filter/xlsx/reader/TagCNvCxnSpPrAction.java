/*
 * Passes the cNvCxnSpPr element and its contents to the DrawingML import handler registered in the
 * importer's customHandlers under the DrawingML main namespace. start, characters and end each
 * forward to the matching handler call, passing that namespace and the element's uri, so the
 * handler sees the whole element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>cNvCxnSpPr</b> element 를 위한 TagAction 이다.

 */
final class TagCNvCxnSpPrAction extends TagAction {

	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	/**
	 * Handler resolved once from customHandlers and reused for every callback of this action.
	 */
	private DrawingMLImportHandler drawingImportHandler = null;
	
	public TagCNvCxnSpPrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
		// The lookup happens at construction, so customHandlers must already hold the DrawingML
		// handler when this action is built.
		this.drawingImportHandler = (DrawingMLImportHandler)this.drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}

	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", uri, attrs);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void characters(String ch) throws SAXException {
		drawingImportHandler.characters(ch);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void end(String uri) throws SAXException {
		drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", uri);
	}

}
