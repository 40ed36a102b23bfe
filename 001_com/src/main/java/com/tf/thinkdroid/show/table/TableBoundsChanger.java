/*
 * Rewrites a ShowTableShape's grid column widths, row heights and shape bounds, in twips, in
 * response to on-screen drags. resizeCell moves one line between cells. It converts a zoomed pixel
 * delta to twips and grows or shrinks the column or row on one side of the line. For a column line
 * that has a column to its right, that column gets the opposite change. The two resizeTable
 * methods are used when the table's outer size changes: they scale every row and column in
 * proportion, reading current pixel sizes from a freshly built ShowTableBounds. A size that would
 * reach zero or below is clamped to MINSPACE.
 */
package com.tf.thinkdroid.show.table;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * utility class changing bounds of table shape
 * 
 */
public final class TableBoundsChanger {

    /**
     * Floor written in place of any width or height that a drag would make zero or negative; it
     * comes from a Dip conversion rounded to an int.
     */
    private static final int MINSPACE = Math.round(Dip.px2dip(0));

    /**
     * resize cell size
     * 
     * @param isColumnResize
     *            : whether is now changing column width or row height
     */
    public static boolean resizeCell(ShowTableShape tableShape, CellInfo selectedCellInfo, float zoomRate,
            float spaceDelta, boolean first, Boolean isColumnResize) {
        // Returns false, changing nothing, when there is no cell info or its selected line is -1;
        // past this point both branches return true. isColumnResize is unboxed, so it must not be
        // null.
        if (selectedCellInfo == null || selectedCellInfo.getSelectedLine() == -1) {
            return false;
        }

        // spaceDelta is in zoomed screen pixels. Dividing by zoomRate gives unzoomed pixels, which
        // pixelToTwip turns into the twip units the model stores. A zero delta is rejected before
        // any model change.
        float internalSpaceDelta = ShowUtils.pixelToTwip(spaceDelta / zoomRate);
        if (spaceDelta == 0) {
            return false;
        }

        if (isColumnResize) {
            TableElementList<TableGridColumn> columns = tableShape.getTableGrid().getGridColumnList();

            int selectedColIndex = selectedCellInfo.getColIndex();
            int rowIndex = selectedCellInfo.getRowIndex();

            // With first set, the line is the cell's left edge. Unless the cell is in column 0,
            // that edge is also the right edge of the previous cell, so the index steps back one.
            if(first && selectedColIndex - 1 != -1 ) {
                selectedColIndex--;
            }

            // 선택된 컬럼에서 gridSpan만큼 옆에 컬럼을 찾아서
            // 그 컬럼 사이즈를 변경해야 한다.
            TableRow row = tableShape.getTableRowList().get(rowIndex);
            TableCell cell = row.getTableCellList().get(selectedColIndex);

            // gridSpan gives the index just past the cell. For example, index 2 with span 2 gives
            // 4, so column 3 (the last one covered) is left of the line and column 4, if present,
            // is right of it.
            int neighborColIndex = selectedColIndex + cell.getGridSpan().intValue();

            TableGridColumn neighborColumn = columns.get(neighborColIndex - 1);
            float newLeftTwip = neighborColumn.getWidth().getValue().floatValue();
            float preLeftTwip = newLeftTwip;

            // Dragging the table's own left edge narrows the first column by the delta and moves
            // the shape's x by the same amount. Together these keep that column's right line in
            // place: (x + d) + (w - d) = x + w.
            if (selectedCellInfo.getColIndex() == 0 && first) {
                newLeftTwip = newLeftTwip - internalSpaceDelta;
                if (newLeftTwip <= 0) {
                    neighborColumn.setWidth(STCoordinate.valueOf(MINSPACE));
                } else {
                    neighborColumn.setWidth(STCoordinate.valueOf(Math.round(newLeftTwip)));
                }

                RectangularBounds shapeBounds = (RectangularBounds) tableShape.getBounds();
                Rectangle r = new Rectangle(shapeBounds.getBounds());

                r.x += (int) internalSpaceDelta;

                r.setBounds(r.x, r.y, r.width, r.height);
                // The shape gets a new RectangularBounds built from a copy of the old rectangle
                // with the shifted x.
                tableShape.setBounds(new RectangularBounds(r));
            } else {
                // Any other column line: the column to the left of the line grows by the delta.
                newLeftTwip = newLeftTwip + internalSpaceDelta;

                if (newLeftTwip <= 0) {
                    neighborColumn.setWidth(STCoordinate.valueOf(MINSPACE));

                    // The CellInfo rectangle is updated as well, so the drawn selector follows the
                    // new width.
                    Rectangle2D cellRect = selectedCellInfo.getCellBounds();
                    cellRect.setRect(cellRect.getX(), cellRect.getY(), MINSPACE, cellRect
                            .getHeight());

                    // The delta is cut to minus the old width, so the column on the right gains
                    // only what the left one actually lost. For example, an old width of 300 with
                    // a delta of -500 gives -300.
                    internalSpaceDelta = -preLeftTwip;
                } else {
                    neighborColumn.setWidth(STCoordinate.valueOf(Math.round(newLeftTwip)));

                    // CellInfo bounds are in zoomed pixels, so the new twip width is converted
                    // back and multiplied by zoomRate.
                    Rectangle2D cellRect = selectedCellInfo.getCellBounds();
                    cellRect.setRect(cellRect.getX(), cellRect.getY(), ShowUtils
                            .twipToPixel(newLeftTwip)
                            * zoomRate, cellRect.getHeight());
                }

                // The column right of the line shrinks by the same delta only when it exists.
                // Dragging the last column's right line therefore changes the table's total width.
                if (neighborColIndex < tableShape.getColumnSize().intValue()) {
                    TableGridColumn curColumn = columns.get(neighborColIndex);
                    if (curColumn != null) {
                        float newRightTwip = curColumn.getWidth().getValue().floatValue()
                                - internalSpaceDelta;
                        if (newRightTwip <= 0) {
                            curColumn.setWidth(STCoordinate.valueOf(MINSPACE));
                        } else {
                            curColumn.setWidth(STCoordinate.valueOf(Math
                                    .round(newRightTwip)));
                        }
                    }
                }
            }

            return true;
        } else {
            // height resize
            if (internalSpaceDelta != 0) {
                int rowIndex = selectedCellInfo.getRowIndex();
                int colIndex = selectedCellInfo.getColIndex();
                TableRow row = tableShape.getTableRowList().get(rowIndex);
                TableCell cell = row.getTableCellList().get(colIndex);

                // Row counterpart of the gridSpan step: rowIndex + rowSpan - 1 is the last row the
                // cell covers, so row 1 spanning 2 rows resizes row 2.
                int neighborRowIndex = rowIndex + cell.getRowSpan().intValue();

                // With first set and not on the top row, the line is the cell's top edge, so the
                // row above is resized instead.
                if(first && rowIndex - 1 != -1 ) {
                    neighborRowIndex = rowIndex;
                }

                TableRow neighborRow = tableShape.getTableRowList().get(neighborRowIndex - 1);
                float newRightTwip = neighborRow.getRowHeight().getValue().floatValue();

                // Top edge of the table: the first row shrinks by the delta and the shape's y
                // moves by it, keeping that row's bottom line in place.
                if (selectedCellInfo.getRowIndex() == 0 && first) {
                    newRightTwip = newRightTwip - internalSpaceDelta;
                    if (newRightTwip <= 0) {
                        neighborRow.setRowHeight(STCoordinate.valueOf(MINSPACE));
                    } else {
                        neighborRow.setRowHeight(STCoordinate.valueOf(Math.round(newRightTwip)));
                    }

                    RectangularBounds shapeBounds = (RectangularBounds) tableShape.getBounds();
                    Rectangle r = new Rectangle(shapeBounds.getBounds());

                    r.y += (int) internalSpaceDelta;

                    r.setBounds(r.x, r.y, r.width, r.height);
                    tableShape.setBounds(new RectangularBounds(r));
                } else {
                    // Unlike the column case, no other row gets the opposite change, so this drag
                    // changes the table's total height.
                    newRightTwip = newRightTwip + internalSpaceDelta;

                    if (newRightTwip <= 0) {
                        neighborRow.setRowHeight(STCoordinate.valueOf(MINSPACE));
                    } else {
                        neighborRow.setRowHeight(STCoordinate.valueOf(Math.round(newRightTwip)));
                    }
                }

            }
            return true;
        }
    }

