/*
 * Paints a table shape onto an Android Canvas in table-local coordinates. draw() translates to the
 * target location, paints the table background and then the cell fills, then draws the diagonal,
 * horizontal and vertical border lines, and finally the cell text. Every position comes from the
 * ShowTableBounds built in the constructor from the same model, which supplies column widths, row
 * heights and cell bounds. A border line comes from the cell's own line properties when it has
 * them; otherwise the table style picks it by the cell's position, the first/last row and column
 * flags and the banding flags. Runs of adjacent cells whose resolved line contexts are equal are
 * joined and drawn as one segment. The cancel info stored by setCancelInfo reaches every
 * PaintFactory call, so it must be set before draw or those calls receive null.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableFillContext.FillType;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.ShowDocUtil;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.PaintFactory;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Color;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * A Renderer of a table {@link ShowTableShape} object.
 */
public class ShowTableRenderer implements IShapeRenderer<ShowTableShape> {
    
    /**
     * Default table cell text insets.<br>
     */
    private final Insets textMargin = new Insets(72, 144, 72, 144);
    
    /**
     * The table shape to render
     */
    final ShowTableShape model;
    
    /**
     * A table bounds
     */
    protected ShowTableBounds tableBounds;
    
    /**
     * Android Context object
     */
    protected final Context context;
    
    /**
     * The information used to decide whether to continue drawing.
     */
    protected IDrawingCancelInfo cancelInfo;


    /**
     * Constructor
     * 
     * @param context an Android context
     * @param model a Table Shape object 
     */
    public ShowTableRenderer(Context context, ShowTableShape model) {
        // The context is kept for the bounds helper below and for each RootView that lays out cell
        // text.
        this.context = context;
        this.model = model;
        // Built once from the model; every later width, height and cell rectangle used while
        // drawing is read from this object.
        this.tableBounds = new ShowTableBounds(context, this.model);
    }
    
    /**
     * Extends the bounds of a top or bottom cell by half of its top or bottom border width.
     * 
     * @param bounds the bounds to adjust
     * @param row a row index
     * @param maxRow the number of rows
     * @param tableCellProperties the cell properties
     */
    private void adjustCornerBorder(Rectangle2D bounds,
            int row, int maxRow, TableCellProperties tableCellProperties) {
        // Widens the given rectangle in place, so the caller's accumulated segment rectangle
        // changes directly. A vertical line in the first or last row then reaches into half the
        // horizontal border, and the corners meet without a gap.
        double cellX = bounds.getX();
        double cellY = bounds.getY();
        double cellWidth = bounds.getWidth();
        double cellHeight = bounds.getHeight();

        // The first row grows upward by half the top border width. For example, a 3-unit line
        // gives 3 / 2 = 1.5, which Math.round makes 2, so y moves up by 2 and the height grows by
        // 2 to keep the bottom edge fixed.
        if (row == 0) {
            TableLineProperties tableLineProperties =
                tableCellProperties.getTopBorderLineProperties();
            if (tableLineProperties != null
                    && tableLineProperties.getLineContext() != null) {
                int lineWidth = Math.round(
                    (float)(tableLineProperties.getLineContext().getLineWidth(model)) / 2.0f);

                cellY -= lineWidth;
                cellHeight += lineWidth;
            }
        }
        // Not an else: in a one-row table, row 0 is also the last row, so the cell gets both the
        // top and the bottom extension.
        if (row == maxRow - 1) {
            TableLineProperties tableLineProperties =
                tableCellProperties.getBottomBorderLineProperties();
            if (tableLineProperties != null
                    && tableLineProperties.getLineContext() != null) {
                int lineWidth = Math.round(
                    (float)(tableLineProperties.getLineContext().getLineWidth(model)) / 2.0f);

                // Only the height grows here, so the rectangle extends past its bottom edge and y
                // stays put.
                cellHeight += lineWidth;
            }
        }

        // The four possibly adjusted values are written back into the caller's object; nothing is
        // returned.
        bounds.setRect(cellX, cellY, cellWidth, cellHeight);
    }

    /**
     * Null-tolerant overload: a cell side with no line properties draws nothing.
     */
    private void drawBorderLine(Canvas canvas, TableLineProperties tableLineProperties,
            ShowTableShape shape, float x1, float y1, float x2, float y2, float scale) {
            
        if (tableLineProperties != null) {
            drawBorderLine(canvas, tableLineProperties.getLineContext(), shape, x1, y1, x2, y2, scale);
        }
    }

    private void drawBorderLine(Canvas canvas, TableLineContext tableLineContext,
            ShowTableShape shape, float x1, float y1, float x2, float y2, float scale) {

        // A null context means no line for this segment, which is how the border passes suppress
        // lines for merged cells and style exceptions.
        if (tableLineContext != null) {
            // The resolved color and width are written back into the context object itself, so the
            // context is changed for every later user of that object, not just this draw.
            if (!(tableLineContext.lineColor instanceof MSOColor)) {
                tableLineContext.lineColor = new DrawingMLMSOColor(tableLineContext.getLineColor(shape));
            }
            // The resolved width for this shape is stored before the context is turned into a line
            // format for the paint.
            tableLineContext.setLineWidth((float) tableLineContext.getLineWidth(shape));

            // A fresh line paint is built for every segment from the context, the drawing scale
            // and the current cancel info.
            canvas.drawLine(x1, y1, x2, y2,
                PaintFactory.createLinePaint(shape,
                    TableLineContext.lineContextToLineFormat(tableLineContext), scale, cancelInfo));
        }

    }
    
    /**
     * Draw a table extra border having angled shape.
     * 
     * @param canvas a canvas
     * @param shape a ShowTableShape instance
     * @param tableRowList a table row list.
     * @param scale 
     */
    private void drawExtraBorders(Canvas canvas, ShowTableShape shape,
            TableElementList<TableRow> tableRowList, float scale) {
        
        // Draws the two diagonal lines of each cell. For every row it does one pass for the
        // top-left to bottom-right diagonals, then a second pass for the bottom-left to top-right
        // ones.
        int rowSize = shape.getRowSize();
        int columnSize = shape.getColumnSize();
        
        // Row and column counts come from the shape, so every row's cell list is expected to hold
        // at least columnSize cells.
        for (int row = 0; row < rowSize; row++) {
	        TableElementList<TableCell> tableCellList = tableRowList.get(row).getTableCellList();
	        for (int col = 0; col < columnSize; col++) {
                TableCell tableCell = tableCellList.get(col);
	            // Cells that continue a horizontal or vertical merge are skipped, so only a cell
	            // that starts a span can carry a diagonal.
	            if ((!tableCell.isHorizontalMerge()) && !tableCell.isVerticalMerge()) {
                    Rectangle2D cellBounds = tableBounds.getCellBounds(row, col, true);

	                TableCellProperties tableCellProperties = tableCell.getTableCellProperties();
	                TableLineProperties tableLineProperties = tableCellProperties.getTopLefttoBottomRightBorderLineProperties();
                  drawBorderLine(canvas, tableLineProperties, shape,
                          (float)cellBounds.getX(),
                          (float)cellBounds.getY(),
                          (float)cellBounds.getMaxX(),
                          (float)cellBounds.getMaxY(),
                          scale);
	            }

	        }
            
	        // Second pass over the same row, so on each row every first diagonal is drawn before
	        // any of the crossing ones.
	        for (int col = 0; col < columnSize; col++) {
                TableCell tableCell = tableCellList.get(col);

	            if ((!tableCell.isHorizontalMerge()) && !tableCell.isVerticalMerge()) {
                    Rectangle2D cellBounds = tableBounds.getCellBounds(row, col, true);
	                TableCellProperties tableCellProperties = tableCell.getTableCellProperties();
	                TableLineProperties tableLineProperties = tableCellProperties.getBottomLefttoTopRightBorderLineProperties();
                    // The line starts at the bottom-left corner (x, maxY) and ends at the
                    // top-right corner (maxX, y).
                    drawBorderLine(canvas, tableLineProperties, shape,
                            (float)cellBounds.getX(),
                            (float)cellBounds.getMaxY(),
                            (float)cellBounds.getMaxX(),
                            (float)cellBounds.getY(), scale);
	            }

	        }
        }
    }

