/*
 * Undo record for a fill operation. The constructor clones, for each target range, the cells that
 * the fill will overwrite. The first undo clones the same cells again in their filled state, then
 * pastes the pre-fill clones back. redo pastes those filled clones, so undo must run before redo.
 * Both paths restore a selection and, in auto-fill mode, the book view's filler source range. Each
 * also installs a copy of the matching saved hyperlink manager when one was stored.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.ClonedRange;
import com.tf.calc.doc.edit.IClonedRange;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.edit.CVCopyConstraints;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.SelectionCopyPasteHandler;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.ccp.PasteContext;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The UndoableEdit instance related with filling
 */
public final class FillUndoEdit extends AbstractUndoableEdit implements SheetCheckable {

	/**
	 * One entry per target range, holding the cells outside the source as they were before the
	 * fill.
	 */
	protected IClonedRange[] clonedSrcRange; // Copied contents in the source selection.
	
	/**
	 * Built on the first undo from the same bounds as clonedSrcRange and reused by every later
	 * undo and redo.
	 */
	private IClonedRange[] clonedTargetRange; // Copied(Cloned) contents in the targetSelection field.
	private CVSelection srcSelection, targetSelection;
	private Sheet sheet;
	private String title; // Localizable UndoableEdit's name
	private boolean isTargetSelect; // Target selected after copy & paste
	private CalcEditorActivity activity;
	/**
	 * Null means the hyperlink manager is left as it is on that path; otherwise the sheet gets a
	 * further copy, never the stored object itself.
	 */
	private CVHyperlinkMgr redoHlinkMgr;
	private CVHyperlinkMgr undoHlinkMgr;
	
	/**
	 * @param activity
	 * @param title
	 * @param sheet
	 * @param srcSelection
	 * @param targetSelection
	 */
	public FillUndoEdit(
			CalcEditorActivity activity, String title, Sheet sheet, CVSelection srcSelection, CVSelection targetSelection, boolean isTargetSelect) {
		this.activity = activity;
		this.title = title;
		this.sheet = sheet;
		this.srcSelection = srcSelection;
		this.targetSelection = targetSelection;
		
		this.isTargetSelect = true;
		
		// One slot per target range.
		clonedSrcRange = new ClonedRange[targetSelection.getRefCount()];
		
		CVRange range, range2, range3;
		// Each target range minus its overlap with the source is the area the fill writes into.
		// Source B1:B3 with target B1:E3 gives C1:E3. Source B1:B3 with target B1:B10 gives
		// B4:B10. Source B8:B10 with target B1:B10 gives B1:B7.
		for (int i = 0; i < srcSelection.getRefCount(); i++) {
			range = new CVRange();
			range2 = srcSelection.getCurRef();
			range3 = targetSelection.getRef(i);
			range.intersect(range2, range3);
	
			// Same rows means a sideways fill, so the columns that remain are on whichever side of
			// the overlap is free.
			if ((range.getRow1() == range3.getRow1()) && (range.getRow2() == range3.getRow2())) {
				if (range.getCol1() == range3.getCol1()) {
					range.setCols(range.getCol2() + 1, range3.getCol2());
				} else {
					range.setCols(range3.getCol1(), range.getCol1() - 1);
				}
			} else if (range.getRow1() == range3.getRow1()) {
				range.setRows(range.getRow2() + 1, range3.getRow2());
			} else {
				range.setRows(range3.getRow1(), range.getRow1() - 1);
			}
			
			// Captures the cells before the fill changes them, for undo to paste back.
			clonedSrcRange[i] = new ClonedRange(sheet, range);
		}
	}
	
