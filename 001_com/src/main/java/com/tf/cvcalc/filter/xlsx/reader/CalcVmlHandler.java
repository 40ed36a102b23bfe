/*
 * Turns the CSS position of a VML shape into cell-anchored bounds on a sheet. The CSS margin-left,
 * margin-top, width and height values are converted to points. Each edge is then located as a row
 * or column index plus a fraction of that cell. Column fractions are in 1024ths of the cell's view
 * width and row fractions in 256ths of its view height, all at the sheet's current zoom.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.drawing.openxml.vml.im.VMLHandler;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * VMLHandler for the "urn:schemas-microsoft-com:vml" namespace.
 */
public final class CalcVmlHandler extends VMLHandler {
    /**
     * Supplies the row heights, column widths and zoom used to place each edge.
     */
    private CVSheet sheet;

    public CalcVmlHandler(VMLCallback cbk, Stack<String> tagContext, CVSheet sheet) {
        super(cbk, tagContext);
        this.sheet = sheet;
    }

    
    /**
	 * Converts the CSS size and margins of the shape into cell-anchored bounds.
	 */
	@Override
	public final void setCommonShapeAttrs(Attributes attrs, HashMap<String, String> otherStyles, boolean isOle) throws SAXException {
	    
		super.setCommonShapeAttrs(attrs, otherStyles, isOle);
		curShape.getFillFormat();
		// Bounds are only computed for shapes that carry an id attribute; others keep whatever the
		// base class gave them.
		String val = attrs.getValue("id");
		if(val != null)
		{
		    // Any edge whose margin style is missing stays at cell 0 with offset 0.
		    int rowFrom = 0;
		    int rowFromOff = 0;//256 = 1 cell
			int colFrom = 0;
			int colFromOff = 0;//1024 = 1 cell
			int rowTo = 0;
			int rowToOff = 0;
			int colTo = 0;
			int colToOff = 0;
			// Output slot for calcColNOffset and calcRowNOffset; only index 0, the cell that holds
			// the position, is read here.
			int[] xyArray = new int[2];
		    
			short width = 0;
			short height = 0;
            // A missing width or height counts as 0, so the right or bottom edge then equals the
            // left or top edge.
            if (otherStyles.containsKey("width")) {
                width = (short)CSS2UnitValue.pixel(otherStyles.get("width").toLowerCase(), CSS2UnitValue.Unit.pt);
            }
            if (otherStyles.containsKey("height")) {
                height = (short)CSS2UnitValue.pixel(otherStyles.get("height").toLowerCase(), CSS2UnitValue.Unit.pt);
            }
            if (otherStyles.containsKey("margin-left")) {
                short marginLeft = (short)CSS2UnitValue.pixel(otherStyles.get("margin-left").toLowerCase(), CSS2UnitValue.Unit.pt);
                // Puts the column containing the left margin into xyArray[0].
                CVShapeBounds.calcColNOffset(sheet, sheet.getZoomRatio(), 0, marginLeft, xyArray);
                
                colFrom = xyArray[0];
                // The offset inside the column is the margin minus the widths of the columns
                // before it, scaled to 1024ths. Example: with columns 64 wide and marginLeft 150
                // in column 2, 150 - 128 = 22 and 22 * 1024 / 64 = 352.
                if (colFrom != 0) {
                    int totalColWidth = 0;
                    for (int col = 0; col < colFrom; col++) {
                        totalColWidth += sheet.getColInfoMgr().getViewColWidth(col, sheet.getZoomRatio());
                    }
                    int offsetPt = marginLeft - totalColWidth;
                    int cellSize = getRowColSize(colFrom, false);
                    // A column with zero view width would divide by zero, so its offset is left at
                    // 0.
                    if (cellSize != 0) {
                        colFromOff = (offsetPt * 1024) / cellSize;
                    }
                } else {
                    // In column 0 no earlier widths exist, so the margin itself is the offset.
                    int cellSize = getRowColSize(colFrom, false);
                    if (cellSize != 0) {
                        colFromOff = (marginLeft * 1024) / cellSize;
                    }
                }
                // The right edge is found the same way as the left edge, at margin-left plus
                // width.
                short marginRight = (short)(marginLeft + width);
                
                CVShapeBounds.calcColNOffset(sheet, sheet.getZoomRatio(), 0, marginRight, xyArray);
                
                colTo = xyArray[0];
                int cellSize;
                if (colTo != 0) {
                    int totalColWidth = 0;
                    for (int col = 0; col < colTo; col++) {
                        totalColWidth += sheet.getColInfoMgr().getViewColWidth(col, sheet.getZoomRatio());
                    }
                    int offsetPt = marginRight - totalColWidth;
                    cellSize = getRowColSize(colTo, false);
                    if (cellSize != 0) {
                        colToOff = (offsetPt* 1024) / cellSize;
                    }
                } else {
                    cellSize = getRowColSize(colTo, false);
                    if (cellSize != 0) {
                        colToOff = (marginRight * 1024) / cellSize;
                    }
                }
            }
            // Rows follow the column steps but use 256ths. Example: with rows 20 high and
            // marginTop 50 in row 2, 50 - 40 = 10 and 10 * 256 / 20 = 128.
            if (otherStyles.containsKey("margin-top")) {
                short marginTop = (short)CSS2UnitValue.pixel(otherStyles.get("margin-top").toLowerCase(), CSS2UnitValue.Unit.pt);
                CVShapeBounds.calcRowNOffset(sheet, sheet.getZoomRatio(), 0, marginTop, xyArray);
                
                rowFrom = xyArray[0];
                if (rowFrom != 0) {
                    int totalRowHeight = 0;
                    for (int row = 0; row < rowFrom; row++) {
                        totalRowHeight += sheet.getViewRowHeight(row, sheet.getZoomRatio());
                    }
                    int offsetPt = marginTop - totalRowHeight;
                    int cellSize = getRowColSize(rowFrom, true);
                    if (cellSize != 0) {
                        rowFromOff = (offsetPt * 256) / cellSize;
                    }
                } else {
                    int cellSize = getRowColSize(rowFrom, true);
                    if (cellSize != 0) {
                        rowFromOff = (marginTop * 256) / cellSize;
                    }
                }
                
                // The bottom edge is margin-top plus height.
                short marginBottom = (short)(marginTop + height);
                CVShapeBounds.calcRowNOffset(sheet, sheet.getZoomRatio(), 0, marginBottom, xyArray);
                
                rowTo = xyArray[0];
                int cellSize;
                if (rowTo != 0) {
                    int totalRowHeight = 0;
                    for (int row = 0; row < rowTo; row++) {
                        totalRowHeight += sheet.getViewRowHeight(row, sheet.getZoomRatio());
                    }
                    int offsetPt = marginBottom - totalRowHeight;
                    cellSize = getRowColSize(rowTo, true);
                    if (cellSize != 0) {
                        rowToOff = (offsetPt * 256) / cellSize;
                    }
                } else {
                    cellSize = getRowColSize(rowTo, true);
                    if (cellSize != 0) {
                        rowToOff = (marginBottom * 256) / cellSize;
                    }
                }
            }
            
			// All eight values go into one cell-range bound, which replaces the current shape's
			// bounds.
			CVRCBounds rcBound = new CVRCBounds(rowFrom, rowFromOff,
					colFrom, colFromOff, rowTo, rowToOff, colTo,
					colToOff);

			CVShapeBounds bound = new CVShapeBounds(rcBound);
			curShape.setBounds(bound);
			curShape.getBounds();
		}
	}

    
    /**
     * Gives the view height of a row or the view width of a column at the current zoom; the column
     * width is truncated to int.
     */
    private int getRowColSize(int idx, boolean isRow) {
        if (isRow) {
            return sheet.getViewRowHeight(idx, sheet.getZoomRatio());
        } else {
            return (int)sheet.getColInfoMgr().getViewColWidth(idx, sheet.getZoomRatio());
        }
    }
}