    /**
     * Draw a column border-lines.
     * 
     * @param canvas a canvas
     * @param shape a ShowTableShape instance
     * @param tableRowList a table row list.
     * @param scale 
     */
    private void drawLeftRightBorders(Canvas canvas, ShowTableShape shape,
            TableElementList<TableRow> tableRowList, float scale) {

        // Draws the vertical lines column by column, walking the rows top to bottom. Each cell's
        // left line is resolved, and runs of equal contexts are merged into one rectangle whose
        // left edge is drawn when the run ends. The last column gets a second walk for the table's
        // right edge.
        int size = shape.getColumnSize();
        int rowSize = shape.getRowSize();

        for (int colIdx = 0; colIdx < size; colIdx++) {
            // The open run restarts for every column, so segments never join across columns.
            TableLineContext prevTableLineContext = null;

            Rectangle2D cellBounds = null;

            for (int rowIdx = 0; rowIdx < rowSize; rowIdx++) {
                TableRow tableRow = tableRowList.get(rowIdx);
                TableCell tableCell = tableRow.getTableCellList().get(colIdx);
                TableCellProperties tableCellProperty = tableCell.getTableCellProperties();
                TableLineContext tableLineContext = null;

                TableLineProperties tableLineProperties = tableCellProperty
                    .getLeftBorderLineProperties();

                // A vertically merged cell continues a span started above. Its left line is looked
                // up on the cell that starts the span, or on the same row's left neighbor, before
                // falling back to styles.
                if (tableCell.isVerticalMerge()) {
                    // When the span start has the same row span value, the start cell's left
                    // border is used directly, even if this cell has its own.
                    if (TableUtils.hasSameRowSpanValue(shape, rowIdx, colIdx)) {
                        tableLineProperties = getNeighborLeftLineContext(shape, rowIdx, colIdx);
                    } else if (tableLineProperties == null && 0 < colIdx) {
                            // This is the current row, not the previous one: the right border of
                            // the cell to the left describes the same shared edge.
                            TableRow preTableRow = shape.getTableRowList().get(rowIdx);
                            TableCell preTableCell = preTableRow.getTableCellList().get(colIdx - 1);
                            tableLineProperties =   preTableCell.getTableCellProperties()
                                    .getRightBorderLineProperties();
                    }
                    // If the left neighbor also had nothing, the span start cell's left border is
                    // tried last. This needs rowIdx > 0 and a span start somewhere above.
                    if (tableLineProperties == null) {
                        tableLineProperties = getNeighborLeftLineContext(shape, rowIdx, colIdx);
                    }
                }

                // Line properties that exist but hold a null line context give no line, and no
                // style fallback is tried for them.
                if (tableLineProperties != null) {
                    tableLineContext = tableLineProperties.getLineContext();
                } else {
                    // tableStyleElement is a cell's position.
                    DefaultTableStyle defaultTableStyle = TableStyleHandler.getTableStyle(shape);
                    // The else branch picks a style element by position. First/last column comes
                    // first and first/last row may override it; banding applies only when none of
                    // these marked the cell as special.
                    TableProperties tableProperties = shape.getTableProperties();

                    TableStyleContext tableStyleContext = null;
                    // Special marks a cell whose line comes from a first/last column or first/last
                    // row element, so that the banding steps below do not replace it.
                    boolean isSpecialBandingCase = false;
                    // Columns 0 and 1 both read the First_Colume element. The line between them is
                    // the first column's right edge, which is picked later for column 1.
                    if (colIdx <= 1 && tableProperties.isFirstColumn()) {
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.First_Colume);

                        // Column 0 counts as special when the element has a left border. Otherwise
                        // column 0 or 1 counts as special when it has a right border.
                        if (colIdx == 0 && null != tableStyleContext
                                && null != tableStyleContext.getLineContext(TableStyleBorderType.LeftBorder)) {
                            isSpecialBandingCase = true;
                        } else if (null != tableStyleContext
                                && null != tableStyleContext.getLineContext(TableStyleBorderType.RightBorder)) {
                            isSpecialBandingCase = true;
                        }
                    } else if (colIdx == shape.getColumnSize() - 1 && tableProperties.isLastColumn()) {
                        // The last column is special only when the Last_Colume element has a left
                        // border.
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.Last_Colume);
                        if (null != tableStyleContext
                                && null != tableStyleContext
                                .getLineContext(TableStyleBorderType.LeftBorder)) {
                            isSpecialBandingCase = true;
                        }
                    }

                    // Theme2 styles don't take the first row style at the top-right cell
                    // and at the second cell of the first row.
                    boolean isTheme2Style = isTheme2Style(defaultTableStyle);
                    // Theme2 exception cells are row 0 of column 1 and row 0 of the last column;
                    // for them the First_Row element is not taken here.
                    boolean isTheme2ExceptionCell = isTheme2Style
                            && ((rowIdx == 0 && shape.getColumnSize() - 1 == colIdx)
                                    || (rowIdx == 0 && colIdx == 1));

                    // The First_Row element always marks row 0 as special, whether or not it
                    // defines a left border, and it replaces any column element chosen above.
                    if (!isTheme2ExceptionCell && rowIdx == 0 && tableProperties.isFirstRow()) {
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.First_Row);
                        isSpecialBandingCase = true;
                    } else if (rowIdx == (shape.getRowSize() - 1) && tableProperties.isLastRow()) {
                        // The last row is special only when Last_Row has a left border; otherwise
                        // banding may still replace the element.
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.Last_Row);
                        if (null != tableStyleContext
                                && null != tableStyleContext
                                .getLineContext(TableStyleBorderType.LeftBorder)) {
                            isSpecialBandingCase = true;
                        }
                    }

