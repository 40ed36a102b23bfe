/*
 * Builds a picture shape during a pic element. start creates the shape through initShape. end
 * records the shape's XML id against its assigned shape ID in idMap, rewrites any connector rule
 * waiting on that XML id, applies the collected contexts and releases the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPicAction extends TagAction {
	/** the filter */
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLSpreadsheetImporter
	 *            the filter
	 */
	TagPicAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	/** construct pic shape */
	public final void start(String uname, Attributes attr) throws SAXException {
		drawingMLSpreadsheetImporter.initShape(75);
	}

	/** commit pic shape */
	public final void end(String uname) throws SAXException {
		// idMap lets connectors that are read later resolve this picture's XML id to its real
		// shape ID.
		drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());

		// A connector read earlier holds the XML id as a placeholder. Endpoint A is checked first,
		// so when both endpoints hold the same id only A is rewritten.
		if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
			Rule.ConnectorRule rule = drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
			if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
				rule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
			} else if (rule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
				rule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
			}
		}

		drawingMLSpreadsheetImporter.applyContextsToShape();
		// The shape field is cleared only after the contexts are applied, because
		// applyContextsToShape runs before the reference is dropped.
		drawingMLSpreadsheetImporter.shape = null;
	}
}
