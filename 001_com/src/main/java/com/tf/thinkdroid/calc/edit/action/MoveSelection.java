/*
 * Moves the active cell one step for an arrow key, skipping hidden rows and columns and stepping
 * over a merged range as a whole. doIt reads the key code from the "moveKeyCode" extra and calls
 * moveTo, which computes the target for that direction. setActiveRange selects the target,
 * widening it to its merged range, and scrolls it into view. An event is fired only when the
 * selection actually moved.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.KeyEvent;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class MoveSelection extends CalcEditorAction {
	
	/** 임시 셀 범위 */
	private CVRange tmpRange = new CVRange();

	public MoveSelection(TFActivity activity, int inititalEnabled) {
		super(activity, R.id.calc_act_move_selection);
	}

	/** @inheritDoc */
	@Override
	protected final void doIt(Extras extras) {
		if (extras != null) {
			// Key codes other than the four arrow keys leave the selection unchanged and fire no
			// event.
			int keyCode = (Integer)extras.get("moveKeyCode");
			if (moveTo(keyCode)) {
				fireEvent(getActivity(), "selction", null, null);
			}
		}
	}
	
	/**
	 * Updates the selection first, then scrolls so the range's top-left cell is in the viewport.
	 */
	private void setActiveRange(CVSheet sheet, CVSelection sel, CVRange range) {
		modifyActiveRange(sheet, sel, range);
		getActivity().getEditorBookView()
			.dragCellOntoViewport(range.getRow1(), range.getCol1());
	}
	
	/**
	 * Selects the given range, or the whole merged range if its first cell is merged.
	 */
	public static void modifyActiveRange(CVSheet sheet, CVSelection sel, CVRange range) {
		int row = range.getRow1();
		int col = range.getCol1();
		CellFormat fmt = sheet.getCellFormat(row, col);
		if (fmt.isMerged()) {
			range = sheet.getActiveRange(row, col);
			sel.init(range);
		} else {
			sel.init(range);
		}
	}
	
	/**
	 * Moves the active cell one visible cell in the direction of the given
	 * arrow key, skipping hidden rows and columns.
	 * 
	 * @param keyCode
	 * @return whether the active cell was moved
	 */
	public final boolean moveTo(int keyCode) {
		CalcEditorActivity activity = getActivity();
		EditorBookView bookView = activity.getEditorBookView();
		
		boolean isChanged = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			CVSheet sheet = bookView.getCurrentSheet();
			CVSelection sel = sheet.getSelection();
			int row = sel.getActiveRow();
			int col = sel.getActiveCol();
			// Starts from the right edge of a merged cell so the move leaves the merge. With B2:D2
			// merged and B2 active, fromCol is 3 and the loop tries column 4.
			int fromCol = getActualIndex4Merge(sheet, row, col, false, true);
			col = fromCol;
			int maxColIndex = sheet.getMaxCol();
			boolean found = false;
			// Stops at maxCol; if every column to the right is hidden, the target is maxCol even
			// though it is hidden.
			while (col < maxColIndex && !found) {
				if (!sheet.isHiddenCol(++col)) {
					found = true;
				}
			}
			// The move is dropped when the target is still inside the start cell's merged range.
			if (!movedInMergedRange(sheet, row, fromCol, row, col)) {
				setActiveRange(sheet, sel, new CVRange(row, col, row, col));
				isChanged = true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			CVSheet sheet = bookView.getCurrentSheet();
			CVSelection sel = sheet.getSelection();
			int row = sel.getActiveRow();
			int col = sel.getActiveCol();
			int fromCol = getActualIndex4Merge(sheet, row, col, false, false);
			tmpRange.set(row, fromCol, row, fromCol);
			CVMergedCells mgr = sheet.getMergedCells();
			// If the start cell lies in a merged range, the walk left begins at that range's first
			// column.
			CVRange overlap = mgr.getIntersectsRange(tmpRange);
			int activeCol = fromCol;
			if (overlap != null && overlap.getCol1() >= 0) {
				activeCol = overlap.getCol1();
			}
			while (activeCol > 0 && sheet.isHiddenCol(--activeCol));
			if (activeCol < 0) {
				activeCol = 0;
			}
			if (!movedInMergedRange(sheet, row, fromCol, row, activeCol)) {
				setActiveRange(sheet, sel, new CVRange(row, activeCol, row, activeCol));
				isChanged = true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_UP: {
			CVSheet sheet = bookView.getCurrentSheet();
			CVSelection sel = sheet.getSelection();
			int row = sel.getActiveRow();
			int col = sel.getActiveCol();
			int fromRow = getActualIndex4Merge(sheet, row, col, true, false);
			row = fromRow;
			// Checks the whole column span of the current ref, so a merged range anywhere in that
			// span moves the start to its top row.
			int col1 = sel.getCurRef().getCol1();
			int col2 = sel.getCurRef().getCol2();
			tmpRange.set(row, col1, row, col2);
			CVMergedCells mgr = sheet.getMergedCells();
			CVRange overlap = mgr.getIntersectsRange(tmpRange);
			if (overlap != null && overlap.getRow1() >= 0) {
				row = overlap.getRow1();
			}
			while (row > 0 && sheet.isHiddenRow(--row));
			if (row < 0) {
				row = 0;
			}
			if (!movedInMergedRange(sheet, fromRow, col, row, col)) {
				setActiveRange(sheet, sel, new CVRange(row, col, row, col));
				isChanged = true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			CVSheet sheet = (CVSheet)bookView.getCurrentSheet();
			CVSelection sel = sheet.getSelection();
			int row = sel.getActiveRow();
			int col = sel.getActiveCol();
			int fromRow = getActualIndex4Merge(sheet, row, col, true, true);
			row = fromRow;
			int col1 = sel.getCurRef().getCol1();
			int col2 = sel.getCurRef().getCol2();
			tmpRange.set(row, col1, row, col2);
			CVMergedCells mgr = sheet.getMergedCells();
			CVRange overlap = mgr.getIntersectsRange(tmpRange);
			// Moving down starts from the bottom row of an overlapping merged range.
			if (overlap != null && overlap.getRow1() >= 0) {
				row = overlap.getRow2();
			}
			int maxRow = sheet.getMaxRow();
			while (row < maxRow && sheet.isHiddenRow(++row));
			if (row >= maxRow) {
				row = maxRow;
			}

			// Unlike the other directions, DOWN decides whether it moved by comparing rows only.
			if (row != fromRow) {
				setActiveRange(sheet, sel, new CVRange(row, col, row, col));
				isChanged = true;
			}
			break;
		}
		}
		return isChanged;
	}
	
	/**
	 * @param sheet
	 * @param row
	 * @param col
	 * @param vert
	 * @param outborder
	 * @return the row (vert) or column index of the cell; for a merged cell, the
	 *         first or last (outborder) index of its merged range
	 */
	private static int getActualIndex4Merge(
		CVSheet sheet, int row, int col, boolean vert, boolean outborder) {
		// With rows 1..3 and columns 1..3 merged, vert with outborder gives 3, and horizontal
		// without outborder gives 1.
		CellFormat fmt = sheet.getCellFormat(row, col);
		if (fmt.isMerged()) {
			CVRange r = sheet.getActiveRange(row, col);
			row = vert ? (outborder ? r.getRow2() : r.getRow1())
				: (outborder ? r.getCol2() : r.getCol1());
		} else {
			row = vert ? row : col;
		}
		return row;
	}
	
	/**
	 * @param sheet
	 * @param fromRow
	 * @param fromCol
	 * @param toRow
	 * @param toCol
	 * @return true if the target cell lies in the merged range of the start cell,
	 *         except when both cells are on the same edge of the sheet
	 */
	private static boolean movedInMergedRange(CVSheet sheet, int fromRow, int fromCol, int toRow, int toCol) {
		// Example: with row 5, columns 2..4 merged, a move from (5,2) to (5,4) returns true, so
		// moveTo drops it. If both cells sit on the same outer edge of the sheet, it returns false
		// and the move goes ahead.
		CVRange r = sheet.getMergedCells().getMergeRange(fromRow, fromCol);
		boolean moved = false;
		if (r != null && r.contains(toRow, toCol)) {
			int maxRow = sheet.getMaxRow();
			if (fromCol != toCol || (fromRow != maxRow || toRow != maxRow) && (fromRow != 0 || toRow != 0)) {
				int colCount = sheet.getMaxCol();
				moved = fromRow != toRow || (fromCol != colCount || toCol != colCount) && (fromCol != 0 || toCol != 0);
			}
		}
		return moved;
	}
}
