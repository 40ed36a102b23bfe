/*
 * Handles group shapes, which may nest. start creates a GroupShape with a fresh ID from the
 * drawing container. It pushes that group on the importer's groupShape stack along with a new
 * TransformCoordinate, and end pops both. A top-level group is added to the container's shape list
 * and gets its bounds from the parent anchor; a nested group becomes a child of the group on top
 * of the stack. end also maps the XML id to the group's shape ID and patches a pending connector
 * rule that names it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for the "OXML DrawingML Chart" drawing part importer
 * and "grpSp" tag. for group shape.
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingGrpSpAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingGrpSpAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		final GroupShape groupShape = new GroupShape();
		groupShape.setShapeID(drawingMLChartDrawingImporter.drawingContainer.increaseLastShapeID());
		// An empty stack means this group sits directly under an anchor, e.g. the first grpSp in a
		// relSizeAnchor; a grpSp inside it finds that group on top and is attached to it.
		if (drawingMLChartDrawingImporter.groupShape.size() == 0) {
			groupShape.setContainer(drawingMLChartDrawingImporter.drawingContainer);
			drawingMLChartDrawingImporter.setShapeBounds(drawingMLChartDrawingImporter.getParent(), groupShape);
			drawingMLChartDrawingImporter.drawingContainer.getShapeList().add(groupShape);
		} else {
			groupShape.setContainer(drawingMLChartDrawingImporter.groupShape.peek());
			drawingMLChartDrawingImporter.groupShape.peek().addChild(groupShape);
		}

		drawingMLChartDrawingImporter.groupShape.push(groupShape);
		// One coordinate entry is added per open group and removed in end, which keeps
		// shapeCoordinate in step with the group stack.
		drawingMLChartDrawingImporter.shapeCoordinate.add(new TransformCoordinate());
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#end(java.lang.String)
	 */
	@Override
	public final void end(final String namespaceURI) throws SAXException {
		// start and end must pair, or pop takes the wrong group or fails on an empty stack.
		final GroupShape groupShape = drawingMLChartDrawingImporter.groupShape.pop();
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, groupShape.getShapeID());
		drawingMLChartDrawingImporter.shapeCoordinate.pop();

		// Endpoint A is checked before B, and only the first match is rewritten to the group's
		// shape ID.
		if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
			final Rule.ConnectorRule rule = drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
			if (rule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDA = groupShape.getShapeID();
			} else if (rule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDB = groupShape.getShapeID();
			}
		}
	}
}
