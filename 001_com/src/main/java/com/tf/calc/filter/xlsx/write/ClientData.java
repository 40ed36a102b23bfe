/*
 * Holds the x:ClientData values of a comment note shape and renders them as VML. The constructor
 * copies the shape's cell anchor, converting the offsets from twips to pixels, along with the text
 * box's horizontal alignment when a text box exists and the comment's cell and visibility. toVml
 * writes these values in a fixed order.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.util.CVUnitConverter;

/**
 * <p>
 * The class for export client data. 
 * </p>
 */
public final class ClientData implements ShapeElement {
	
	/** ObjectType */
	private String objectType;
	
	/** MoveWithCells */
	private boolean moveWithCells;
	
	/** SizeWithCells */
	private boolean sizeWithCells;
	
	/** Column 1 */
	private int leftColumn;
	
	/** Row 1 */
	private int topRow;
	
	/** Column 2 */
	private int rightColumn;
	
	/** Row 2 */
	private int bottomRow;
	
	/** Text HAlign */
	private String textHAlign;
	
	/** AutoFill */
	private boolean autoFill;
	
	/** Row */
	private int row;
	
	/** Column */
	private int col;
	
	/** IsVisible */
	private boolean isVisible;
	
	/**
	 * The four offsets are in pixels, converted from the anchor's twip offsets in the constructor.
	 */
	private int leftOffset;
	
	private int topOffset;
	
	private int rightOffset;
	
	private int bottomOffset;
	
	/**
	 * the constructor of ClientData.
	 * @param shape
	 */
	public ClientData(IShape shape, CVComment comment) {
		// Every instance is a Note that moves and sizes with cells; autoFill is likewise fixed to
		// false below.
		this.objectType = "Note";
		this.moveWithCells = true;
		this.sizeWithCells = true;
		CVShapeBounds sb = (CVShapeBounds) shape.getBounds();
		CVRCBounds bounds = sb.getRcBounds();
		
		this.leftColumn = bounds.col1;
		this.leftOffset = CVUnitConverter.twipToPixel(bounds.colOffset1); 
		this.topRow = bounds.row1;
		this.topOffset = CVUnitConverter.twipToPixel(bounds.rowOffset1);
		this.rightColumn = bounds.col2;
		this.rightOffset = CVUnitConverter.twipToPixel(bounds.colOffset2);
		this.bottomRow = bounds.row2;
		this.bottomOffset = CVUnitConverter.twipToPixel(bounds.rowOffset2);
		
		IClientTextbox clientTextbox = shape.getClientTextbox();
		// Without a client text box, textHAlign stays null and toVml leaves out TextHAlign.
		if(clientTextbox !=null) {
			CVTextObject cvTo = (CVTextObject) clientTextbox;
			this.textHAlign = XlsxWriteUtil.getHAlignStr(cvTo.getAlcH());
		}
		this.autoFill = false;
		
		
		this.row = comment.getRow();
		this.col = comment.getCol();
		// The note is shown only when the comment reports isDoNotHide; this decides whether toVml
		// emits x:Visible.
		this.isVisible = comment.isDoNotHide();
	}
	
	/** 
	 * @return
	 * @see com.tf.drawing.vml.model.ShapeElement#toVml()
	 */
	public String toVml() {
		StringBuffer sb = new StringBuffer();

		sb.append("<x:ClientData");
		sb.append(" ObjectType=\"" + objectType + "\"");
		sb.append(">\n");

		if (moveWithCells)
			sb.append("<x:MoveWithCells/>\n");
		else
			sb.append("<x:MoveWithCells>False</x:MoveWithCells>\n");

		if (sizeWithCells)
			sb.append("<x:sizeWithCells/>\n");
		else
			sb.append("<x:sizeWithCells>False</x:sizeWithCells>\n");

		sb.append("<x:Anchor>");
		// The anchor order is column, offset, row, offset for the top-left corner, then the same
		// four for the bottom-right, for example "1, 15, 0, 10, 3, 15, 4, 2".
		sb.append(leftColumn + ", " + 
				leftOffset + ", " + 
				topRow + ", " + 
				topOffset + ", " + 
				rightColumn + ", " + 
				rightOffset + ", " + 
				bottomRow + ", " + 
				bottomOffset);
		sb.append("</x:Anchor>\n");

		// Left alignment, compared without case, is not written; any other non-null value such as
		// "center" is.
		if (textHAlign != null && !textHAlign.equalsIgnoreCase("left")) {
			sb.append("<x:TextHAlign>" + textHAlign + "</x:TextHAlign>");
		}

		if (autoFill)
			sb.append("<x:AutoFill/>\n");
		else
			sb.append("<x:AutoFill>False</x:AutoFill>\n");

		// The comment's own cell is written here, separate from the shape's anchor corners.
		sb.append("<x:Row>" + row + "</x:Row>\n");
		sb.append("<x:Column>" + col + "</x:Column>\n");
		
		// x:Visible is written only for shown comments; hidden ones simply omit the element.
		if(isVisible) {
			sb.append("<x:Visible/>");
		}
		sb.append("</x:ClientData>");

		String retStr = sb.toString();
		if (retStr.equals("<x:ClientData/>"))
			retStr = null;

		return retStr;
	}

}
