/*
 * Handles a graphicFrame element: start creates the current shape through initShape(201), and end
 * either discards that shape or registers it. A host-control shape with no host object is removed
 * from the sheet's shape list and dropped. Any other shape has its XML id mapped to its shape ID
 * and its pending connector rule endpoint patched. It then has the collected contexts applied.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "graphicFrame" tag. <br>
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingGraphicFrameAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingGraphicFrameAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		drawingMLChartDrawingImporter.initShape(201);
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#end(java.lang.String)
	 */
	@Override
	public final void end(final String namespaceURI) throws SAXException {
		// A CVHostControlShape whose host object is still null once its children have been read is
		// removed, so no control without a host stays in the sheet.
		if (drawingMLChartDrawingImporter.shape instanceof CVHostControlShape
				&& ((CVHostControlShape) drawingMLChartDrawingImporter.shape).getHostObj() == null) {
			drawingMLChartDrawingImporter.sheet.getShapeList().remove(drawingMLChartDrawingImporter.shape);
			drawingMLChartDrawingImporter.shape = null;
		} else {
			drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());

			// ruleXmlIdMap holds connector rules whose endpoints still carry XML ids, and the
			// matching endpoint is replaced with the real shape ID. E.g. a rule with shapeIDA 3
			// and shapeIDB 7, seen at id 7, gets B set to this shape's ID. If both ends match,
			// only A is changed.
			if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
				Rule.ConnectorRule rule = drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
				if (rule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
					rule.shapeIDA = drawingMLChartDrawingImporter.shape.getShapeID();
				} else if (rule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
					rule.shapeIDB = drawingMLChartDrawingImporter.shape.getShapeID();
				}
			}

			drawingMLChartDrawingImporter.applyContextsToShape();
			drawingMLChartDrawingImporter.shape = null;
		}
	}
}
