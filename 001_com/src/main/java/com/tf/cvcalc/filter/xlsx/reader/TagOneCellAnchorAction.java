package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each one-cell anchor starts with a reset shape property, so values from the previous anchor do
 * not carry over.
 */
final class TagOneCellAnchorAction extends TagAction {
	/** the filter */
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLSpreadsheetImporter
	 *            the filter
	 */
	TagOneCellAnchorAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	/** initialize shape property for the anchor */
	public final void start(String uname, Attributes attr) throws SAXException {
		drawingMLSpreadsheetImporter.property.initialize();
	}
}