	/**
	 * Pastes the contents of a cloned range back into the sheet.
	 * @param sheet             the relevant Sheet
	 * @param clonedRange       the clonedRange, previous state 
	 */
	private void pasteSelsection(CVSheet sheet, IClonedRange clonedRange) {
		// The bounds are cloned, so the paste works on its own range and never on the clone's
		// bounds object.
		CVRange rangeRefs[] = new CVRange[] {clonedRange.getBounds().clone()};
		
		int checkBounds = CVCopyConstraints.checkCopySelectionArea(sheet, rangeRefs);
		
		CopyContext copyContext = new CopyContext(0, checkBounds);
		copyContext.put(2130706435, CVRangeUtil.getClonedRanges(rangeRefs));
		copyContext.put(2130706433, sheet.getBook());
		copyContext.put(2130706434, sheet);
		// The cloned range is attached directly, so the paste draws its cells from the saved
		// contents.
		copyContext.clonedRange = clonedRange;
		
		SelectionCopyPasteHandler pasteHandler = new SelectionCopyPasteHandler( activity, copyContext );

		PasteContext pasteContext = new PasteContext();
		pasteContext.put("sheet", sheet);
		pasteContext.put("ranges", CVRangeUtil.getClonedRanges(rangeRefs));
		// Source and destination ranges are the same, so the saved cells land back where they were
		// taken from; the paste is flagged as a fill.
		pasteContext.put("fill", new Boolean(true));
		
		pasteHandler.paste(pasteContext);
	}
	
    /**
     * Stores a copy of the hyperlink manager to restore on redo.
     */
	public void cloneRedoHyperlinkMgr(CVHyperlinkMgr hMgr) {
		redoHlinkMgr = hMgr.copy();
	}
	
    /**
     * Stores a copy of the hyperlink manager to restore on undo.
     */
	public void cloneUndoHyperlinkMgr(CVHyperlinkMgr hMgr) {
		undoHlinkMgr = hMgr.copy();
	}
    
    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.calc.edit.undo.SheetCheckable#hasSheet(com.tf.cvcalc.doc.CVSheet)
     */
    public boolean hasSheet(CVSheet sheet) {
        return sheet == this.sheet;
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.undo.UndoableEdit#redo()
     */
	public void redo() {
		super.redo();

		// clonedTargetRange exists only after an undo, which is why redo depends on undo having
		// run first.
		for (int i = 0; i < clonedTargetRange.length; i++) {
			pasteSelsection(sheet, clonedTargetRange[i]);
		}

		EditorBookView bookView = activity.getBookView();
		// After redo the target is selected; with auto-fill mode on, it also becomes the filler
		// source range.
		if (isTargetSelect) {
			sheet.setSelection(targetSelection.clone());
			if (bookView.isAutoFillMode()) {
				bookView.setSrcFillerRange(targetSelection.clone());
			}
		} else {
			sheet.setSelection(srcSelection.clone());
			if (bookView.isAutoFillMode()) {
				bookView.setSrcFillerRange(srcSelection.clone());
			}
		}

		if (redoHlinkMgr != null) {
			sheet.setHyperlinkMgr(redoHlinkMgr.copy());
		}
		
	}

    /*
     * (non-Javadoc)
     * @see javax.swing.undo.UndoableEdit#undo()
     */
	public void undo() {
		super.undo();

		// On the first undo only, the filled contents of each area are cloned before being
		// overwritten, so redo can put them back.
		if (clonedTargetRange == null) {
			clonedTargetRange = new ClonedRange[clonedSrcRange.length];

			for (int i = 0; i < clonedTargetRange.length; i++) {
				clonedTargetRange[i] = new ClonedRange(sheet, clonedSrcRange[i].getBounds());
			}
		}
		
		// Pasting the pre-fill clones returns each filled area to its earlier contents.
		for (int i = 0; i < clonedSrcRange.length; i++) {
			pasteSelsection(sheet, clonedSrcRange[i]);
		}

		// After undo the source is always selected again.
		sheet.setSelection(srcSelection.clone());

		EditorBookView bookView = activity.getBookView();
		if (bookView.isAutoFillMode()) {
			bookView.setSrcFillerRange(srcSelection.clone());
		}

		if (undoHlinkMgr != null) {
			sheet.setHyperlinkMgr(undoHlinkMgr.copy());
		}
	}

}
