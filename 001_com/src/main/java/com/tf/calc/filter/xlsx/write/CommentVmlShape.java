/*
 * Builds the v:shape element for a comment box. The constructor turns the cell anchor into an
 * absolute CSS position and size in points and sets the visibility from the shape's hidden flag.
 * exportXML prepends a v:shapetype definition for shapes whose type is defined and is neither 0
 * nor 5. getAttribute refers to that definition through the id "_x0000_t" followed by the shape
 * type number.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.StyleAttribute;
import com.tf.drawing.vml.parser.XML;
import com.tf.spreadsheet.doc.util.CVUnitConverter;

/**
 * <p>
 * The class for export shape (v:shape).
 * </p>
 */
public final class CommentVmlShape extends CommentVmlShapeObject {
	
	protected String _type;
	protected String _adj;
	protected String _path;
	
	public CommentVmlShape(IShape shape, CVComment comment, String fillRId) {
		super(shape, comment, fillRId);
		tag = XML.Tag.v_shape;
		
		// The shape's container is cast to CVSheet and passed to calcX/calcY to turn row and
		// column anchors into pixel positions.
		CVSheet cvSheet = (CVSheet) this.shape.getContainer();
		
		StyleAttribute sa = getStyleAttr();
		sa.position = "absolute";
		
		CVShapeBounds sb = (CVShapeBounds) shape.getBounds();
		CVRCBounds bounds = sb.getRcBounds();
		
		// pixel positions of the anchor corners
		float left = CVShapeBounds.calcX(0, bounds.col1, bounds.colOffset1, cvSheet, 1f);
		float top = CVShapeBounds.calcY(0, bounds.row1, bounds.rowOffset1, cvSheet, 1f);
		float right = CVShapeBounds.calcX(0, bounds.col2, bounds.colOffset2, cvSheet, 1f);
		float bottom = CVShapeBounds.calcY(0, bounds.row2, bounds.rowOffset2, cvSheet, 1f);
		
		
		sa.margin_left = CVUnitConverter.pointFromPixel(left, false);
		sa.margin_top = CVUnitConverter.pointFromPixel(top, false);
		// Width and height are corner differences; left 64 px and right 192 px give a width of 128
		// px before conversion to points.
		sa.width_point = CVUnitConverter.pointFromPixel(right - left, false);
		sa.height_point = CVUnitConverter.pointFromPixel(bottom - top, false);
		
		// A hidden shape is written with visibility hidden, and any other shape with visible.
		sa.visibility = (!shape.isHidden()) ? "visible" : "hidden";
	}
	
	public String toString() {
		return "[Shape:" + getString() + "\n" + 
				"type=" + _type + "," + 
				"adj=" + _adj + "," + 
				"path=" + _path + "]";
	}
	
	protected String getAttribute() {
		StringBuffer sb = new StringBuffer();
		// Shape type 0 gets no type attribute; type 3, for example, gives type="#_x0000_t3".
		if(shape.getShapeType() != 0) {
			sb.append(" type=\"#_x0000_t"+shape.getShapeType()+"\"");
		}
		return sb.toString();
	}

	/** 
	 * @return
	 * @see com.tf.drawing.vml.model.VmlShapeObject#exportDefaultValues()
	 */
	public boolean exportDefaultValues() {
		// Returning true asks VmlShapeObject to write default values as well.
		return true;
	}

	public String exportXML() {
		String type = "";
		// The shapetype is written only when SHAPE_TYPE is defined and the type is neither 0 nor
		// 5; otherwise the prefix stays empty.
		if(shape.isDefined(IShape.SHAPE_TYPE) 
				&& shape.getShapeType() != 0
				&& shape.getShapeType() != 5) {
			type = new CommentVmlShapeType(shape).exportXML(false);
		}
		return type + super.exportXML();
	}

	

}
