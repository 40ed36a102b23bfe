/*
 * Computes pixel row heights and column widths for a Show table once, at construction, and answers
 * geometry questions from them. Column widths come from the table grid. Each row starts at its
 * stored height and may be replaced by the laid-out height of a cell's text, with the running
 * totals feeding the table's RectangularBounds. Cell rectangles are sums over the two arrays,
 * optionally widened by spans. Hit testing walks cells in row-major order and looks for one whose
 * interior, right border or bottom border lies under a point. Nothing recomputes the arrays after
 * construction.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;

import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public final class ShowTableBounds {

    /**
     * Slack in pixels: a cell's text must be taller than the spanned height by at least this much
     * before the height is replaced.
     */
    private static int UNKOWNVALUE = 2;
    private ShowTableShape table;
    /**
     * Pixel size of the whole table, accumulated with rounding after each column and each row.
     */
    private RectangularBounds tableBounds;
    private Context context;

    // row height, col width
    private float[] rowHeight;
    private float[] colWidth;

    public ShowTableBounds(Context context, ShowTableShape table) {
        this.context = context;
        this.table = table;
        tableBounds = new RectangularBounds();
        generateCellBounds();
    }

    /**
     * Fills both arrays; the row pass reads colWidth, so the column pass must come first.
     */
    private void generateCellBounds() {
        rowHeight = new float[table.getRowSize()];
        colWidth = new float[table.getColumnSize()];
        // inline text padding on both sides
        float padding = ShowUtils.twipToPixel(context.getResources().getDimension(
                R.dimen.show_edit_text_inline_padding) * 2.0F);
        float width = padding;

        TableElementList<TableGridColumn> list = table.getTableGrid().getGridColumnList();

        for (int index = 0; index < colWidth.length; index++) {
            width = ShowUtils.twipToPixel(list.get(index).getWidth().getValue().intValue());
            // The array starts at zero, so this stores the converted width unless that width is
            // negative.
            colWidth[index] = width > colWidth[index] ? width : colWidth[index];
            // Rounding after each addition lets the stored table width differ from the exact sum
            // of colWidth by up to half a pixel per column.
            tableBounds.setWidth(Math.round(tableBounds.getWidth() + colWidth[index]));
        }

        TableElementList<TableRow> list0 = table.getTableRowList();

        // to determine the rowHeight
        for (int index = 0; index < list0.size(); index++) {
            TableRow is = list0.get(index);
            // The stored row height is the starting point; a cell with text below may replace it.
            rowHeight[index] = ShowUtils.twipToPixel(is.getRowHeight().getValue().intValue());

            TableElementList<TableCell> list1 = is.getTableCellList();
            // to determine the text size in cell
            for (int index1 = 0; index1 < list1.size();) {
                TableCell tableCell = list1.get(index1);
                // Cells continuing a vertical merge are not measured; a measured cell starts from
                // the sum of rowHeight across its row span.
                if (tableCell.isVerticalMerge() == false) {
                    float height = 0;
                    for (int index2 = 0; index2 < tableCell.getRowSpan(); index2++) {
                        height += rowHeight[index + index2];
                    }

                    float margin;
                    TableCellProperties cellProperties = tableCell.getTableCellProperties();
                    STCoordinate leftMargin = cellProperties.getLeftMargin();
                    STCoordinate rightMargin = cellProperties.getRightMargin();

                    // Cell margins are used only when both sides are set; otherwise the table's
                    // default text margins apply.
                    if ((leftMargin == null) || (rightMargin == null)) {
                        Insets insets = table.getTextFormat().getMargin();
                        margin = insets.left + insets.right;
                    } else {
                        margin = leftMargin.getValue() + rightMargin.getValue();
                    }

                    float sideMargin = ShowUtils.twipToPixel(margin);

                    if (tableCell.getTextBody() != null
                            && tableCell.getTextBody().getDefaultStyledDocument() != null) {
                        float width0 = 0;
                        // Available text width sums the spanned columns and takes the side margin
                        // off each one, e.g. widths 100 and 80 with a margin of 10 give 170.
                        for (int index2 = 0; index2 < tableCell.getGridSpan(); index2++, index1++) {
                            width0 += (colWidth[index1] - sideMargin);
                        }

                        DefaultStyledDocument doc = tableCell.getTextBody().getDefaultStyledDocument();
                        RootView rootView = new RootView(context, doc, width0, height, 1);
                        rootView.loadChildren();

                        float viewHeight = rootView.getViewHeight();
                        width = rootView.getViewWidth();
                        width = width > width0 ? width : width0;
                        // for line-gap
                        if ((viewHeight - UNKOWNVALUE) >= height) {
                            height = viewHeight + padding;
                        }

                        Dimension dim = new Dimension(Math.round(width), Math.round(height));
                        // Each measured cell overwrites the row height, so the last text cell
                        // processed in the row decides it.
                        rowHeight[index] = dim.height;
                    } else {
                        index1++;
                    }
                } else {
                    index1++;
                }
            }
            // Adds the row's final height, rounded per row like the width.
            tableBounds.setHeight(Math.round(tableBounds.getHeight() + rowHeight[index]));
        }
    }

    /**
     * Returns -1 for a miss, 1 for the right border of a non-last column, and 2 for the bottom
     * border of a non-last row. It returns 0 for the interior or for those borders on the last
     * column or row. The bounds are scaled, but x and y are used as given, with a 5-pixel band at
     * each edge.
     */
    private int getCellSelection(Rectangle2D spareBounds, float scale, float x, float y,
            int rowIndex, int colIndex) {
        int select = -1;

        double startX = spareBounds.getX() * scale;
        double startY = spareBounds.getY() * scale;
        double endX = startX + spareBounds.getWidth() * scale;
        double endY = startY + spareBounds.getHeight() * scale;

        // col selection check
        if ((x <= (startX + 5) || (x + 5f) >= endX)) {

            // Reached when x lies within 5 of either edge. Only the right band passes here, so a
            // point in the left band leaves select at -1 and misses. E.g. with startX 100 and endX
            // 150, x = 148 meets 148 + 5 >= 150 and lies in 145..155, so the row test decides.
            if ((x >= endX - 5) && (x <= endX + 5)) {
                int val = testCheckVertical(y, rowIndex, 5, startY, endY);
                if (val != -1) {

                    return colIndex == table.getColumnSize() - 1 ? 0 : 1;
                }
            }

        } else {
            select = 0;
        }

        return select == 0 ? testCheckVertical(y, rowIndex, 5, startY, endY) : select;
    }

    private int testCheckVertical(float fy, int rowIndex, int tolerance, double startY, double endY) {
        // The interior test uses strict comparisons, so the top 5-pixel band misses. The bottom
        // band, 5 either side of endY, reports the border.
        int select = -1;

        // row selection check
        if (fy > (startY + 5) && (fy + 5f) < endY) {
            select = 0;
        } else if (fy >= (endY - 5) && fy <= (endY + 5)) {
            if (rowIndex == table.getRowSize() - 1) {
                return 0;
            }
            return 2;
        }
        return select;
    }

    /**
     * Gets the bounds of this shape.
     * 
     * @return the bounds of this shape.
     */
    public final RectangularBounds getBounds() {
        return tableBounds;
    }

    // @param withSpan whether or not in consideration of span value
    public final Rectangle2D getCellBounds(float left, float top, int rowIndex, int colIndex,
            boolean withSpan) {
        // Origin plus the widths of all earlier columns and the heights of all earlier rows, e.g.
        // colWidth {100, 80, 60} with colIndex 2 gives x = left + 180.
        float x = left;
        float y = top;

        try {
            for (int i = 0; i < colIndex; i++) {
                x += colWidth[i];
            }

            for (int i = 0; i < rowIndex; i++) {
                y += rowHeight[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TableRow row = table.getTableRowList().get(rowIndex);
        TableElementList<TableCell> cellList = row.getTableCellList();
        // The cell list index is taken as the column index, as in generateCellBounds.
        TableCell cell = cellList.get(colIndex);
        float width = 0;
        float height = 0;
        try {
            // With spans, width and height cover every spanned track: colIndex 1 with gridSpan 2
            // over the widths above gives 140. Without spans, or with a span of 1, only the single
            // track counts.
            if (withSpan && cell.getGridSpan() > 1) {
                for (int i = colIndex; i < colIndex + cell.getGridSpan(); i++) {
                    width += colWidth[i];
                }
            } else {
                width = colWidth[colIndex];
            }

            if (withSpan && cell.getRowSpan() > 1) {
                for (int i = rowIndex; i < rowIndex + cell.getRowSpan(); i++) {
                    height += rowHeight[i];
                }
            } else {
                height = rowHeight[rowIndex];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Rectangle2D.Float(x, y, width, height);
    }

    public final Rectangle2D getCellBounds(int rowIndex, int colIndex, boolean withSpan) {
        return getCellBounds(0f, 0f, rowIndex, colIndex, withSpan);
    }

    /**
     * Returns the field itself, so changes made by a caller alter later results of this object.
     */
    public final float[] getColumnWidth() {
        return colWidth;
    }

    public final float[] getRowHeight() {
        return rowHeight;
    }

    public final Rectangle2D getSelectedCellBounds(int rowIndex, int colIndex) {
        // Same rectangle as getCellBounds with spans, shifted by the table's position converted
        // from twips to pixels.
        RectangularBounds bounds = (RectangularBounds) table.getBounds();
        float left = ShowUtils.twipToPixel(bounds.getX());
        float top = ShowUtils.twipToPixel(bounds.getY());

        return getCellBounds(left, top, rowIndex, colIndex, true);
    }

    /**
     * Scans row by row and column by column, and stops at the first hit, so where the border bands
     * of neighbours overlap the earlier cell wins. The hit test is repeated for that cell to get
     * its result code, which becomes the selected line. With no hit the method returns null.
     */
    public final CellInfo getSelectedCellInfo(float alpha, float fx, float fy) {
        CellInfo editableCellInfo = null;
        Integer rowSize = table.getRowSize();
        Integer colSize = table.getColumnSize();
        Integer[] select = null;

        if (rowSize != null && colSize != null) {
            for (int rowIndex = 0; rowIndex < rowSize.intValue(); rowIndex++) {
                for (int colIndex = 0; colIndex < colSize.intValue(); colIndex++) {
                    Rectangle2D spareBounds = getSelectedCellBounds(rowIndex, colIndex);

                    if (spareBounds == null) {
                        continue;
                    }

                    int result = getCellSelection(spareBounds, alpha, fx, fy,
                            rowIndex, colIndex);
                    if (result != -1) {
                        select = new Integer[] { rowIndex, colIndex };
                        break;
                    }
                }

                if (select != null) {
                    break;
                }
            }
        }

        if (select != null) {
            int rowIndex = select[0];
            int colIndex = select[1];
            Rectangle2D spareBounds = getSelectedCellBounds(rowIndex, colIndex);
            int result = getCellSelection(spareBounds, alpha, fx, fy, rowIndex, colIndex);
            if (result != -1) {
                editableCellInfo = getSelectedCellInfo(rowIndex, colIndex, result, spareBounds);
            }
        }

        return editableCellInfo;
    }

    public final CellInfo getSelectedCellInfo(int rowIndex, int colIndex, int result,
            Rectangle2D spareBounds) {
        TableRow row = table.getTableRowList().get(rowIndex);
        TableElementList<TableCell> cellList = row.getTableCellList();
        TableCell cell = cellList.get(colIndex);

        // Packs the cell, its rectangle, its indexes and the hit code from getCellSelection into a
        // new CellInfo.
        CellInfo cellInfo = new CellInfo();
        cellInfo.setSelectedCell(cell);
        cellInfo.setCellBounds(spareBounds);
        cellInfo.setRowIndex(rowIndex);
        cellInfo.setColIndex(colIndex);
        cellInfo.setSelectedLine(result);

        return cellInfo;
    }
}
