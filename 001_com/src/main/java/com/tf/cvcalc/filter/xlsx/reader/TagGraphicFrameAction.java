/*
 * Brackets a graphic frame in a spreadsheet drawing. start prepares a new shape in the importer,
 * and nested elements fill it in. end passes the shape's size to the chart importer and then
 * either drops the shape or registers it. Registering maps the XML id to the assigned shape id,
 * rewrites any connector rule that pointed at that XML id, applies the pending contexts and
 * finally clears the importer's current shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link Tags#GRAPHIC_FRAME}
 * 
 */
final class TagGraphicFrameAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	/**
	 * @param drawingMLSpreadsheetImporter
	 *            the importer
	 */
	TagGraphicFrameAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		// The importer's shape field holds this new shape until end runs, and the child elements
		// work on it through that field.
		drawingMLSpreadsheetImporter.initShape(201);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void end(String name) throws SAXException {
		drawingMLSpreadsheetImporter.setShapeDimensionToChartImporter();

		// A host-control shape whose host object is null is discarded by nulling the field, so it
		// gets no id mapping, no rule rewrite and no contexts.
		boolean isInvalidCVShape = (drawingMLSpreadsheetImporter.shape instanceof CVHostControlShape)
				&& (((CVHostControlShape) drawingMLSpreadsheetImporter.shape).getHostObj() == null);

		if (isInvalidCVShape) {
			// remove CV shape which has no HostObj
			drawingMLSpreadsheetImporter.shape = null;
		} else {
			// id mapping - XML shape id to Shape id
			drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());

			if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
				Rule.ConnectorRule rule = drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
				// A connector rule still holds XML ids at this point; only the end that matches
				// this frame's id is replaced, and shapeIDA is checked first when both ends match.
				if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
					rule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
				} else if (rule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
					rule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
				}
			}
			drawingMLSpreadsheetImporter.applyContextsToShape();
			// Clearing the field after the contexts are applied stops the next element from acting
			// on this shape.
			drawingMLSpreadsheetImporter.shape = null;
		}
	}
}
