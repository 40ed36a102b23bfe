/*
 * Copies a shape's non-visual properties from cNvPr. The name and the numeric id go to the
 * importer's property object. A hidden attribute that converts to true hides the current shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>cNvPr</b> element 를 위한 TagAction 이다.
 
 */
final class TagCNvPrAction extends TagAction {

	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	TagCNvPrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		drawingMLSpreadsheetImporter.property.name = attrs.getValue("name");
		try {
			// A missing or non-numeric id throws NumberFormatException, which is logged and leaves
			// the previous id in place.
			drawingMLSpreadsheetImporter.property.id = Integer.parseInt(attrs.getValue("id"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		boolean isHidden = DrawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(attrs.getValue("hidden"));
		// A false result leaves the shape's hidden state as it was and never clears a flag that is
		// already set.
		if(isHidden){
			drawingMLSpreadsheetImporter.shape.setHidden(true);
		}
	}

}