    /**
     * resize width and height of table with shape bounds changed
     */
    public static void resizeTableWithShapeBounds(ShowEditorActivity context,
            IClientBounds newShapeBounds, ShowTableShape tableShape, float zoomRate) {

        // Only rectangular bounds are handled; any other IClientBounds leaves the table as it is.
        if (!(newShapeBounds instanceof RectangularBounds)) {
            return;
        }

        RectangularBounds rectangularBounds = (RectangularBounds) newShapeBounds;
        Rectangle shapeBounds = rectangularBounds.getBounds();

        float newLeft = shapeBounds.x;
        float newTop = shapeBounds.y;
        float newRight = shapeBounds.width;
        float newBottom = shapeBounds.height;

        Integer rowCount = tableShape.getRowSize();
        Integer colCount = tableShape.getColumnSize();

        if (rowCount == null || colCount == null) {
            return;
        }

        // Built from the table as it stands, so its row, column and table sizes are the pixel
        // sizes before the change.
        ShowTableBounds tableBounds = new ShowTableBounds(context, tableShape);
        float[] rowPositions = tableBounds.getRowHeight();
        float[] colPositions = tableBounds.getColumnWidth();
        int preTableWidth = tableBounds.getBounds().getWidth();
        int preTableHeight = tableBounds.getBounds().getHeight();

        // set resized table size
        float newTableWidth = (newRight - newLeft) / zoomRate;
        float newTableHeight = (newBottom - newTop) / zoomRate;

        // The int old size is compared with the float new size, so any fractional difference
        // counts as a change. Each row and column keeps its share of the table. For example, a 40
        // px row in a 200 px table resized to 300 px becomes 60 px, which is then converted to
        // twips and rounded.
        if (preTableWidth != newTableWidth || preTableHeight != newTableHeight) {
            // row height change
            TableElementList<TableRow> rows = tableShape.getTableRowList();
            for (int i = 0; i < rowCount.intValue(); i++) {
                TableRow row = rows.get(i);
                row.setRowHeight(STCoordinate.valueOf(Math.round(ShowUtils
                        .pixelToTwip((rowPositions[i] / preTableHeight) * newTableHeight))));

                // column width change
                TableElementList<TableGridColumn> columns = tableShape.getTableGrid()
                        .getGridColumnList();
                // Column widths are written inside the row loop, so a table with zero rows keeps
                // its column widths.
                for (int j = 0; j < colCount.intValue(); j++) {
                    TableGridColumn col = columns.get(j);
                    col.setWidth(STCoordinate.valueOf(Math.round(ShowUtils
                            .pixelToTwip((colPositions[j] / preTableWidth) * newTableWidth))));
                }
            }

        }
    }

