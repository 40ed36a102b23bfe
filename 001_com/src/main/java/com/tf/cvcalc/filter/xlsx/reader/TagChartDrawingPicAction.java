/*
 * Handles a picture element: start creates the current shape through initShape(75). end maps the
 * XML id in the shared property to the shape ID and swaps that ID into the matching endpoint of a
 * pending connector rule. It then applies the collected contexts and clears the current shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "pic" tag. <br>
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingPicAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingPicAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		drawingMLChartDrawingImporter.initShape(75);
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#end(java.lang.String)
	 */
	@Override
	public final void end(final String namespaceURI) throws SAXException {
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());

		// If the rule's endpoint A equals the XML id, A is replaced; otherwise B is checked. E.g.
		// a rule waiting at B on id 4 gets this picture's shape ID at B.
		if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
			Rule.ConnectorRule rule = drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
			if (rule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDA = drawingMLChartDrawingImporter.shape.getShapeID();
			} else if (rule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDB = drawingMLChartDrawingImporter.shape.getShapeID();
			}
		}

		drawingMLChartDrawingImporter.applyContextsToShape();
		// Clearing shape ends this picture, so later actions that test shape for null, such as the
		// spPr action, no longer touch it.
		drawingMLChartDrawingImporter.shape = null;
	}
}
