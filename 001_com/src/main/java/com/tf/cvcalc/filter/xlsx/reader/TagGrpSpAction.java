/*
 * Builds a group shape when a group element opens and finishes it when the element closes. start
 * pushes a coordinate frame and places the new group in one of three ways: in place of a shape
 * already parsed under a drawing parent, on the sheet according to the anchor type, or inside the
 * innermost open group. In most cases it then pushes the group. For drawing parents with
 * cell-anchored bounds it also works out the group's extent in EMU. end pops the group and the
 * frame, maps the XML id to the shape id and rewrites connector rules. The group and coordinate
 * stacks are shared with nested elements, so each open must be matched by a close.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Rule;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import java.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link Tags#GRP_SP}
 * 
 */
final class TagGrpSpAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	/**
	 * @param drawingMLSpreadsheetImporter
	 *            the importer
	 */
	TagGrpSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		GroupShape newGroupShape = new GroupShape();
		// Each open group gets a coordinate frame of its own. end pops it, and the early return
		// for an unrecognized top-level parent pops it straight away.
		drawingMLSpreadsheetImporter.shapeCoordinate.add(new TransformCoordinate());
		// Under a drawing parent, the importer's current shape was parsed before this element. It
		// is swapped out for the group, which takes over its bounds and container.
		if (drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
			// ChildBounds means that earlier shape sits inside an existing group, so every group
			// in the sheet's shape list is asked to replace it with the new group.
			if (drawingMLSpreadsheetImporter.shape.getBounds() instanceof ChildBounds) {
				// the shape is a child of a group
				for (int i = 0; i < drawingMLSpreadsheetImporter.sheet.getShapeList().size(); i++) {
					if (drawingMLSpreadsheetImporter.sheet.getShapeList().get(i) instanceof GroupShape) {
						drawingMLSpreadsheetImporter.replaceShapeInGroup((GroupShape) drawingMLSpreadsheetImporter.sheet.getShapeList().get(i),
								drawingMLSpreadsheetImporter.shape, newGroupShape);
					}
				}
			} else {
				// if not Group case
				for (int i = 0; i < drawingMLSpreadsheetImporter.sheet.getShapeList().size(); i++) {
					// Otherwise the matching sheet entry is removed and the group is inserted at
					// the same index, so it keeps that shape's position in the list.
					if (drawingMLSpreadsheetImporter.sheet.getShapeList().get(i).equals(drawingMLSpreadsheetImporter.shape)) {
						drawingMLSpreadsheetImporter.sheet.getShapeList().remove(i);
						drawingMLSpreadsheetImporter.sheet.getShapeList().add(i, newGroupShape);
					}
				}
			}
			// set group bounds to shape which was parsed before
			newGroupShape.setBounds(drawingMLSpreadsheetImporter.shape.getBounds());
			newGroupShape.setContainer(drawingMLSpreadsheetImporter.shape.getContainer());
			// The frame starts with the parsed shape's extents. For cell-anchored bounds these are
			// recomputed at the end of start.
			drawingMLSpreadsheetImporter.shapeCoordinate.peek().cx = drawingMLSpreadsheetImporter.property.extX;
			drawingMLSpreadsheetImporter.shapeCoordinate.peek().cy = drawingMLSpreadsheetImporter.property.extY;
		}

		drawingMLSpreadsheetImporter.shape = newGroupShape;
		// The id comes from the sheet's counter, so groups are numbered in the order their
		// elements open.
		newGroupShape.setShapeID(drawingMLSpreadsheetImporter.sheet.increaseLastShapeID());
		// An empty group stack means this group is at the top level; otherwise it becomes a child
		// of the innermost open group and takes that group as its container.
		if (drawingMLSpreadsheetImporter.groupShape.size() == 0) {
			// in case of top-level
			if (!drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
				// the shape is placed directly on the sheet
				newGroupShape.setContainer(drawingMLSpreadsheetImporter.sheet);
			}
			// Each anchor type turns the parsed anchor properties into bounds before the group
			// joins the sheet's shape list. twoCellAnchor uses both cell corners with their
			// offsets, oneCellAnchor uses a start cell plus an extent, and absoluteAnchor uses an
			// offset rectangle.
			if (drawingMLSpreadsheetImporter.getParent().equals("twoCellAnchor")) {
				CVRCBounds rcBounds = new CVRCBounds(drawingMLSpreadsheetImporter.property.fromRow, drawingMLSpreadsheetImporter.property.fromRowOff,
						drawingMLSpreadsheetImporter.property.fromCol, drawingMLSpreadsheetImporter.property.fromColOff, drawingMLSpreadsheetImporter.property.toRow,
						drawingMLSpreadsheetImporter.property.toRowOff, drawingMLSpreadsheetImporter.property.toCol, drawingMLSpreadsheetImporter.property.toColOff);
				newGroupShape.setBounds(new CVShapeBounds(rcBounds));
				drawingMLSpreadsheetImporter.sheet.getShapeList().add(newGroupShape);
			} else if (drawingMLSpreadsheetImporter.getParent().equals("oneCellAnchor")) {
				newGroupShape.setBounds(drawingMLSpreadsheetImporter.sheet.createClientBounds(drawingMLSpreadsheetImporter.property.fromRow,
						drawingMLSpreadsheetImporter.property.fromRowOff, drawingMLSpreadsheetImporter.property.fromCol, drawingMLSpreadsheetImporter.property.fromColOff,
						drawingMLSpreadsheetImporter.property.extX, drawingMLSpreadsheetImporter.property.extY));
				drawingMLSpreadsheetImporter.sheet.getShapeList().add(newGroupShape);
			} else if (drawingMLSpreadsheetImporter.getParent().equals("absoluteAnchor")) {
				newGroupShape.setBounds(drawingMLSpreadsheetImporter.sheet.createClientBounds(new Rectangle(drawingMLSpreadsheetImporter.property.offX,
						drawingMLSpreadsheetImporter.property.offY, drawingMLSpreadsheetImporter.property.extX, drawingMLSpreadsheetImporter.property.extY)));
				drawingMLSpreadsheetImporter.sheet.getShapeList().add(newGroupShape);
			} else if (!drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
				// For any other top-level parent except drawing, the group is neither attached nor
				// pushed: the frame is dropped and start returns.
				drawingMLSpreadsheetImporter.shapeCoordinate.pop();
				return;
			}
		} else {
			newGroupShape.setContainer(drawingMLSpreadsheetImporter.groupShape.peek());
			drawingMLSpreadsheetImporter.groupShape.peek().addChild(newGroupShape);
		}
		drawingMLSpreadsheetImporter.groupShape.push(newGroupShape);
		if (drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
			// Only CVShapeBounds carry row and column data to measure; any other bounds keep the
			// extents copied from the parsed shape.
			if (newGroupShape.getBounds() instanceof CVShapeBounds) {
				// compute the group extent in EMU from the cell anchor
				CVRCBounds rcBounds = ((CVShapeBounds) newGroupShape.getBounds()).getRcBounds();
				// Width is the column span in pixels, minus the part of col1 before its offset and
				// the part of col2 after its offset, with offsets counted out of 1024. For
				// example, if the span is 128 px and each column is 64 px, then colOffset1 256 and
				// colOffset2 512 give 128 - 16 - 32 = 80 px.
				int workingWidth = drawingMLSpreadsheetImporter.sheet.getColWidthInPixels(rcBounds.col1, rcBounds.col2);
				workingWidth -= drawingMLSpreadsheetImporter.sheet.getColInfoMgr().getViewColWidth(rcBounds.col1, 1.0f) * rcBounds.colOffset1
						/ 1024;
				workingWidth -= drawingMLSpreadsheetImporter.sheet.getColInfoMgr().getViewColWidth(rcBounds.col2, 1.0f)
						* (1024 - rcBounds.colOffset2) / 1024;
				// The pixel total is turned into EMU by CSS2UnitValue through its string form and
				// stored as the frame's cx.
				drawingMLSpreadsheetImporter.shapeCoordinate.peek().cx = (long) CSS2UnitValue.emu(Integer.toString(workingWidth), CSS2UnitValue.Unit.px);
				// Height adds the view row heights from row1 through row2 inclusive, then trims
				// the ends the same way with offsets out of 256. For example, three 20 px rows
				// with rowOffset1 128 and rowOffset2 64 give 60 - 10 - 15 = 35 px.
				int workingHeight = drawingMLSpreadsheetImporter.sheet.getViewRowHeight(rcBounds.row1, 1.0f);
				for (int i = rcBounds.row1 + 1; i <= rcBounds.row2; i++) {
					workingHeight += drawingMLSpreadsheetImporter.sheet.getViewRowHeight(i, 1.0f);
				}
				workingHeight -= drawingMLSpreadsheetImporter.sheet.getViewRowHeight(rcBounds.row1, 1.0f) * rcBounds.rowOffset1
						/ 256;
				workingHeight -= drawingMLSpreadsheetImporter.sheet.getViewRowHeight(rcBounds.row2, 1.0f)
						* (256 - rcBounds.rowOffset2) / 256;
				drawingMLSpreadsheetImporter.shapeCoordinate.peek().cy = (long) CSS2UnitValue.emu(Integer.toString(workingHeight), CSS2UnitValue.Unit.px);
			}
		}
	}

	@Override
	public final void end(String name) throws SAXException {
		// The group is popped before the frame, in reverse of the push order in start. The id
		// mapped is whatever property.id holds when the element closes.
		GroupShape groupShape = drawingMLSpreadsheetImporter.groupShape.pop();

		// id mapping
		drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, groupShape.getShapeID());
		drawingMLSpreadsheetImporter.shapeCoordinate.pop();
		// As for graphic frames, only the connector rule end that still holds this XML id is
		// rewritten to the group's shape id, with shapeIDA checked first.
		if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
			Rule.ConnectorRule rule = drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
			if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
				rule.shapeIDA = groupShape.getShapeID();
			} else if (rule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
				rule.shapeIDB = groupShape.getShapeID();
			}
		}
	}
}
