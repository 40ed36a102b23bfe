/*
 * Undoable edit for an auto-fill that clears cells. Redo clears the source range and selects the
 * redo selection; undo pastes the saved source contents back and restores the undo selection. The
 * source range is wrapped in a ClonedRange when the edit is built, and undo passes it through a
 * copy context and a paste context into SelectionCopyPasteHandler. Both directions also reset the
 * editor's auto-fill source range when the book view is in auto-fill mode. hasSheet lets the undo
 * manager drop this edit together with its sheet.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.ClonedRange;
import com.tf.calc.doc.edit.IClonedRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.edit.CVCopyConstraints;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.SelectionCopyPasteHandler;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.ccp.PasteContext;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.view.BookView;

import javax.swing.undo.AbstractUndoableEdit;

public final class AutoFillClearUndoEdit extends AbstractUndoableEdit implements SheetCheckable {
	protected IClonedRange clonedSrcRange;
	private CVSelection redoSelection;
	private CVSelection undoSelection;
	private String title;
	private CalcEditorActivity activity;
	private BookView bookView;
	private Sheet sheet;
	
	public AutoFillClearUndoEdit(CalcEditorActivity activity, String title, BookView bookView, Sheet sheet, 
			CVSelection redoSelection, CVSelection undoSelection, CVRange srcRange){
		this.activity = activity;
		this.title = title;
		this.bookView = bookView;
		this.sheet = sheet;
		this.redoSelection = redoSelection;
		this.undoSelection = undoSelection;
		
		this.clonedSrcRange = new ClonedRange(sheet, srcRange);
	}
	
	@Override
	public boolean hasSheet(CVSheet sheet) {
		return sheet == this.sheet;
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.UndoableEdit#redo()
	 */
	@Override
	public void redo() {
		super.redo();
		CVRange srcRange = clonedSrcRange.getBounds();
		CVRange range = srcRange;
		// The sheet's xti index is needed to build the selection that clearContents works on.
		int xti = CVBaseUtility.getXti(sheet);
		sheet.clearContents(new CVSelection(xti, range));
		sheet.setSelection(redoSelection.clone());
		
		// Fires a cellContent change for the redo selection so the activity can refresh after the
		// clear.
		CVMutableEvent cve = CVMutableEvent.obtain(sheet, "cellContent", null,
				redoSelection);
		activity.propertyChange(cve);
		
		EditorBookView bv = activity.getBookView();
		// Hands out a clone, so the stored selection is not shared with the book view.
		if (bv.isAutoFillMode()) {
			bv.setSrcFillerRange(redoSelection.clone());
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.UndoableEdit#undo()
	 */
	@Override
	public void undo() {
		super.undo();
		// Resets the sheet selection to the source bounds before the contents are restored.
		sheet.getSelection().init(clonedSrcRange.getBounds());
		//restore
		SelectionCopyPasteHandler handler = new SelectionCopyPasteHandler(activity, 
				getCopyContext(bookView, sheet, clonedSrcRange));
		handler.paste(getPasteContext(sheet, new CVRange[] {clonedSrcRange.getBounds()}, 
				false));
		sheet.setSelection(undoSelection.clone());
		
		EditorBookView bv = activity.getBookView();
		if (bv.isAutoFillMode()) {
			bv.setSrcFillerRange(undoSelection.clone());
		}
	}
	
	/**
	 * Returns paste context.
	 * 
	 * @param sheet
	 * @param ranges
	 * @param pasteAlignCell
	 * @return the paste context for the given sheet and ranges
	 */
	private PasteContext getPasteContext(CVSheet sheet, CVRange[] ranges, boolean pasteAlignCell) {
		PasteContext context = new PasteContext();
		context.put("sheet", sheet);
		context.put("ranges", CVRangeUtil.getClonedRanges(ranges));

		return context;
	}
	
	/**
	 * Returns selection copy context.
	 * 
	 * @param bookView
	 * @param sheet
	 * @param clonedRangeArr
	 * @return the selection copy context for the cloned range
	 */
	private CopyContext getCopyContext(BookView bookView, CVSheet sheet, final IClonedRange clonedRangeArr) {
		PasteContext pasteContext = new PasteContext(false);
		pasteContext.put("bookView", bookView);
		pasteContext.put("sheet", sheet);
		//Context
		CVRange[] srcRanges = new CVRange[] {clonedRangeArr.getBounds().clone()};
		// Constraints are checked against a clone of the bounds, and the result becomes the copy
		// context's selection area.
		int selectionArea = CVCopyConstraints.checkCopySelectionArea(sheet, srcRanges);
		CopyContext context = new CopyContext(0, selectionArea);
		// Stores the ranges, book and sheet under the copy context's keys; clonedRange is also set
		// directly so the paste can read the saved contents.
		context.put(2130706435, CVRangeUtil.getClonedRanges(srcRanges));
		context.put(2130706433, sheet.getBook());
		context.put(2130706434, sheet);
		context.clonedRange = clonedRangeArr;
		
		return context;
	}
}