    /**
     * resize width and height of table with tracker bounds changed
     */
    public static void resizeTableWithTrackerBounds(Context context, RectF newShapeBounds,
            ShowTableShape tableShape, float zoomRate) {
        // RectF edges are zoomed screen pixels. Their differences divided by zoomRate give the new
        // size in the unzoomed pixels that ShowTableBounds reports.
        float newLeft = newShapeBounds.left;
        float newTop = newShapeBounds.top;
        float newRight = newShapeBounds.right;
        float newBottom = newShapeBounds.bottom;

        Integer rowCount = tableShape.getRowSize();
        Integer colCount = tableShape.getColumnSize();

        if (rowCount == null || colCount == null) {
            return;
        }

        ShowTableBounds tableBounds = new ShowTableBounds(context, tableShape);
        float[] rowPositions = tableBounds.getRowHeight();
        float[] colPositions = tableBounds.getColumnWidth();
        int preTableWidth = tableBounds.getBounds().getWidth();
        int preTableHeight = tableBounds.getBounds().getHeight();

        // set resized table size
        float newTableWidth = (newRight - newLeft) / zoomRate;
        float newTableHeight = (newBottom - newTop) / zoomRate;

        // Same proportional scaling as resizeTableWithShapeBounds, without the bounds-type check.
        if (preTableWidth != newTableWidth || preTableHeight != newTableHeight) {
            // row height change
            TableElementList<TableRow> rows = tableShape.getTableRowList();
            for (int i = 0; i < rowCount.intValue(); i++) {
                TableRow row = rows.get(i);
                row.setRowHeight(STCoordinate.valueOf(Math.round(ShowUtils
                        .pixelToTwip((rowPositions[i] / preTableHeight) * newTableHeight))));

                // column width change
                TableElementList<TableGridColumn> columns = tableShape.getTableGrid()
                        .getGridColumnList();
                for (int j = 0; j < colCount.intValue(); j++) {
                    TableGridColumn col = columns.get(j);
                    col.setWidth(STCoordinate.valueOf(Math.round(ShowUtils
                            .pixelToTwip((colPositions[j] / preTableWidth) * newTableWidth))));
                }
            }

        }
    }
}
