/*
 * At the start of a blipFill element, makes sure the shape being imported has a fill format. It
 * creates an empty FillFormat only when none is set and leaves an existing one untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>blipFill</b> element 를 위한 TagAction 이다.
 
 */
final class TagBlipFillAction extends TagAction {

	/**
	 * Importer whose current shape receives the fill format.
	 */
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	TagBlipFillAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		if (drawingMLSpreadsheetImporter.shape.getFillFormat() == null) {
            FillFormat fillFormat = new FillFormat();
            drawingMLSpreadsheetImporter.shape.setFillFormat(fillFormat);
		}
	}

}
