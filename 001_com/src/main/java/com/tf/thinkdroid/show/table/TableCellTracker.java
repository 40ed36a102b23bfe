/*
 * Tracks and draws the selected cell of the active table, and routes touch drags to two
 * CellSizeHandler instances, one for column lines and one for row lines. Selection changes go
 * through changeNewCellInfoToCellTracker, which updates the cells' selected flags in the model and
 * hands the new CellInfo to both handlers. onDown picks which handler owns a gesture, onScroll
 * feeds later moves only to that handler, and onUp notifies both. Cell rectangles come from a
 * cached ShowTableBounds. The cache is replaced on each four-argument onDown and by
 * updateCellBounds, and rebuilt when null. In an editor activity the tracker resets whenever the
 * active slide changes.
 */
package com.tf.thinkdroid.show.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.thinkdroid.common.widget.track.GesturedTracker;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.widget.CellInfo;
import com.tf.thinkdroid.show.widget.ShowShapeBoundsAdapter;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Tracker for selected table cell.
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TableCellTracker<T> extends GesturedTracker<T> {

    // Light grey is used for the guide lines drawn on tables without inside borders.
    private final int GUIDECOLOR = Color.rgb(230, 230, 230);
    // Blue is used for the 4 px outline around the selected cell.
    private final int CELLSELECTORCOLOR = Color.rgb(23, 138, 207);

    // column size handler
    public CellSizeHandler colSizeHandler;
    // row size handler
    public CellSizeHandler rowSizeHandler;

    // Cached cell geometry of the table; null means it must be rebuilt from the table before use,
    // as draw and setCellSelect do.
    private ShowTableBounds tableBoundsHandler;

    public static TableCellTracker<IShape> tracker;

    // 선택된 셀 정보..
    public CellInfo selectedCellInfo;
    // Both start at -1, but resetCellTracker sets them to 0.
    public int prevColIndex = -1;
    public int prevRowIndex = -1;

    // Supplies the Context that draw casts to ShowActivity. The constructor casts the given
    // adapter to ShowShapeBoundsAdapter.
    private ShowShapeBoundsAdapter adapter;

    // 선택된 선이 어느것인지 표시해 주의 위함.
    // 1 is cell selection, 2 is column line, 3 is row line, 0 is none
    private int selectedLine = 1;

    // drawTracker operation
    private Paint cellSelectorPaint = new Paint();
    private Paint cellGuidePaint = new Paint();

    // Last X on a column line and last Y on a row line, recorded by setLocationValue and passed to
    // the column and row handlers' draw calls.
    private float locationValueX;
    private float locationValueY;

    /**
     * check if active handler is horizontal.
     */
    public boolean isActiveHorizontalHandler;

    /**
     * Constructor
     */
    public TableCellTracker(Context context, ShapeBoundsAdapter adapter) {
        super(context);

        this.adapter = (ShowShapeBoundsAdapter) adapter;

        // Type 0 serves column lines and type 1 serves row lines; both receive the same CellInfo
        // on every selection change.
        colSizeHandler = new CellSizeHandler(context, 0);
        rowSizeHandler = new CellSizeHandler(context, 1);

        // Only an editor activity gets the listener. A slide switch clears the selection, unmarks
        // the old cell and sets the line mode to none.
        if (context instanceof ShowEditorActivity) {
            ShowEditorActivity editor = (ShowEditorActivity) context;
            // resetCellTracker new slide.
            editor.getCore().addActiveSlideChangeListener(new StateChangeListener<Integer>() {
                @Override
                public void stateChanged(StateChangeEvent<Integer> evt) {
                    resetCellTracker();
                }
            });

        }
    }

    /*
     * get Table Style guide color.
     */
    private static java.awt.Color getBoderColor(ShowTableShape tableShape, TableStyleContext tableStyle,
            TableStyleContext.TableStyleBorderType tableStyleBorderType) {
        // Returns null when the table has no style or the style defines no line for the border
        // type. draw treats null for both inside borders as a borderless table.
        java.awt.Color color = null;
        if (tableStyle != null) {
            TableLineContext tlc = tableStyle.getLineContext(tableStyleBorderType);
            if (tlc != null) {
                color = tlc.getLineColor(tableShape);
            }
        }

        return color;
    }

    /**
     * get the shared table cell tracker.
     */
    public static TableCellTracker<IShape> getTableCellTracker() {
        return tracker;
    }

    /**
     * set cell select state to model
     * 
     * @param cellInfo
     * @param isSelected
     */
    private static void setCellSelectStateToModel(CellInfo cellInfo, boolean isSelected) {

        // Only the model's selected flag changes; a CellInfo without a cell is ignored.
        TableCell cell = cellInfo.getSelectedCell();
        if (cell != null) {
            cell.setSelected(isSelected);
        }
    }

    /**
     * set valuep for drawing locating guide tool
     * 
     * @param event
     */
    private void setLocationValue(MotionEvent event) {
        // Mode 2 is a column line, so only X is kept; mode 3 is a row line, so only Y. In modes 0
        // and 1 the stored values stay as they were.
        if (selectedLine == 2) { // col
            locationValueX = event.getX();
        } else if (selectedLine == 3) { // row
            locationValueY = event.getY();
        }
    }

    /**
     * update TableBounds Handler
     * 
     * @param context
     * @param content
     */
    private void updateTableBoundsHandler(Context context, ShowTableShape content) {
        tableBoundsHandler = new ShowTableBounds(context, content);
    }

    /**
     * Chage newCellInfo to cell tracker
     * 
     * @param newCellInfo
     */
    public final void changeNewCellInfoToCellTracker(CellInfo newCellInfo) {

        CellInfo oldCellInfo = this.selectedCellInfo;

        // The new cell is marked before the old one is cleared, and the old one is cleared only if
        // it is a different cell. Reselecting the same cell therefore leaves it marked.
        if (newCellInfo != null) {
            setCellSelectStateToModel(newCellInfo, true);
            if (oldCellInfo != null) {
                if (oldCellInfo.isSameCell(newCellInfo) == false) {
                    setCellSelectStateToModel(oldCellInfo, false);
                }
            }
        } else { // if newCellInfo is null, then clear old state
            if (oldCellInfo != null) {
                setCellSelectStateToModel(oldCellInfo, false);
            }
        }

        // Both handlers see the same CellInfo as the tracker, including null after a reset.
        this.selectedCellInfo = newCellInfo;
        colSizeHandler.setSelectedCellInfo(newCellInfo);
        rowSizeHandler.setSelectedCellInfo(newCellInfo);
    }

    /**
     * Draw cell selector
     * 
     * @param canvas
     */
    public void draw(Canvas canvas) {
        // Draws at scale 1 with no clip frame.
        this.draw(canvas, null, 1);
    }

    /**
     * Draw cell selector
     * 
     * @param canvas
     * @param clipFrame
     * @param scale
     */
    public void draw(Canvas canvas, Rectangle clipFrame, float scale) {

        Context context = adapter.getContext();
        ShowActivity showActivity = (ShowActivity) context;
        IShape activeShape = showActivity.getActiveShape();

        if (activeShape instanceof ShowTableShape) {

            ShowTableShape table = (ShowTableShape) activeShape;

            // draw paint table
            ShowActivity shapeEditor = (ShowActivity) adapter.getContext();
            IShape activeShapeTmp = shapeEditor.getActiveShape();

            java.awt.Color horizontalBoderColor = null;
            java.awt.Color verticalBoderColor = null;

            if (activeShapeTmp instanceof ShowTableShape) {
                ShowTableShape activeTable = (ShowTableShape) activeShapeTmp;
                // Looks up the whole-table part of the document's style for the active table, to
                // learn whether inside horizontal or vertical borders already show the grid.
                TableStyleContext tableStyleContext =
                        shapeEditor.getCore().getDocumentController().getAsyncShowDoc().doc
                                .getTableStyleList().getTableStyle(activeTable)
                                .getTableStyleContext(TableStyleElement.Whole_Table);
                horizontalBoderColor =
                        getBoderColor(activeTable, tableStyleContext,
                                TableStyleContext.TableStyleBorderType.InsideHorizontalBorder);
                verticalBoderColor =
                        getBoderColor(activeTable, tableStyleContext,
                                TableStyleContext.TableStyleBorderType.InsideVerticalBorder);
            }

            // If either inside border has a color, the style already draws cell lines and no
            // guides are added.
            if (horizontalBoderColor != null || verticalBoderColor != null) { // if
                                                                              // there
                                                                              // is
                                                                              // borders
                // do not paint
            } else {

                this.cellGuidePaint.setStyle(Paint.Style.STROKE);
                this.cellGuidePaint.setColor(GUIDECOLOR);
                this.cellGuidePaint.setStrokeWidth(1);

                canvas.save();

                // no style borders, so paint guide lines
                TableElementList<TableRow> rows = table.getTableRowList();
                for (int i = 0; i < rows.size(); i++) {
                    TableRow row = rows.get(i);
                    for (int j = 0; j < row.getTableCellList().size(); j++) {
                        // Geometry is built on first need and then reused for the remaining cells
                        // and for later frames until it is replaced.
                        if (tableBoundsHandler == null) {
                            updateTableBoundsHandler(context, table);
                        }
                        Rectangle2D selectCellBounds =
                                tableBoundsHandler.getSelectedCellBounds(i, j);
                        // Cell bounds are unscaled pixels, so each edge is multiplied by scale to
                        // match the canvas.
                        canvas.drawRect((float) selectCellBounds.getX() * scale,
                                (float) selectCellBounds.getY() * scale,
                                (float) selectCellBounds.getMaxX() * scale,
                                (float) selectCellBounds.getMaxY() * scale, this.cellGuidePaint);
                    }
                }
                canvas.restore();
            }

        }

        // Every branch below calls canvas.restore exactly once, balancing this save.
        canvas.save();

        // draw for TableEditor
        this.cellSelectorPaint.setColor(CELLSELECTORCOLOR);
        this.cellSelectorPaint.setStyle(Paint.Style.STROKE);
        this.cellSelectorPaint.setStrokeWidth(4);

        // The outline and both resize handles appear only in cell mode with a selected cell;
        // column-line, row-line and none modes draw nothing here.
        if (selectedLine == 1) {
            if (selectedCellInfo != null) {
                Rectangle2D cellBounds = this.selectedCellInfo.getCellBounds();
                // Each value is rounded after scaling; for example, x 10.4 at scale 2 gives left
                // 21. Width and height are rounded separately, so the right edge is left + width.
                float left = Math.round(cellBounds.getX() * scale);
                float top = Math.round(cellBounds.getY() * scale);
                float width = Math.round(cellBounds.getWidth() * scale);
                float height = Math.round(cellBounds.getHeight() * scale);
                // The handles are drawn before this rectangle, so the outline paints over them.
                Rect r =
                        new Rect((int) left, (int) top, (int) (left + width), (int) (top + height));

                // draw col resize tool
                colSizeHandler.draw(canvas, clipFrame, cellBounds, scale, locationValueX);
                // draw row resize tool
                rowSizeHandler.draw(canvas, clipFrame, cellBounds, scale, locationValueY);

                // paint rect
                canvas.drawRect(r, this.cellSelectorPaint);

                canvas.restore();
            } else {
                canvas.restore();
            }
        } else {
            canvas.restore();
        }

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * return selected cell information
     * 
     * @return
     */
    public final CellInfo getSelectedCellInfo() {
        return this.selectedCellInfo;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    // Passing null clears the cached geometry, so the next draw or setCellSelect rebuilds it from
    // the table.
    public boolean onDown(MotionEvent e1, Rectangle clipFrame, float scale) {
        return onDown(e1, clipFrame, scale, null);
    }

    /**
     * for Table Editor
     * 
     * @param e1
     * @param clipFrame
     * @param scale
     * @param newTBHandler
     * @return
     */
    public boolean onDown(MotionEvent e1, Rectangle clipFrame, float scale,
            ShowTableBounds newTBHandler) {

        // The cache is replaced on every call of this form, null included.
        this.tableBoundsHandler = newTBHandler;
        setLocationValue(e1);

        // Handles are tested only in cell mode. The column handler is tried first, so where both
        // would accept the touch, the column line wins. The winner sets isActiveHorizontalHandler,
        // which routes the gesture's onScroll calls.
        if (selectedLine == 1) {
            colSizeHandler.setSelectedCellInfo(selectedCellInfo);
            rowSizeHandler.setSelectedCellInfo(selectedCellInfo);

            boolean first = false;

            // The target is cast to ShowTableShape without a check.
            ShowTableShape tableShape = (ShowTableShape) this.getTarget();
            if (colSizeHandler.onDown(e1, clipFrame, scale, tableShape, newTBHandler) == true) {
                this.isActiveHorizontalHandler = true;
                first = true;
            } else if (rowSizeHandler.onDown(e1, clipFrame, scale, tableShape, newTBHandler) == true) {
                this.isActiveHorizontalHandler = false;
                first = true;
            }

            if (first == true) {
                return true;
            }

        }

        // A touch that hits neither handle, or comes outside cell mode, goes to the base tracker.
        return super.onDown(e1);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean ret = false;

        // Only the current event e2 is forwarded. The flag keeps its value from the last
        // touch-down that a handler accepted.
        if (isActiveHorizontalHandler) {
            if (colSizeHandler.onScroll(e2) == true) {
                ret = true;
            }
        } else {
            if (rowSizeHandler.onScroll(e2) == true) {
                ret = true;
            }
        }

        if (ret) {
            setLocationValue(e2);
        }
        // Returns true whether or not a handler consumed the move.
        return true;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        // Both handlers get the up event whichever one was active, and then the base tracker gets
        // it.
        colSizeHandler.onUp(e);
        rowSizeHandler.onUp(e);

        return super.onUp(e);
    }

    /**
     * Reset Cell Tracker information.
     */
    public final void resetCellTracker() {
        // Clearing the selection unmarks the old cell in the model. Passing -1 maps to line mode 0
        // and also clears the tracker target.
        this.changeNewCellInfoToCellTracker(null);
        this.setSelectedLine(-1);
        this.prevColIndex = 0;
        this.prevRowIndex = 0;
        this.locationValueX = 0f;
        this.locationValueY = 0f;
    }

    @Override
    public void setAlpha(int alpha) {}

    /**
     * set cell select
     * 
     * @param context
     * @param activeTable
     * @param rowIndex
     * @param colIndex
     */
    public final void setCellSelect(Context context, ShowTableShape activeTable, int rowIndex,
            int colIndex) {

        // An existing cache is reused, so it has to match activeTable already; updateCellBounds
        // replaces it after the table's bounds change.
        if (tableBoundsHandler == null) {
            updateTableBoundsHandler(context, activeTable);
        }
        Rectangle2D cellBounds = tableBoundsHandler.getSelectedCellBounds(rowIndex, colIndex);
        // Builds a CellInfo for that cell from the cached geometry and selects it, unmarking any
        // different previous cell.
        changeNewCellInfoToCellTracker(tableBoundsHandler.getSelectedCellInfo(rowIndex, colIndex, 1, cellBounds));
    }

    @Override
    public void setColorFilter(ColorFilter cf) {}

    /**
     * Set seleted line
     * 
     * @param selectedTool
     */
    public final void setSelectedLine(int selectedTool) {
        // Maps tool numbers to line modes: 0 gives 1 (cell), 1 gives 2 (column line), 2 gives 3
        // (row line), and any other value gives 0 and drops the target.
        if (selectedTool == 1) {
            selectedLine = 2;
        } else if (selectedTool == 2) {
            selectedLine = 3;
        } else if (selectedTool == 0) {
            selectedLine = 1;
        } else {
            selectedLine = 0;
            this.setTarget(null);
        }
    }

    /**
     * udpate cell bounds information when bounds of Table Shape change
     * 
     * @param context
     * @param shape
     */
    public final void updateCellBounds(Context context, IShape shape) {
        ShowTableShape tableShape = (ShowTableShape) shape;
        // Geometry is rebuilt here even without a selection, so later draws use the new bounds.
        this.updateTableBoundsHandler(context, tableShape);

        if (selectedCellInfo != null) {
            ShowTableShape showTableShape = (ShowTableShape) shape;
            RectangularBounds rectBounds = (RectangularBounds) showTableShape.getBounds();

            // The shape origin is stored in twips; converted to pixels, it is the base for the
            // recomputed cell rectangle.
            float left = ShowUtils.twipToPixel(rectBounds.getX());
            float top = ShowUtils.twipToPixel(rectBounds.getY());

            Integer rowCount = tableShape.getRowSize();
            Integer colCount = tableShape.getColumnSize();

            if (rowCount != null && colCount != null) {
                // If the selected row or column index no longer fits the table, the old rectangle
                // is kept unchanged.
                if (rowCount.intValue() > selectedCellInfo.getRowIndex()
                        && colCount.intValue() > selectedCellInfo.getColIndex()) {

                    Rectangle2D cellBounds =
                            tableBoundsHandler.getCellBounds(left, top,
                                    selectedCellInfo.getRowIndex(), selectedCellInfo.getColIndex(),
                                    true);

                    this.selectedCellInfo.setCellBounds(cellBounds);
                }
            }
        }
    }
}