                    // Banded columns.
                    if (!isSpecialBandingCase && tableProperties.isBandedColumns()) {
                        // The band count shifts by one when the first column is styled. With the
                        // first column on, column 1 gives 2, which is even, so Band_1_Vertical;
                        // column 2 gives 3, which is odd, so Band_2_Vertical.
                        int iBandnumber = colIdx;
                        if (tableProperties.isFirstColumn()) {
                            iBandnumber = iBandnumber + 1;
                        }
                        if ((iBandnumber % 2) == 0) {
                            tableStyleContext = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Band_1_Vertical);
                        } else {
                            tableStyleContext = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Band_2_Vertical);
                            // When there is no Band_2_Vertical style.
                            if (tableStyleContext == null) {
                                // A style without a second vertical band reuses the first one, so
                                // odd bands still get a line.
                                tableStyleContext = defaultTableStyle
                                        .getTableStyleContext(TableStyleElement.Band_1_Vertical);
                            }
                        } // if.
                    }

                    if (!isSpecialBandingCase && tableProperties.isBandedRows()
                            && tableProperties.isBandedColumns()) { // Banded rows and columns.
                        // With both banding kinds on, the parity of col (first column on) or col +
                        // 1 (off) chooses Band_1_Vertical for odd counts; other columns keep the
                        // element chosen above.
                        int bandNumber = tableProperties.isFirstColumn() ? colIdx : colIdx + 1;

                        if (bandNumber % 2 == 1) {
                            tableStyleContext = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Band_1_Vertical);
                        } // if.
                    } // if.

                    if (tableStyleContext != null) {
                        // Column 1 with a styled first column takes the element's right border,
                        // the edge that separates it from the first column; every other column
                        // takes the left border.
                        if (colIdx == 1 && tableProperties.isFirstColumn()) {
                            tableLineContext = tableStyleContext
                                    .getLineContext(TableStyleBorderType.RightBorder);
                        } else {
                            tableLineContext = tableStyleContext
                                    .getLineContext(TableStyleBorderType.LeftBorder);
                        } // if.
                    } // if.

                    // The outer left edge falls back to Whole_Table's left border. The chained
                    // call relies on the style always providing a Whole_Table element.
                    if (0 == colIdx) {
                        if (tableLineContext == null) {
                            tableLineContext = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Whole_Table)
                                    .getLineContext(TableStyleBorderType.LeftBorder);
                        }
                    } else {
                        if (tableLineContext == null) {
                            // Fall back to the inside vertical border.
                            TableStyleContext wholeTableStyleCtx = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Whole_Table);
                            // Interior edges fall back to the inside vertical border, and only
                            // when Whole_Table defines one; otherwise the context stays null and
                            // no line is drawn.
                            if (wholeTableStyleCtx != null
                                    && wholeTableStyleCtx
                                    .getLineContext(TableStyleBorderType.InsideVerticalBorder) != null) {
                                tableLineContext = wholeTableStyleCtx
                                        .getLineContext(TableStyleBorderType.InsideVerticalBorder);
                            }
                        } // if.
                    } // if.

                    // For the six Theme1 accent styles with a styled last row, every style-derived
                    // left line in the last row is dropped, whatever was resolved above.
                    boolean hasExceptionalLastRowCase = false;
                    if (rowIdx == (shape.getRowSize() - 1) && tableProperties.isLastRow()) {
                        if (defaultTableStyle instanceof TableStyle_Theme1_Accent1) {
                            hasExceptionalLastRowCase = true;
                        } else if (defaultTableStyle instanceof TableStyle_Theme1_Accent2) {
                            hasExceptionalLastRowCase = true;
                        } else if (defaultTableStyle instanceof TableStyle_Theme1_Accent3) {
                            hasExceptionalLastRowCase = true;
                        } else if (defaultTableStyle instanceof TableStyle_Theme1_Accent4) {
                            hasExceptionalLastRowCase = true;
                        } else if (defaultTableStyle instanceof TableStyle_Theme1_Accent5) {
                            hasExceptionalLastRowCase = true;
                        } else if (defaultTableStyle instanceof TableStyle_Theme1_Accent6) {
                            hasExceptionalLastRowCase = true;
                        }
                    }

                    // This clears only lines found through the style; explicit cell line
                    // properties in the last row are kept.
                    if (hasExceptionalLastRowCase) {
                        tableLineContext = null;
                    } // if.

                } // if.

                // A cell that continues a horizontal merge shares its interior with the cell to
                // its left, so no line is drawn on its left edge, even an explicit one.
                if (tableCell.isHorizontalMerge()) {
                    tableLineContext = null;
                } // if.

                // Row 0 opens the first run of the column, with the cell's own bounds as its
                // rectangle.
                if (rowIdx == 0) {
                    prevTableLineContext = tableLineContext;
                    cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                } else {
                    // Only a non-null context equal to the open one extends the run. A null
                    // context never merges, so each line-less cell starts its own run, which draws
                    // nothing.
                    if (prevTableLineContext != null
                            && prevTableLineContext.equals(tableLineContext)) {
                        cellBounds.add(tableBounds.getCellBounds(rowIdx, colIdx, false));
                    } else {
                        // The finished run is drawn as one vertical line on its left edge, from
                        // the top of its first cell to the bottom of its last.
                        drawBorderLine(canvas, prevTableLineContext, shape,
                                (float)cellBounds.getX(),
                                (float)cellBounds.getY(),
                                (float)cellBounds.getX(),
                                (float)cellBounds.getMaxY(), scale);

                        prevTableLineContext = tableLineContext;
                        cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                    }
                }

                // Only column 0 in the first or last row gets the corner extension, and only when
                // a line is pending, so the outer left edge covers the ends of the top and bottom
                // borders.
                boolean isNeedAdjust = (rowIdx == 0 || rowIdx == shape.getRowSize() - 1)
                       && colIdx == 0;

                if (isNeedAdjust) {
                    if (prevTableLineContext != null) {
                        TableCellProperties tableCellProperties = tableCell
                            .getTableCellProperties();
                        adjustCornerBorder(cellBounds, rowIdx, shape.getRowSize(), tableCellProperties);
                    }
                }

                // The last row flushes whatever run is still open, so every column ends with one
                // final draw call.
                if (rowIdx == shape.getRowSize() - 1) {
                    drawBorderLine(canvas, prevTableLineContext, shape,
                            (float)cellBounds.getX(),
                            (float)cellBounds.getY(),
                            (float)cellBounds.getX(),
                            (float)cellBounds.getMaxY(), scale);
                }
            } // for.

            // Cleared so the right-edge walk below starts its own rectangle.
            cellBounds = null;

            // Only the last column has a right edge that no neighbor's left line covers; it gets
            // its own walk with the same run merging.
            if (colIdx == shape.getColumnSize() - 1) { // Right line drawing.
                TableLineContext prevRightTableLineContext = null;
                for (int rowIdx = 0; rowIdx < rowSize; rowIdx++) {
                    TableRow tableRow = tableRowList.get(rowIdx);
                    TableCell tableCell = tableRow.getTableCellList().get(colIdx);
                    TableCellProperties tableCellProperty = tableCell.getTableCellProperties();
                    TableLineContext tableLineContext = null;
                    TableLineProperties tableLineProperties = tableCellProperty
                        .getRightBorderLineProperties();

                    // A horizontally merged cell in the last column has no right border of its
                    // own; the border of the cell that starts the span is used instead.
                    if (tableLineProperties == null) {
                        // HorizontalMerge case.
                        if (tableCell.isHorizontalMerge()) {
                            // The walk moves left until a cell with gridSpan above 1 is found,
                            // which is the span's start. It relies on such a cell existing to the
                            // left.
                            int neighborColumnIdx = colIdx - 1;
                            TableRow neighborTableRow = shape.getTableRowList().get(rowIdx);
                            TableCell neighborTableCell = neighborTableRow.getTableCellList().get(neighborColumnIdx);
                            while (neighborTableCell.getGridSpan() <= 1) { // Find a cell that has gridSpan attribute.
                            	neighborColumnIdx--;
                                neighborTableCell = neighborTableRow.getTableCellList().get(neighborColumnIdx);
                            }

                            // If that start cell itself continues a vertical span, the walk moves
                            // up the same column to the row whose cell has a rowSpan above 1.
                            if (neighborTableCell.isVerticalMerge()) {
	                            int neighborRowIdx = rowIdx - 1;
	                            TableRow neighborRow = shape.getTableRowList().get(neighborRowIdx);
	                            neighborTableCell = neighborRow.getTableCellList().get(neighborColumnIdx);

	                            while (neighborTableCell.getRowSpan() <= 1) { // Find a cell that has rowspan attribute.
	                                neighborRow = shape.getTableRowList().get(--neighborRowIdx);
	                                neighborTableCell = neighborRow.getTableCellList().get(neighborColumnIdx);
	                            }
                            }

                            // The start cell's right border stands for the whole merged area's
                            // right edge.
                            tableLineProperties = neighborTableCell.getTableCellProperties()
                                    .getRightBorderLineProperties();
                        }
                    } // if.

                    if (tableLineProperties != null) {
                        tableLineContext = tableLineProperties.getLineContext();
                    } else {

                        // With no explicit right border, the style element for the cell's position
                        // supplies one, from getTableStyleContext below.
                        TableStyleContext tableStyleContext = getTableStyleContext(shape, rowIdx,
                                colIdx);
                        if (null != tableStyleContext) {
                            tableLineContext = tableStyleContext
                                    .getLineContext(TableStyleBorderType.RightBorder);
                        }
                        // There is no RightBorder.
                        if (tableLineContext == null) {
                            // If the position's element has no right border, Whole_Table's right
                            // border is used; this chain also assumes a Whole_Table element.
                            tableLineContext = TableStyleHandler.getTableStyle(shape)
                                    .getTableStyleContext(TableStyleElement.Whole_Table)
                                    .getLineContext(TableStyleBorderType.RightBorder);
                        }
                    }

                    // Runs for the right edge use their own previous-context variable, so they
                    // never merge with the left-line runs of the same column.
                    if (rowIdx == 0) {
                        prevRightTableLineContext = tableLineContext;
                        cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                    } else {
                        if (prevRightTableLineContext != null
                                && prevRightTableLineContext.equals(tableLineContext)) {
                            cellBounds.add(tableBounds.getCellBounds(rowIdx, colIdx, false));
                        } else {
                            // Drawn at maxX, the right edge of the run's rectangle.
                            drawBorderLine(canvas, prevRightTableLineContext, shape,
                                    (float)cellBounds.getMaxX(),
                                    (float)cellBounds.getY(),
                                    (float)cellBounds.getMaxX(),
                                    (float)cellBounds.getMaxY(), scale);

                            prevRightTableLineContext = tableLineContext;
                            cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                        }
                    } // if.

                    // Adjust right most cell and TR cell. 
                    boolean isNeedAdjust = (rowIdx == 0 || rowIdx == shape.getRowSize() - 1)
                            && colIdx == shape.getColumnSize() - 1;

                    // Top-right and bottom-right corners are extended by half the top or bottom
                    // border, like the left edge.
                    if (isNeedAdjust) {
                        if (prevRightTableLineContext != null) {
                            TableCellProperties tableCellProperties = tableCell
                                .getTableCellProperties();
                            adjustCornerBorder(cellBounds, rowIdx, shape.getRowSize(), tableCellProperties);
                        }
                    }

                    // Flushes the final open run of the right edge.
                    if (rowIdx == shape.getRowSize() - 1) {
                        drawBorderLine(canvas, prevRightTableLineContext, shape,
                                (float)cellBounds.getMaxX(),
                                (float)cellBounds.getY(),
                                (float)cellBounds.getMaxX(),
                                (float)cellBounds.getMaxY(), scale);
                    }
                } // for.
            } // if.

        } // for each column.
    }
    
    /**
     * Draw a table background.
     */
    public static void drawTableBackground(Canvas canvas, ShowTableShape shape,
        DefaultTableStyle tableStyle, RectangularBounds tableBounds, IDrawingCancelInfo cancelInfo) {

        // The background rectangle is in table-local coordinates: the origin and the size of the
        // table bounds.
        Rectangle2D rect = new Rectangle2D.Float();
        rect.setRect(0, 0, tableBounds.getWidth(), tableBounds.getHeight());

        TableFillContext tableFillContext = shape.getTableProperties().getFillContext();

        // Without a table-level fill, the fill is built from the theme fill style that the table
        // style refers to.
        if (tableFillContext == null) {
            // If there is no background fill color, we will check it
            // from the table style
            Slide slide = (Slide)shape.getContainer();
            // These casts require the shape to sit directly on a Slide whose drawing group
            // container is the ShowDoc; any other container throws ClassCastException.
            ShowDoc showDoc = (ShowDoc) slide.getDrawingGroupContainer();
            Integer stylidx = tableStyle.getBackgroundFillRef();

            // A style with no background fill reference leaves the context null, and nothing is
            // painted.
            if (null != stylidx) {
                FillFormatContext fillFmtContext = ShowDocUtil.getFillStyleFromTheme(
                    showDoc, slide, stylidx);
                if (fillFmtContext != null) {

                    // When the style also names a background color, every gradient stop is
                    // recolored to it and keeps its position.
                    MSOColor msoColor = tableStyle.getBackgroundFillColor();
                    if (null != msoColor) {
                        GradientColorElement[] gradientColors = fillFmtContext.gradClrs;

                        // Entries of the gradient array from the theme fill are replaced in place
                        // before the fill format is converted.
                        for (int i = 0; i < gradientColors.length; i++) {
                            GradientColorElement clr = gradientColors[i];
                            DrawingMLMSOColor drawingMLMSOColor = null;
                            // For DrawingML theme colors, the color operations are copied onto the
                            // style's color, so changes such as tint or shade still apply to it.
                            if (clr.c instanceof DrawingMLMSOColor) {
                                DrawingMLMSOColor dml = (DrawingMLMSOColor) clr.c;
                                // keep the theme color's operations on the style's background color.
                                drawingMLMSOColor = new DrawingMLMSOColor(msoColor);
                                drawingMLMSOColor.setColorOperation(dml.getColorOperation());
                            } else {
                                drawingMLMSOColor = new DrawingMLMSOColor(msoColor);
                            }
                            gradientColors[i] = new GradientColorElement(drawingMLMSOColor, clr.pos);
                        }
                    }
                    // The possibly recolored fill format becomes a table fill context, so both
                    // sources go through the same switch below.
                    tableFillContext = TableUtils.fillFormatToFillContext(fillFmtContext
                        .getResultFillFormat());
                }
            }
        }

        Paint p = null;

        // No fill context means no paint and no drawing.
        if (null == tableFillContext) {
            // do nothing
        } else {
            // NoFill and TableStyleFill leave the paint null; every other type builds a fill paint
            // sized to the whole table.
            switch (tableFillContext.fillType) {
                case NoFill:
                    // do nothing.
                    break;

                case SolidFill:
                    p = PaintFactory.createFillPaint(shape, TableUtils.fillContextToFillFormat(tableFillContext),
                        (int) rect.getWidth(), (int)rect.getHeight(), cancelInfo);
                    break;

                case PatternFill:
                case TextureFill:
                case PictureFill:
                case GradientFill:
                    p = PaintFactory
                            .createFillPaint(shape, TableUtils.fillContextToFillFormat(tableFillContext),
                                (int) rect.getWidth(), (int) rect.getHeight(), cancelInfo);
                    break;
                // A style-driven fill is not painted at table level; draw() resolves style fills
                // per cell.
                case TableStyleFill:
                    break;
            } // switch.
        } // if.

        // The rectangle is drawn only when a paint was made.
        if (null != p) {
            RectF rectF = new RectF((float) rect.getX(), (float) rect.getY(), (float) rect.getMaxX(),
                    (float) rect.getMaxY());
            canvas.drawRect(rectF, p);
        } // if.
    }

    /**
     * Render table text.
     * 
     * @param canvas a canvas
     * @param shape a ShowTableShape instance
     * @param scale
     */
    private void drawTableCellText(Canvas canvas, ShowTableShape shape, float scale) {
        // Lays out each cell's rectangle from the column widths and row heights and draws the text
        // of every cell that is not a merge continuation. It uses the same x/y walk as the cell
        // fills in draw().
        Rectangle2D.Float cellBounds;
        int columnSpan;
        int rowSpan;

        float[] colWidths = tableBounds.getColumnWidth();
        float[] rowHeights = tableBounds.getRowHeight();
        TableElementList<TableRow> tableRowList = shape.getTableRowList();
        float y = 0;

        // y is the top of the current row, found by adding the heights of all rows above it.
        for (int r = 0; r < tableRowList.size(); r++) {
            TableElementList<TableCell> cellList = tableRowList.get(r).getTableCellList();
            float x = 0;
            
            for (int c = 0; c < cellList.size(); c++) {
                cellBounds = new Rectangle2D.Float();
                TableCell cell = cellList.get(c);
                
                // get cell size
                columnSpan = cell.getGridSpan();
                // A spanning cell's width is the sum of its columns. For widths 100, 50, 80 and
                // gridSpan 2 at column 0, the width is 150.
                if (columnSpan > 1) {
                    float columnSpanW = 0;
                    // The sum reads colWidths[c .. c + span - 1], so a span must not run past the
                    // last column.
                    for (int i = c; i < cell.getGridSpan() + c; i++) {
                        columnSpanW += colWidths[i];
                    }
                    // The height is 0 for now and is set just below from the row span.
                    cellBounds.setRect(x, y, columnSpanW, 0);
                } else {
                    cellBounds.setRect(x, y, colWidths[c], 0);
                }

                rowSpan = cell.getRowSpan();
                // Row spans sum the heights of the following rows the same way, so a rowSpan of 2
                // at row 3 covers rows 3 and 4.
                if (rowSpan > 1) {
                    float rowSpanH = 0;
                    for (int i = r; i < cell.getRowSpan() + r; i++) {
                        rowSpanH += rowHeights[i];
                    }
                    cellBounds.height = rowSpanH;
                } else {
                    cellBounds.height = rowHeights[r];
                }
                
                // draw cell text
                if ((!cell.isHorizontalMerge()) && !cell.isVerticalMerge()) {
                    // Only span start cells and plain cells draw text, inside the full merged
                    // rectangle.
                    drawNonSelectedCellText(canvas, cell, cellBounds, scale, r, c);
                }

                // Continuation cells of a horizontal merge do not advance x, because the start
                // cell's width already includes their columns. With the example above, x is 150 at
                // both columns 1 and 2.
                x = cell.isHorizontalMerge().booleanValue() ? x : x + cellBounds.width;
            }

            // Rows advance by their own height only, whatever row spans their cells have.
            y = rowHeights[r] + y;
        }
    }

    /**
     * Draw the row border-lines.
     * 
     * @param canvas a canvas
     * @param shape a ShowTableShape instance
     * @param tableRowList a table row list.
     * @param scale 
     */
    private void drawTopBottomBorders(Canvas canvas, ShowTableShape shape,
            TableElementList<TableRow> tableRowList, float scale) {

        // Draws the horizontal lines row by row, walking the columns left to right. Each cell's
        // top line is resolved, and runs of equal contexts are drawn as one line along the run's
        // top edge. The last row gets a second walk for the table's bottom edge.
        int size = shape.getColumnSize();
        // Declared outside the row loop, but every row opens a new rectangle at column 0 before
        // using it.
        Rectangle2D cellBounds = null;
        for (int rowIdx = 0; rowIdx < shape.getRowSize(); rowIdx++) {
            TableElementList<TableCell> tableCellList = tableRowList.get(rowIdx).getTableCellList();
            TableLineContext prevTableLineContext = null;

            for (int colIdx = 0; colIdx < size; colIdx++) {
                TableCell tableCell = tableCellList.get(colIdx);
                TableCellProperties tableCellProperty = tableCell.getTableCellProperties();
                TableLineContext tableLineContext = null;
                TableLineProperties tableLineProperties = tableCellProperty
                    .getTopBorderLineProperties();

                // A horizontally merged cell continues a span started to its left. Its top line
                // comes from the cell that starts the span, or from the bottom of the cell above.
                if (tableCell.isHorizontalMerge()) {
                    // With the same grid span value, the span start cell's top border is used
                    // directly.
                    if (TableUtils.hasSameGridSpanValue(shape, rowIdx, colIdx)) {
                        tableLineProperties = getNeighborTopLineContext(shape, rowIdx, colIdx);
                    } else if (tableLineProperties == null && 0 < rowIdx) {
                            // The cell above in the same column shares this edge, so its bottom
                            // border stands in for the missing top border.
                            TableRow preTableRow = shape.getTableRowList().get(rowIdx - 1);
                            TableCell preTableCell = preTableRow.getTableCellList().get(colIdx);
                            tableLineProperties = preTableCell.getTableCellProperties()
                                    .getBottomBorderLineProperties();
                    }
                    // As a last resort, the span start's top border is used. This needs colIdx > 0
                    // and a span start to the left.
                    if (tableLineProperties == null) {
                        tableLineProperties = getNeighborTopLineContext(shape, rowIdx, colIdx);
                    } // if.
                }

                // As with vertical lines, line properties with a null context give no line, and no
                // style fallback is tried.
                if (tableLineProperties != null) {
                    tableLineContext = tableLineProperties.getLineContext();
                } else {
                    // tableStyleElement is a cell's position.
                    DefaultTableStyle defaultTableStyle = TableStyleHandler.getTableStyle(shape);
                    TableProperties tableProperties = shape.getTableProperties();

                    TableStyleContext tableStyleContext = null;
                    boolean isSpecialBandingCase = false;

                    // Column elements are chosen first, and Last_Colume overrides First_Colume in
                    // a one-column table. Neither marks the cell special, so row and banding rules
                    // may still replace them.
                    if (colIdx <= 1 && tableProperties.isFirstColumn()) {
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.First_Colume);
                    }

                    if (colIdx == shape.getColumnSize() - 1 && tableProperties.isLastColumn()) {
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.Last_Colume);
                    }
                    
                    // Rows 0 and 1 both read First_Row. Row 1's top edge is the first row's bottom
                    // edge, which is picked below.
                    if (rowIdx <= 1 && tableProperties.isFirstRow()) {
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.First_Row);
                        isSpecialBandingCase = true;
                    }

                    // Last_Row is checked after First_Row, so in a two-row table row 1 takes
                    // Last_Row.
                    if (rowIdx == shape.getRowSize() - 1 && tableProperties.isLastRow()) {
                        tableStyleContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.Last_Row);
                        isSpecialBandingCase = true;
                    }

                    // Banded rows.
                    if (!isSpecialBandingCase && tableProperties.isBandedRows()) {
                        // The same shift as for columns: with the first row styled, row 1 gives 2,
                        // which is even, so Band_1_Horizontal, and row 2 gives 3, which is odd, so
                        // Band_2_Horizontal.
                        int iBandnumber = rowIdx;
                        if (tableProperties.isFirstRow()) {
                            iBandnumber = iBandnumber + 1;
                        }

                        if ((iBandnumber % 2) == 0) {
                            tableStyleContext = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                        } else {
                            tableStyleContext = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Band_2_Horizontal);
                            // When there is no Band_2_Horizontal style.
                            if (tableStyleContext == null) {
                                tableStyleContext = defaultTableStyle
                                        .getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                            }
                        } // if.
                    } // if.

                    if (tableStyleContext != null) {
                        // Row 1 under a styled first row takes First_Row's bottom border, unless
                        // row 1 is also a styled last row, in which case Last_Row's top border is
                        // used.
                        if (rowIdx == 1 && tableProperties.isFirstRow()
                                && !(rowIdx == shape.getRowSize() - 1 && tableProperties.isLastRow())) {
                            tableLineContext = tableStyleContext
                                    .getLineContext(TableStyleBorderType.BottomBorder);
                        } else {
                            tableLineContext = tableStyleContext
                                    .getLineContext(TableStyleBorderType.TopBorder);
                        } // if.
                    } // if.

                    // The table's top edge falls back to Whole_Table's top border, assuming the
                    // style has a Whole_Table element.
                    if (0 == rowIdx) {
                        if (tableLineContext == null) {
                            tableLineContext = defaultTableStyle
                                .getTableStyleContext(TableStyleElement.Whole_Table).getLineContext(
                                    TableStyleBorderType.TopBorder);
                        }
                    } else {
                        if (tableLineContext == null) {
                            // Fall back to the inside horizontal border.
                            TableStyleContext wholeTableStyleCtx = defaultTableStyle
                                    .getTableStyleContext(TableStyleElement.Whole_Table);
                            // Interior horizontal edges fall back to the inside horizontal border,
                            // only if Whole_Table defines one.
                            if (wholeTableStyleCtx != null
                                    && wholeTableStyleCtx
                                    .getLineContext(TableStyleBorderType.InsideHorizontalBorder) != null) {
                                tableLineContext = wholeTableStyleCtx
                                        .getLineContext(TableStyleBorderType.InsideHorizontalBorder);
                            }
                        } // if.
                    } // if.

                    // TableStyle_Theme2 styles leave out some corner borders.
                    if (isTheme2Style(defaultTableStyle)) {
                        // For Theme2 styles, three style-derived lines are removed: the line below
                        // the first row in the last column, and the top lines of the last row's
                        // first and last cells, each only when the matching first/last flags are
                        // set.
                        if (tableProperties.isFirstRow() && tableProperties.isLastColumn()
                                && rowIdx == 1 && colIdx == shape.getColumnSize() - 1) {
                            tableLineContext = null;
                        } else if (tableProperties.isLastRow()) {
                            if (tableProperties.isFirstColumn()
                                    && rowIdx == shape.getRowSize() - 1 && colIdx == 0) {
                                tableLineContext = null;
                            } else if (tableProperties.isLastColumn()
                                    && rowIdx == shape.getRowSize() - 1
                                    && shape.getColumnSize() - 1 == colIdx) {
                                tableLineContext = null;
                            }
                        } // if.
                    }
                } // if.

                // A vertically merged cell shares its interior with the cell above, so its top
                // edge never gets a line, even an explicit one.
                if (tableCell.isVerticalMerge()) {
                    tableLineContext = null;
                }

                // Column 0 opens the row's first run with that cell's bounds.
                if (colIdx == 0) {
                    prevTableLineContext = tableLineContext;
                    cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                } else {
                    // Equal non-null contexts extend the run to the right; a null or different
                    // context ends it.
                    if (prevTableLineContext != null
                            && prevTableLineContext.equals(tableLineContext)) {
                        cellBounds.add(tableBounds.getCellBounds(rowIdx, colIdx, false));
                    } else {
                        // The finished run is drawn along its top edge, from its left x to its
                        // right x.
                        drawBorderLine(canvas, prevTableLineContext, shape, (float)cellBounds.getX(),
                                (float)cellBounds.getY(), (float)cellBounds.getMaxX(),
                                (float)cellBounds.getY(), scale);

                        prevTableLineContext = tableLineContext;
                        cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                    }
                }

                // The last column flushes the open run; this method makes no corner adjustment.
                if (colIdx == shape.getColumnSize() - 1) {
                    drawBorderLine(canvas, prevTableLineContext, shape, (float)cellBounds.getX(),
                            (float)cellBounds.getY(), (float)cellBounds.getMaxX(),
                            (float)cellBounds.getY(), scale);
                }
            } // for.

            // Reset so the bottom-edge walk starts its own rectangle.
            cellBounds = null;

            // Only the last row has a bottom edge that no row below covers.
            if (rowIdx == shape.getRowSize() - 1) { // Border-Line drawing at a bottom.
                TableLineContext prevBottomTableLineContext = null;
                for (int colIdx = 0; colIdx < size; colIdx++) {
                    TableCell tableCell = tableCellList.get(colIdx);
                    TableCellProperties tableCellProperty = tableCell.getTableCellProperties();
                    TableLineContext tableLineContext = null;
                    TableLineProperties tableLineProperties = tableCellProperty
                        .getBottomBorderLineProperties();

                    if (tableLineProperties == null) {
                        // VerticalMerge case.
                        if (tableCell.isVerticalMerge()) {
                            // A vertically merged bottom cell has no bottom border of its own, so
                            // the walk goes up the column to the cell with rowSpan above 1 that
                            // starts the span. It relies on one existing above.
                            int neighborRowIdx = rowIdx - 1;
                            TableRow neighborTableRow = shape.getTableRowList().get(neighborRowIdx);
                            TableCell neighborTableCell = neighborTableRow.getTableCellList().get(colIdx);

                            while (neighborTableCell.getRowSpan() <= 1) { // Find a cell that has rowspan attribute.
                                neighborTableRow = shape.getTableRowList().get(--neighborRowIdx);
                                neighborTableCell = neighborTableRow.getTableCellList().get(colIdx); 
                            }

                            // If that start cell continues a horizontal span, the walk goes left
                            // to the cell with gridSpan above 1, so the block's top-left cell
                            // supplies the border.
                            if (neighborTableCell.isHorizontalMerge()) {
                                int neighborColumnIdx = colIdx - 1;
                                TableRow preTableRow = shape.getTableRowList().get(neighborRowIdx);
                                TableCell neighborCell = preTableRow.getTableCellList().get(neighborColumnIdx);
                                while (neighborCell.getGridSpan() <= 1) { // Find a cell that has gridSpan attribute.
                                	neighborCell = preTableRow.getTableCellList().get(--neighborColumnIdx);
                                }
                                neighborTableCell = neighborCell;
                            }

                            tableLineProperties = neighborTableCell.getTableCellProperties()
                                    .getBottomBorderLineProperties();
                        }
                    } // if.

                    if (tableLineProperties != null) {
                        tableLineContext = tableLineProperties.getLineContext();
                    } else {
                        // With no explicit border, the position's style element supplies the
                        // bottom line, falling back to Whole_Table's bottom border.
                        TableStyleContext tableStyleContext = getTableStyleContext(shape, rowIdx,
                                colIdx);
                        if (null != tableStyleContext) {
                            tableLineContext = tableStyleContext
                                    .getLineContext(TableStyleBorderType.BottomBorder);
                        }
                        // Fall back to the whole table's bottom border.
                        if (tableLineContext == null) {
                            tableLineContext = TableStyleHandler.getTableStyle(shape)
                                    .getTableStyleContext(TableStyleElement.Whole_Table)
                                    .getLineContext(TableStyleBorderType.BottomBorder);
                        }
                    }

                    // Bottom runs use their own previous-context variable and are drawn along
                    // maxY.
                    if (colIdx == 0) {
                        prevBottomTableLineContext = tableLineContext;
                        cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                    } else {
                        if (prevBottomTableLineContext != null
                                && prevBottomTableLineContext.equals(tableLineContext)) {
                            cellBounds.add(tableBounds.getCellBounds(rowIdx, colIdx, false));
                        } else {
                            drawBorderLine(canvas, prevBottomTableLineContext, shape,
                                    (float)cellBounds.getX(), (float)cellBounds.getMaxY(),
                                    (float)cellBounds.getMaxX(), (float)cellBounds.getMaxY(), scale);

                            prevBottomTableLineContext = tableLineContext;

                            cellBounds = tableBounds.getCellBounds(rowIdx, colIdx, false);
                        }
                    }

                    // The final bottom run is flushed at the last column.
                    if (colIdx == shape.getColumnSize() - 1) {
                        drawBorderLine(canvas, prevBottomTableLineContext, shape,
                                (float)cellBounds.getX(), (float)cellBounds.getMaxY(),
                                (float)cellBounds.getMaxX(), (float)cellBounds.getMaxY(), scale);
                    }
                } // for.
            } // if.

        } // for each row.

    }

    /**
     * Get a left borderLine, that is a VerticalMergeCell. 
     * 
     * @param shape a ShowTableShape instance
     * @param rowIdx a row index
     * @param colIdx a column index
     * @return TableLineProperties
     */
    private static TableLineProperties getNeighborLeftLineContext(ShowTableShape shape, int rowIdx,
            int colIdx) {

        // Finds the cell that starts the vertical span containing (rowIdx, colIdx) and returns its
        // left border properties, which may be null.
        TableLineProperties tableLineProperties = null;

        int neighborRowIdx = rowIdx - 1;
        TableRow neighborTableRow = shape.getTableRowList().get(neighborRowIdx);
        TableCell neighborTableCell = neighborTableRow.getTableCellList().get(colIdx);

        // The walk goes upward one row at a time. It needs rowIdx > 0 and a cell with rowSpan
        // above 1 somewhere above in the column; the loop has no other stop.
        while (neighborTableCell.getRowSpan() <= 1) { // Find a cell that has rowspan attribute.
        	neighborTableRow = shape.getTableRowList().get(--neighborRowIdx);
        	neighborTableCell = neighborTableRow.getTableCellList().get(colIdx);
        } // while.

        tableLineProperties = neighborTableCell.getTableCellProperties()
                .getLeftBorderLineProperties();

        return tableLineProperties;
    }

    /**
     * Get a top borderLine, that is a HorizontalMergeCell. 
     * 
     * @param shape a ShowTableShape instance
     * @param rowIdx a row index
     * @param colIdx a column index
     * @return TableLineProperties
     */
    private static TableLineProperties getNeighborTopLineContext(ShowTableShape shape, int rowIdx,
            int colIdx) {

        // Finds the cell that starts the horizontal span containing (rowIdx, colIdx) and returns
        // its top border properties, which may be null.
        TableLineProperties tableLineProperties = null;

        int neighborColumnIdx = colIdx - 1;
        TableRow neighborTableRow = shape.getTableRowList().get(rowIdx);
        TableCell neighborTableCell = neighborTableRow.getTableCellList().get(neighborColumnIdx);

        // The walk goes left one column at a time. It needs colIdx > 0 and a cell with gridSpan
        // above 1 to the left; there is no other stop.
        while (neighborTableCell.getGridSpan() <= 1) { // Find a cell that has gridSpan attribute.
            neighborColumnIdx--;
            neighborTableCell = neighborTableRow.getTableCellList().get(neighborColumnIdx);
        } // while.

        tableLineProperties = neighborTableCell.getTableCellProperties()
                .getTopBorderLineProperties();

        return tableLineProperties;
    }

    /**
     * Returns the table style context for a cell position.
     * 
     * @param shape a ShowTableShape instance
     * @param rowIdx a row index
     * @param colIdx a column index
     * @return tableStyleContext
     */
    private TableStyleContext getTableStyleContext(ShowTableShape shape, int rowIdx, int colIdx) {
        // Chooses the style element for an outer-edge cell. First/last column comes first, and
        // first/last row overrides it. Banding applies only if nothing was chosen, and Whole_Table
        // is the final fallback, so the result is null only if the style has no Whole_Table
        // element.
        TableStyleContext tableStyleContext = null;
        TableProperties tableProperties = shape.getTableProperties();

        DefaultTableStyle defaultTableStyle = TableStyleHandler.getTableStyle(shape);

        // Unlike the border passes, only column 0 counts as the first column here.
        if (tableProperties.isFirstColumn() && 0 == colIdx) {
            tableStyleContext = defaultTableStyle
                    .getTableStyleContext(TableStyleElement.First_Colume);
        } else if (tableProperties.isLastColumn()
                && shape.getColumnSize() - 1 == colIdx) {
            tableStyleContext = defaultTableStyle
                    .getTableStyleContext(TableStyleElement.Last_Colume);
        }

        // A row element replaces any column element, so a corner cell in a styled first row uses
        // First_Row.
        if (tableProperties.isFirstRow() && isFirstRow(rowIdx)) {
            tableStyleContext = defaultTableStyle
                    .getTableStyleContext(TableStyleElement.First_Row);
        } else if (tableProperties.isLastRow()) {
            if (isLastRow(shape, rowIdx)) {
                tableStyleContext = defaultTableStyle
                        .getTableStyleContext(TableStyleElement.Last_Row);
            }
        }

        // Banding.
        if (tableStyleContext == null) {
            // Banding is tried only when no first/last element applied, or when the one that
            // applied returned null.
            if (tableProperties.isBandedRows()) { // Banded rows.
                TableStyleElement bandElement = TableStyleElement.Band_1_Horizontal;
                int iBandnumber = rowIdx;
                // Here the parity is the other way round from the border passes. With the first
                // row on, row 1 is odd and gives Band_1_Horizontal, and row 2 gives
                // Band_2_Horizontal; with it off, row 0 becomes 1 and gives Band_1_Horizontal.
                iBandnumber = tableProperties.isFirstRow() ? iBandnumber : iBandnumber + 1;

                if (iBandnumber % 2 == 0) {
                    bandElement = TableStyleElement.Band_2_Horizontal;
                } // if.

                tableStyleContext = defaultTableStyle.getTableStyleContext(bandElement);
            } else if (tableProperties.isBandedColumns()) { // Banded columns.
                TableStyleElement bandElement = TableStyleElement.Band_1_Vertical;

                int iBandnumber = colIdx;
                // Column banding follows the same rule and is used only when rows are not banded.
                iBandnumber = tableProperties.isFirstColumn() ? iBandnumber : iBandnumber + 1;

                if (iBandnumber % 2 == 0) {
                    bandElement = TableStyleElement.Band_2_Vertical;
                } // if.
                tableStyleContext = defaultTableStyle.getTableStyleContext(bandElement);
            } // if.

            if (tableProperties.isBandedRows() && tableProperties.isBandedColumns()) { // Banded rows and columns.
                // The parameter itself is shifted. With both banding kinds on, an odd shifted
                // column replaces the row band with Band_1_Vertical; even columns keep the row
                // band.
                colIdx = tableProperties.isFirstColumn() ? colIdx : colIdx + 1;

                if (colIdx % 2 == 1) {
                    tableStyleContext = defaultTableStyle
                            .getTableStyleContext(TableStyleElement.Band_1_Vertical);
                } // if.
            } // if.
        } // if.

        // Also covers a band element that the style does not define.
        if (tableStyleContext == null) {
            tableStyleContext = defaultTableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        } // if.

        return tableStyleContext;
    }

    /**
     * Return true, if it's a first TableRow
     */
    private static boolean isFirstRow(int row) {
        return row == 0;
    }

    /**
     * Return true, if it's a last TableRow.
     */
    private static boolean isLastRow(ShowTableShape shape, int row) {
        return shape.getRowSize() - 1 == row;
    }
    
    /**
     * Return true, if the style is one of the TableStyle_Theme2 accent styles.
     * 
     * @param tableStylePattern a table style
     * @return whether it's a Theme2 style
     */
    private static boolean isTheme2Style(DefaultTableStyle tableStylePattern) {
        // True only for the six Theme2 accent style classes, or their subclasses.
        boolean isTheme2Style = false;

        if (tableStylePattern instanceof TableStyle_Theme2_Accent1) {
            isTheme2Style = true;
        } else if (tableStylePattern instanceof TableStyle_Theme2_Accent2) {
            isTheme2Style = true;
        } else if (tableStylePattern instanceof TableStyle_Theme2_Accent3) {
            isTheme2Style = true;
        } else if (tableStylePattern instanceof TableStyle_Theme2_Accent4) {
            isTheme2Style = true;
        } else if (tableStylePattern instanceof TableStyle_Theme2_Accent5) {
            isTheme2Style = true;
        } else if (tableStylePattern instanceof TableStyle_Theme2_Accent6) {
            isTheme2Style = true;
        }

        return isTheme2Style;
    }


    // START of IShapeRenderer implements

    @Override
    public final void draw(Canvas canvas, Rect clipRect, float scale) {
        // The clip rectangle is also used as the drawing location.
        draw(canvas, clipRect, new RectF(clipRect), scale);
    }

    /**
     * Draws at the given location without scaling.
     */
    @Override
    public final void draw(Canvas canvas, Rect clipRect, RectF location) {
        draw(canvas, clipRect, location, 1.0f);
    }

    /**
     * Main entry point. Every drawing step below works relative to the location's top-left corner.
     */
    @Override
    public final void draw(Canvas canvas, Rect clipRect, RectF location, float scale) {

        ShowTableShape shape = model;

        // The save/restore pair around the whole pass keeps the translation from leaking into the
        // caller's canvas.
        canvas.save();
        canvas.translate(location.left, location.top);

        // Draw Table Background
        drawTableBackground(canvas, shape, TableStyleHandler.getTableStyle(shape), tableBounds.getBounds(), cancelInfo);

        // Render table cells

        float[] colWidths = tableBounds.getColumnWidth();
        // The cell walk below matches drawTableCellText, so fills and text use the same
        // rectangles.
        float[] rowHeights = tableBounds.getRowHeight();
        TableElementList<TableRow> rows = shape.getTableRowList();
        float y = 0;

        // Cell fills are painted before any border, so border lines are drawn on top of them.
        for (int r = 0; r < rows.size(); r++) {
            TableElementList<TableCell> cells = rows.get(r).getTableCellList();
            float x = 0;

            for (int c = 0; c < cells.size(); c++) {
                // w and h start at zero for every cell and collect the widths and heights of the
                // columns and rows it spans.
                float w = 0, h = 0;
                TableCell cell = cells.get(c);
                
                // calculate cell size
                if (cell.getGridSpan() > 1) {
                    // Same span sum as in the text pass. For a gridSpan of 3 at column 1, w =
                    // colWidths[1] + colWidths[2] + colWidths[3].
                    for (int i = c; i < cell.getGridSpan() + c; i++) {
                        w += colWidths[i];
                    }
                } else {
                    w += colWidths[c];
                }

                // Row spans sum the heights of the following rows, so a span must not run past the
                // last row.
                if (cell.getRowSpan() > 1) {
                    for (int i = r; i < cell.getRowSpan() + r; i++) {
                        h += rowHeights[i];
                    }
                } else {
                    h += rowHeights[r];
                }
                
                // render cell                
                if ((!cell.isHorizontalMerge()) && !cell.isVerticalMerge()) {
                    // Only cells that start a span or are not merged get a fill, covering their
                    // whole merged area.
                    Rectangle2D cellBounds = new Rectangle2D.Float(x, y, w, h);

                    Paint p = null;

                    // draw cell background
                    TableFillContext fc = cell.getTableCellProperties().getFillContext();
                    // Cells without a fill context get no fill here; the table background drawn
                    // earlier shows through.
                    if (fc != null) {
                        switch (fc.fillType) {
                            case NoFill:
                                // do nothing.
                                break;
        
                            case SolidFill:
                                p = PaintFactory.createFillPaint(shape, TableUtils.fillContextToFillFormat(fc),
                                        (int) cellBounds.getWidth(), (int) cellBounds.getHeight(), cancelInfo);
                                break;
        
                            case PictureFill:
                            case PatternFill:
                            case TextureFill:
                            case GradientFill:
                                p = PaintFactory.createFillPaint(shape, TableUtils.fillContextToFillFormat(fc),
                                        (int) cellBounds.getWidth(), (int) cellBounds.getHeight(), cancelInfo);
                                break;
        
                            case TableStyleFill:
                                // A style-driven fill resolves the cell's style element by
                                // position, as for outer borders.
                                TableStyleContext tableStyleContext = getTableStyleContext(shape, r, c);
                                
                                // Gradient style fills copy type, colors, angle and focus into a
                                // new FillFormat so PaintFactory can build a cell-sized gradient
                                // paint.
                                if (tableStyleContext.isGradientFillStyle()) {
                                    FillFormat fillFormat = new FillFormat();
                                    TableGradientFillContext gradientFc = tableStyleContext.getGradientFillColor(shape);                                 
                                    fillFormat.setType(gradientFc.gradientType);
                                    fillFormat.setGradientColors(gradientFc.gradientColors);
                                    fillFormat.setGradientAngle(gradientFc.gradientAngle);
                                    fillFormat.setGradientFocus(gradientFc.gradientFocus);
                                    p = PaintFactory.createFillPaint(shape, fillFormat,
                                            (int) cellBounds.getWidth(), (int) cellBounds.getHeight(), cancelInfo);
                                } else {
                                    TableProperties tableProperties;
                                    DefaultTableStyle tableStyle;
                                    // A solid style fill uses the element's background color. When
                                    // that is null, another element is chosen below.
                                    Color bgColor = tableStyleContext.getBackgroundColor(shape);
                                    // A last-row cell whose element has no color falls back to
                                    // Whole_Table's color only when the last row is styled;
                                    // otherwise it stays unfilled.
                                    if (bgColor == null && isLastRow(shape, r)) {
                                        tableProperties = shape.getTableProperties();
                                        if (tableProperties.isLastRow()) {
                                            bgColor = TableStyleHandler.getTableStyle(shape)
                                                .getTableStyleContext(TableStyleElement.Whole_Table)
                                                .getBackgroundColor(shape);     
                                        }
                                    } else if (bgColor == null) {
                                        // For other rows, the banded element is chosen again with
                                        // this branch's own parity rules.
                                        tableProperties = shape.getTableProperties();
                                        tableStyle = TableStyleHandler.getTableStyle(shape);
                                        
                                        // Banding.
                                        if (tableProperties.isBandedRows()) {
                                            // With the first row on, odd rows get Band_1 and even
                                            // rows get Band_2. For example, r = 1 gives Band_1 and
                                            // r = 2 gives Band_2. A styled last row is left out
                                            // and falls to Whole_Table.
                                            if ((r % 2) == (tableProperties.isFirstRow() ? 1 : 0)
                                                    && !(r == shape.getRowSize() - 1 && tableProperties.isLastRow())) {
                                                tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                                            } else if ((r % 2) == (tableProperties.isFirstRow() ? 0 : 1)
                                                    && !(r == shape.getRowSize() - 1 && tableProperties.isLastRow())) {
                                                tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
                                            } else {
                                                tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
                                            }
                                        } else if (tableProperties.isBandedColumns()) {
                                            // With banded columns, a styled first row takes
                                            // Band_2_Vertical. Other cells alternate Band_1 and
                                            // Band_2 by column parity, shifted by the first column
                                            // flag, and a styled last column falls to Whole_Table.
                                            if (isFirstRow(r) && tableProperties.isFirstRow()) {
                                                tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
                                            } else if ((c % 2) == (tableProperties.isFirstColumn() ? 1 : 0)
                                                    && !(c == shape.getColumnSize() - 1 && tableProperties.isLastColumn())) {
                                                tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                                            } else if ((c % 2) == (tableProperties.isFirstColumn() ? 0 : 1)
                                                    && !(c == shape.getColumnSize() - 1 && tableProperties.isLastColumn())) {
                                                tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
                                            } else {
                                                tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
                                            }
                                        }
                                        // A band that is missing or has no color falls back to
                                        // Whole_Table. With neither banding kind on, the original
                                        // element is kept here, and since it has no color this too
                                        // leads to Whole_Table.
                                        if (tableStyleContext == null || tableStyleContext.getBackgroundColor(shape) == null) {
                                            tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
                                        }
                                        bgColor = tableStyleContext.getBackgroundColor(shape);
                                    }
                                    // A plain Paint is made only when some color was found; its
                                    // alpha is taken from the color.
                                    if (bgColor != null) {
                                        p = new Paint();
                                        p.setARGB(bgColor.getAlpha(), bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
                                    }
                                }
                                break;
                        }
                    }// if.

                    // A non-null paint implies the fill context was present, so fc below is not
                    // null.
                    if (null != p) {
                        canvas.save();
                        // A texture is clipped to the cell but drawn from the table origin. Its
                        // layout depends on the table origin rather than the cell, so neighbouring
                        // cells line up.
                        if (fc.fillType == FillType.TextureFill) {
                            canvas.clipRect(new RectF((float)cellBounds.getX(), (float)cellBounds.getY(),
                                    (float)cellBounds.getMaxX(), (float)cellBounds.getMaxY()));
                            canvas.drawRect(new RectF(0, 0, (float) cellBounds.getMaxX(), (float) cellBounds.getMaxY()), p);
                        } else {
                            // Other fills are drawn from the cell's own origin at the cell's size,
                            // matching the width and height the paint was built for.
                            canvas.translate((float) cellBounds.getX(), (float) cellBounds.getY());
                            canvas.drawRect(0, 0, (float) cellBounds.getWidth(), (float) cellBounds.getHeight(), p);
                        }
                        canvas.restore();
                    }
                }
                // x advances as in the text pass: horizontal continuation cells add nothing, since
                // the span start already counted their width.
                x = cell.isHorizontalMerge().booleanValue() ? x : x + w;
            }
            
            y = rowHeights[r] + y;
        }
        
        // Diagonals come first, then horizontal lines, then vertical lines. Vertical lines are
        // drawn last, so they lie over horizontal lines where they cross, including the extended
        // corner segments.
        drawExtraBorders(canvas, shape, shape.getTableRowList(), scale);
        drawTopBottomBorders(canvas, shape, shape.getTableRowList(), scale);
        drawLeftRightBorders(canvas, shape, shape.getTableRowList(), scale);
        // Text is drawn after every fill and border, so borders never cover it.
        drawTableCellText(canvas, shape, scale);
        
        canvas.restore();

    }

    /**
     * Draws one cell's text inside its rectangle. The text is clipped to the cell, inset by the
     * cell margins or the defaults, and shifted down by the anchor.
     */
    protected void drawNonSelectedCellText(Canvas canvas, TableCell cell, Rectangle2D cellBound,
            float scale, int currentRow, int currentColumn) {

        // Translation and clip are undone by the matching restore, so cells do not affect each
        // other.
        canvas.save();
        
        // After this translation the cell's top-left corner is (0, 0), which the clip and insets
        // rely on.
        canvas.translate((float)cellBound.getX(), (float)cellBound.getY());

        // draw table text
        canvas.clipRect(0, 0, (float)cellBound.getWidth(), (float)cellBound.getHeight());

        // set default margin value to left, right, to 144
        // and top, bottom to 72.
        Insets insets = (Insets)textMargin.clone();

        // Each margin the cell sets replaces the matching default; the cloned copy keeps the
        // shared defaults unchanged.
        STCoordinate leftMargin = cell.getTableCellProperties().getLeftMargin();
        STCoordinate rightMargin = cell.getTableCellProperties().getRightMargin();
        STCoordinate topMargin = cell.getTableCellProperties().getTopMargin();
        STCoordinate bottomMargin = cell.getTableCellProperties().getBottomMargin();

        if (leftMargin != null) {
            insets.left = leftMargin.getValue().intValue();
        } // if.

        if (rightMargin != null) {
            insets.right = rightMargin.getValue().intValue();
        } // if.

        if (topMargin != null) {
            insets.top = topMargin.getValue().intValue();
        } // if.

        if (bottomMargin != null) {
            insets.bottom = bottomMargin.getValue().intValue();
        } // if.

        // Margins are in twips until here and are converted to pixels one by one, with the
        // fraction cut off by the int cast.
        insets.left = (int) ShowUtils.twipToPixel(insets.left);
        insets.right = (int) ShowUtils.twipToPixel(insets.right);
        insets.top = (int) ShowUtils.twipToPixel(insets.top);
        insets.bottom = (int) ShowUtils.twipToPixel(insets.bottom);

        // The text origin moves inside the left and top margins; the clip stays on the full cell.
        canvas.translate(insets.left, insets.top);

        DefaultStyledDocument doc = cell.getTextBody().getDefaultStyledDocument();
        // The document is linked to this table shape before the RootView lays it out.
        doc.setShapeObject(model);
        // The layout area is the cell minus both side margins. Large margins can make it zero or
        // negative.
        float viewWidth = (float) (cellBound.getWidth() - (insets.left + insets.right));
        float viewHeight = (float) (cellBound.getHeight() - (insets.top + insets.bottom));

        RootView rootView = new RootView(context, doc, viewWidth, viewHeight, scale);
        // The child views must be loaded before getViewHeight can report the laid-out text height
        // used below.
        rootView.loadChildren();

        STTextAnchoringType textAnchoringType = cell.getTableCellProperties().getAnchor();

        float align = 0; // Top
        float textHeight = rootView.getViewHeight();

        // Top and Justified keep the text at the top of the area; the other anchors move it down
        // by the spare height.
        switch (textAnchoringType) {
            case Top:
                break;
            case Center:
                // Center uses half the spare height, rounded. With viewHeight 100 and textHeight
                // 40, the shift is 30.
                align = Math.round((viewHeight - textHeight) * 0.5f);
                break;
            // Bottom uses all the spare height, so the same numbers give a shift of 60.
            case Bottom:
                // Bottom
                align = viewHeight - textHeight;
                break;
            case Justified:
                break;
        }
        // A negative shift, from text taller than the cell, is clamped to 0. Overflowing text then
        // starts at the top and the clip cuts it off at the bottom.
        canvas.translate(0, align < 0 ? 0 : align);
        rootView.draw(canvas);

        canvas.restore();
    }
    
    /**
     * The stored info is passed to every PaintFactory call during later draws, for fills and
     * border lines alike.
     */
    @Override
    public final void setCancelInfo(IDrawingCancelInfo cancelInfo) {
        this.cancelInfo = cancelInfo;
    }
    
    // END of IShapeRenderer implements

}
