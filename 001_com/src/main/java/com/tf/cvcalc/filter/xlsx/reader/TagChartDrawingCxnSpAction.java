/*
 * Handles a connector shape. start creates the importer's current shape via initShape(0). end
 * records the shape's ID, finishes the connector rule collected in the shared property and applies
 * the gathered contexts. The end steps rely on property.id and property.rule having been filled by
 * nested elements between the two calls.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "cxnSp" tag. <br>
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingCxnSpAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingCxnSpAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		drawingMLChartDrawingImporter.initShape(0);
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#end(java.lang.String)
	 */
	@Override
	public final void end(final String namespaceURI) throws SAXException {
		// Maps the element's XML id to the new shape ID, so later lookups by that XML id find this
		// shape.
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());

		Rule.ConnectorRule rule = drawingMLChartDrawingImporter.property.rule;

		rule.connectorID = drawingMLChartDrawingImporter.shape.getShapeID();

		final SolverContainer sc = drawingMLChartDrawingImporter.sheet.getSolverContainer();

		// The rule takes the container's current lastRuleID and the counter is raised afterwards,
		// so consecutive rules get distinct IDs, e.g. 5 then 6.
		rule.setRuleID(sc.lastRuleID);
		sc.increaseLastRuleID();
		drawingMLChartDrawingImporter.sheet.getSolverContainer().addRule(rule);

		// Clearing the rule keeps the next connector from picking up this one.
		drawingMLChartDrawingImporter.property.rule = null;

		drawingMLChartDrawingImporter.applyContextsToShape();
		// The current shape is cleared only after the contexts have been applied to it.
		drawingMLChartDrawingImporter.shape = null;
	}
}
