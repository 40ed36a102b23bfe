/*
 * Turns touches on a spreadsheet's row header into editing actions: selecting whole rows, opening
 * a row context menu, dragging a row border to resize, and double-tapping a border to auto-fit.
 * Android touch events arrive in onTouchEvent, which forwards moves and some releases here and
 * leaves the rest to the superclass. A press records its position and chooses between selecting
 * and resizing. Moves then update a guideline or extend the selection, and the release commits the
 * change as undoable edits. The down, move and up handlers share the resize, selection and
 * tap-timing fields, so they expect a down before any move or up.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.RowHeaderView;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.common.app.TFActivity;

import java.beans.PropertyChangeEvent;

public class EditorRowHeaderView extends RowHeaderView {

    /**
     * Taken from the "viewerMode" property event. When true, touches skip the selection and
     * auto-fit logic and only the resize path remains.
     */
    private boolean viewerMode;
    /**
     * True when a press lands on the active row of an entire-row selection at the top or bottom
     * edge. Moves then extend adjustingRange, and the release selects it even after movement.
     */
    protected boolean selectionMode;
    /**
     * Set when a press opened the context menu, so the matching release is ignored.
     */
    private boolean isShowContextMenu;

    /**
     * The single row under the press, spanning columns 0 to maxCol. Its row2 moves with the finger
     * during a selection drag.
     */
    protected CVRange adjustingRange;
    /**
     * The row whose border was pressed, used as the target of a double-tap auto-fit.
     */
    protected CVRange autofitRange;
    private int doubleTapTimeout;
    protected Context context;
    private boolean longClicked;
    private EditorBookView bookView;
    /**
     * Down time of the last touch released in editor mode. A border press within doubleTapTimeout
     * of it counts as a double tap.
     */
    private long lastDownTime;

    public EditorRowHeaderView(EditorBookView bookView, Context context, int position) {
        super(context, position);
        this.context = context;
        this.bookView = bookView;

        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        this.adjustingRange = new CVRange();
        this.autofitRange = new CVRange();
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {

        EditorBookView bookView = (EditorBookView) viewGuide.bookView;
        CVSheet sheet = viewGuide.sheet;
        CVSelection sel = sheet.getSelection();
        CVRange selRef = sel.getCurRef();

        // Row index under the touch's y, used to test whether the press falls inside the current
        // selection.
        int curRow = viewGuide.getRowOnView(position, (int) event.getY());

        if (selRef.isEntireRow(sheet)) {

            // Pressing inside an existing entire-row selection opens the row context menu instead
            // of starting a new selection or resize.
            if (sel.contains(curRow, 0)) {
                resizeMode = false;

                SheetViewGuide viewGuide = this.viewGuide;
                int curRow1 = viewGuide.getRowOnView(position, (int) event.getY());

                boolean entireRow = true;
                CVRange[] ranges = sel.getRefs();
                for (CVRange range : ranges) {
                    if (!range.isEntireRow(sheet)) {
                        entireRow = false;
                        break;
                    }
                }

                if (entireRow && sel != null && sel.contains(curRow1, 0)) {

                    boolean isHiddenRow = false;
                    // The scan runs from selectedRow1 up to selectedRow2 exclusive. Missing rows
                    // are skipped, and the first hidden row found passes true to the menu.
                    int endRow = selectedRow2;
                    int startRow = selectedRow1;
                    for (int i = startRow; i < endRow; i++) {
                        CVRow row = sheet.get(i);
                        if (row != null) {
                            if (row.isHidden()) {
                                isHiddenRow = row.isHidden();
                                break;
                            }
                        }
                    }

                    selectionMode = false;
                    EditorBookView bookView1 = (EditorBookView) viewGuide.bookView;

                    // Context menu
                    CalcEditorActivity context = (CalcEditorActivity) getContext();
                    CalcContextMenuHandler menuHandler = context.getContextMenuHandler();
                    menuHandler.createRowColumnContextMenu(isHiddenRow, true);
                    menuHandler.showContextMenu(bookView1.getActiveCVSheetView(), 3, (int) event
                            .getRawX(), (int) event.getRawY());
                    isShowContextMenu = true;
                    return true;
                }
            }
        }

        // From here on the press is not a context-menu press, so the release will be processed.
        isShowContextMenu = false;
        if (viewerMode) {
            return super.onTouchDown(event);
        }

        SheetViewGuide viewGuide = this.viewGuide;

        resizeMode = false;
        isAutoFitMode = false;

        int row = viewGuide.getRowOnView(position, (int) event.getY());
        int lineRow = viewGuide.getRowLine(position, (int) event.getY());

        // getRowLine returns -1 unless the touch is on a row border. A border press resizes, and
        // any other press selects the row under it.
        if (lineRow != -1) {
            resizeMode = true;
        }

        if (resizeMode == false) {
            adjustingRange.setCols(0, viewGuide.sheet.getMaxCol());
            adjustingRange.setRows(row);
        } else {
            autofitRange.setCols(0, viewGuide.sheet.getMaxCol());
            autofitRange.setRows(lineRow);
        }

        longClicked = false;
        selectionMode = false;

        // A press on the selection's active row keeps the selection draggable when the view
        // reports an entire top or bottom row.
        if (((EditorBookView) viewGuide.bookView).isEntireTopRow()
            || ((EditorBookView) viewGuide.bookView).isEntireBottomRow()) {
            CVSelection selection = sheet.getSelection();
            if (selection.getCurRef().isEntireRow(sheet)) {
                if (selection.getActiveRow() == row) {
                    selectionMode = true;
                }
            }
        }

        // Auto fit mode
        long downTime = event.getDownTime();
        // lastDownTime is only updated on release. For example, with a 300 ms timeout, a border
        // press 250 ms after the previous released press auto-fits.
        if (lineRow != -1 && (downTime - lastDownTime) <= doubleTapTimeout) {

            // Double-click and double-tap are determined by click/tap speed in getDoubleTapTimeout()
            isAutoFitMode = true;

            CalcEditorActivity context = (CalcEditorActivity) this.context;
            EditorBookView bookView_ = context.getBookView();
            Book book = bookView_.getBook();
            Sheet sheet_ = bookView_.getCurrentSheet();

            // autofitRange holds the row set by this border touch. A double tap away from a border
            // does not auto fit.
            CVSelection newRef = new CVSelection(autofitRange);
            // The xti ties the new selection to the current sheet before the auto-fit manager
            // resolves it.
            newRef.setXti(CalcUtils.getXti(sheet_));

            // Undo data is saved before the auto-fit and redo data after it, so one undo step
            // restores the earlier heights.
            RowHeightResizeEdit editAction = new RowHeightResizeEdit(context, sheet_, sheet_.getSelection(),
                newRef.getMinRow(sheet_), newRef.getMaxRow());
            editAction.saveUndoData();

            RowHeightAutoFitMgr mgr = new RowHeightAutoFitMgr(book);
            mgr.update(newRef);

            editAction.saveRedoData();
            bookView_.postEdit(editAction);
            EditorActionUtils.refreshUndoRedo(context.getActiveUndoManager(), context.getActionbarManager());
            fireEvent(sheet_, "autofit", null, null);
        }

        pressedX = event.getX();
        pressedY = event.getY();
        moved = false;

        viewGuide = this.viewGuide;
        curRow = viewGuide.getRowOnView(position, (int) pressedY);
        int line = viewGuide.getRowLine(position, (int) event.getY());

        // A press below the last row still shows a guideline, but only a border press inside the
        // rows enables resizing.
        boolean pastLastRow = curRow > viewGuide.maxRow;
        if (!pastLastRow && line >= 0) {
            resizeMode = true;
        }

        // the guideline is shown on a row border or below the last row
        if (pastLastRow || line >= 0) {
            resizingRow = line;
            // The guideline starts at the bottom edge of the resized row, the top of row line+1.
            // The row's top edge is kept as the lowest point it may be dragged to.
            guidelineMinY = viewGuide.getYOnView(line);
            guidelineY = viewGuide.getYOnView(line + 1);

            // During a double-tap auto-fit the guideline event is not fired, since the height is
            // already set.
            if (isAutoFitMode == false) {
                fireEvent(this, "rowHeightAdjusting", null, getTop() + guidelineY);
            }
        }

        // In formula reference mode the tapped row, as a 3D range for this sheet, is sent so the
        // formula being edited can take it as a reference.
        if (bookView.isFormulaSelectionMode() && bookView.isChartDataSelectionMode() == false) {
            CVRange3D rangeFor3D = new CVRange3D();
            rangeFor3D.setXtiIndex(CalcUtils.getXti(sheet));
            rangeFor3D.set(adjustingRange);
            int col = viewGuide.getFirstVisibleCol();

            fireEvent(this, "formulaSelectionAdjusting", null, new Object[]{
                new CVRange(curRow, col, curRow, col), rangeFor3D });
        }

        return true;
    }

    @Override
    protected final boolean onTouchUp(MotionEvent event) {

        // Formula selection releases and context-menu releases are handled elsewhere, so returning
        // false here leaves heights and selection unchanged.
        if (((EditorBookView) viewGuide.bookView).isFormulaSelectionMode()
            || isShowContextMenu == true) {
            return false;
        }

        if (viewerMode) {
            return onTouchUp0(event);
        }

        lastDownTime = event.getDownTime();

        // A tap counts only if the finger stayed within touchSlop. A selection drag counts even
        // after movement.
        if (selectionMode || ((moved == false) && (longClicked == false))) {
            if (resizeMode == false) {
                SheetViewGuide viewGuide = this.viewGuide;
                CVSheet sheet = viewGuide.sheet;
                CVSelection sel = sheet.getSelection();

                CVRange range = adjustingRange;
                int curRow = range.getRow1();

                range.setRow1(curRow);
                // Selects the rows from adjustingRange across every column, with the active cell
                // at the first visible column of the starting row.
                sel.set(range.getRow1(), 0, range.getRow2(), sheet.getMaxCol());
                sel.setActiveRC(curRow, viewGuide.getFirstVisibleCol());
                fireEvent(sheet, "selction", null, sel);
            }
        }

        onTouchUp0(event);
        return true;
    }

    @Override
    protected final void refreshContextMenu() {
        CalcEditorActivity context = (CalcEditorActivity) getContext();
        CalcContextMenuHandler menuHandler = context.getContextMenuHandler();
        // Dismisses any open context menu so it does not stay over a view that has changed.
        menuHandler.dismissCurrentContextMenu();
    }

    private boolean onTouchMoved0(MotionEvent event) {

        if (resizeMode) {
            int resizeDistance = (int) (event.getY() - pressedY);
            // The guideline follows the finger but is clamped at the row's top edge, so dragging
            // above it leaves the row height at zero on screen.
            int distance = guidelineY + resizeDistance;

            if (distance <= guidelineMinY) {
                distance = guidelineMinY;
            }
            int top = getTop();
            fireEvent(this, "rowHeightAdjusting", null, top + distance);

            int row = resizingRow;
            SheetViewGuide viewGuide = this.viewGuide;

            resizeDistance = (int) (event.getY() - pressedY);
            // The new height is the zoomed row height plus the drag, divided by zoomFactor back to
            // unzoomed pixels and converted to twips. For example, a 40 px row at zoom 2 dragged
            // 20 px down gives 30 unzoomed pixels.
            int finalDistance = viewGuide.getRowHeight(row, false) + resizeDistance;
            int finalHeight = (int) CVUnitConverter.pixelToTwip((double) finalDistance / viewGuide.zoomFactor);

            // Twips are converted to points for the toast, 20 twips to a point, so a 300 twip row
            // shows as 15 points.
            double value = CVUnitConverter.twipToPoint((short) finalHeight);

            String msg = getContext().getString(R.string.calc_msg_row_resize);
            ((TFActivity) getContext()).showToastMessage(
                msg + " : " + CalcUtils.getRowColResizeStr(value, 2), 0, 0,
                (int) event.getX() + viewGuide.bookView.getLeft()
                    - (viewGuide.bookView.getWidth() / 2),
                (int) event.getY() + viewGuide.bookView.getTop()
                    - (viewGuide.bookView.getHeight() / 2));
        } else {
            final float limit = touchSlop;
            float dx = event.getX() - pressedX;
            float dy = event.getY() - pressedY;

            // Movement is the straight-line distance from the press. For example, dx 3 and dy 4
            // give 5, which sets moved once touchSlop is 5 or less.
            int dist = (int) Math.hypot(dx, dy);

            if (dist >= limit) {
                moved = true;
            }
        }

        return true;
    }

    @Override
    protected final boolean onTouchMoved(MotionEvent event) {
        if (viewerMode) {
            return onTouchMoved0(event);
        }

        if (selectionMode) {
            SheetViewGuide viewGuide = this.viewGuide;
            int y = viewGuide.getRowOnView(position, (int) event.getY());
            CVRange range = adjustingRange;
            // The event fires only when the finger enters a new row. Row2 is set without
            // normalizing, so row1 stays the anchor even when dragging upward.
            if (range.getRow2() != y) {
                range.setRow2WithoutNormalize(y);
                int refCol = viewGuide.getFirstVisibleCol();
                fireEvent(this, "selectionAdjusting", null, new Object[]{
                    new CVRange(y, refCol, y, refCol), new CVSelection(range) });
            }
        }

        onTouchMoved0(event);
        return true;
    }

    private boolean onTouchUp0(MotionEvent event) {

        if (resizeMode) {
            // Ends the guideline before deciding whether a height change is needed.
            fireEvent(this, "rowHeightAdjusted", null, null);

            int pressedGap = (int) (event.getY() - pressedY);

            // A release at the exact press position changes no height.
            if (pressedGap == 0) {
                return false;
            }
            int curRow = resizingRow;
            // The target height in zoomed pixels, as the current row height plus the drag. A
            // result of zero or less hides the row in resizeRow.
            int resizeDistance = pressedGap + viewGuide.getRowHeight(curRow, false);

            CVSheet sheet = viewGuide.sheet;
            CVRange selection = sheet.getSelection().getCurRef();
            int startRow = selection.getRow1();
            int endRow = selection.getRow2();

            // resize every row of an entire-row selection that holds the resized row
            if (curRow >= startRow && curRow <= endRow && selection.isEntireRow(sheet)) {
                for (int i = startRow; i <= endRow; i++) {
                    resizeRow(i, resizeDistance);
                }

                // Layout is requested again when the first resized row lies before the sheet's
                // getY() value.
                if (startRow < sheet.getY()) {
                    requestLayout();
                }
            } else {
                resizeRow(curRow, resizeDistance);

                if (curRow < viewGuide.sheet.getY()) {
                    requestLayout();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Applies one row's new height, given in zoomed pixels, as an undoable edit. beginUpdate and
     * endUpdate bracket the change, and undo data is saved before anything changes.
     */
    private void resizeRow(int row, int resizeDistance) {
        SheetViewGuide viewGuide = this.viewGuide;
        Sheet sheet = (Sheet) viewGuide.sheet;

        EditorBookView bookView = (EditorBookView) viewGuide.bookView;
        RowHeightResizeEdit editAction = new RowHeightResizeEdit((CalcEditorActivity) getContext(),
            sheet, sheet.getSelection(), row, row);

        bookView.beginUpdate();
        bookView.postEdit(editAction);
        editAction.saveUndoData();

        CVRow cvRow = sheet.get(row);
        if (cvRow == null) {
            // A row that has no object yet is created so its height or hidden flag can be stored.
            cvRow = sheet.newRow(row);
        }

        // A height of zero or less hides the row and reports the change for that row across all
        // columns.
        if (resizeDistance <= 0) {
            cvRow.setHidden(true);
            CVSelection selection = new CVSelection(row, 0, row, sheet.getMaxCol());
            editAction.saveRedoData();
            bookView.endUpdate();
            fireEvent(sheet, "hiddenAttributeChanged", null, selection);
        } else {
            if (cvRow.isHidden())
                cvRow.setHidden(false);
            // Marks the row's height as set by hand.
            cvRow.setUnSync(true);
            CVSelection sel = sheet.getSelection();

            boolean entireRow = false;

            // Only the last ref's result remains after the loop, so entireRow reflects the last
            // range of the selection.
            for (int i = 0; i < sel.getRefCount(); i++) {
                entireRow = sel.getRef(i).isEntireRow(sheet);
            }

            // Reduces to entireRow with getColSelection's row2 equal to resizingRow. In that case
            // the height goes to the whole selection through setRowHeight; otherwise only this row
            // is sized.
            if (entireRow && (entireRow && getColSelection().getRow2() != resizingRow) == false) {
                sheet.setRowHeight(sheet.getSelection(),
                    (short) (int) CVUnitConverter.pixelToTwip((double) resizeDistance
                        / viewGuide.zoomFactor));
            } else {
                cvRow.setSize((short) (int) CVUnitConverter.pixelToTwip((double) resizeDistance / viewGuide.zoomFactor));
            }
            editAction.saveRedoData();
            bookView.endUpdate();
            fireEvent(sheet, "sizeChanged", null, null);
        }
    }

    @Override
    public final boolean handlePropertyChange(String propery, PropertyChangeEvent evt) {

        // The superclass gets the first chance at each property. Names are compared with ==, so
        // they match only when the sender passes the same string constants.
        if (super.handlePropertyChange(propery, evt)) {
            return true;
        }

        if ("selectionAdjusting" == propery) {
            Object[] newValue = (Object[]) evt.getNewValue();
            // The second element of the selectionAdjusting payload is the CVSelection built in
            // onTouchMoved, and its current ref becomes the header's highlighted range.
            CVSelection ref = (CVSelection) newValue[1];
            CVRange range = ref.getCurRef();
            setSelection(range);
            refreshView(getHeight());

        } else if ("viewerMode" == propery) {
            Boolean change = (Boolean) evt.getNewValue();
            if (viewerMode != change) {
                viewerMode = change;
            }
        } else if ("autofit" == propery || "paste" == propery) {
            refreshView(getHeight());
            invalidate();
        } else
            return false;

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CalcViewerActivity textDocActivity = (CalcViewerActivity) getContext();
        // Touches are ignored until the document is loaded or while the activity is in its
        // out-of-memory view mode.
        if (!textDocActivity.isLoadComplete()
            || textDocActivity.isOutOfMemoryViewMode()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return onTouchMoved(event);
            case MotionEvent.ACTION_UP:
                // Releases in formula selection mode go to onTouchUp, which returns false for
                // them. Every other event, including presses and ordinary releases, goes to the
                // superclass handler.
                if (bookView.isFormulaSelectionMode()) {
                    return onTouchUp(event);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean isViewerMode() {
        return viewerMode;
    }

    @Override
    public final void drawSelection(Canvas dc, int top, int left, int width, Paint paint) {
        // No row selection is highlighted while chart data is being picked.
        if (!bookView.isChartDataSelectionMode()) {
            super.drawSelection(dc, top, left, width, paint);
        }
    }
}
