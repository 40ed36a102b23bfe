/*
 * Toggles cell merging for the current selection and records the change as an undoable edit. doIt
 * opens a view update batch, clones the selection into a MergeUndoEdit, then picks one of four
 * outcomes: change alignment only, unmerge, merge, or stop with a toast. When the range holds more
 * than one value, it parks its state in instance fields and shows a confirmation dialog, leaving
 * the batch open; onClick or cancelPending later closes it and clears those fields. On the
 * synchronous path it also relabels the merge button to match whether the selection now overlaps a
 * merged range.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.tf.calc.doc.MergeHandler;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.MergeUndoEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

import java.util.Iterator;

/**
 * The action is its own dialog click listener, so a merge awaiting confirmation carries its sheet,
 * selection, ranges and undo edit in fields between doIt and onClick.
 */
public final class Merge extends CalcEditorAction implements DialogInterface.OnClickListener {

	public Merge(TFActivity activity, int inititalEnabled) {
		super(activity, R.id.calc_act_merge);
	}

	/** @inheritDoc */
	@Override
	protected final void doIt(Extras extras) {
		CalcEditorActivity editor = getActivity();
		EditorBookView bookView = editor.getEditorBookView();
		
		Sheet sheet = bookView.getCurrentSheet();
		CVSelection sel = sheet.getSelection();
		MergeHandler mergeHandler = sheet.getMergeHandler();
		CVMergedCells mergedCells = sheet.getMergedCells();
		
		// Every path must end with endUpdate; the confirmation path hands that duty to onClick or
		// cancelPending.
		bookView.beginUpdate();
		// The selection is cloned before any change so the undo edit holds the pre-merge
		// selection.
		MergeUndoEdit undoEdit = new MergeUndoEdit(editor, "merge", sheet, sel.clone());
		
		/*
		 * Merge 를 해체하거나(unmerge) 새로 생성하는(merge, re-merge 포함) 경우에는, 
		 * 전체 선택(selectAll)에 의해 선택된 영역에 대해서만 수행한다.
		 */
		if (
			(mergedCells.hasWholeCols(sheet) && sel.hasWholeRows(sheet))
			||
			(mergedCells.hasWholeRows(sheet) && sel.hasWholeCols(sheet))
		) {
			// Widens the selection to rows 0..maxRow and columns 0..maxCol, so the whole-sheet
			// branch below handles this case.
			sel.set(
				true, 0,
				true, 0,
				true, sheet.getMaxRow(),
				true, sheet.getMaxCol()
				);
		}
		
		CVRange[] refs = sel.getRefs();
		// Computed before any change; used by the non-overlapping branch, and recomputed after the
		// edit for the button label.
		boolean bIntersected = sheet.getMergeHandler().intersectsWithMergedRange(refs);
		
		if (sel.isSingleCell()) {
			/*
			 * 단일 셀을 선택한 상태에서 merge 수행하면, 
			 * Horizontal/Vertical align 속성과 Wrap Text, Shrink to fit 속성이 변경됨
			 */
			CellFormat cf = sheet.getCellFormat(sel.getActiveRow(), sel.getActiveCol());		
			CVFormatSetter fs = new CVFormatSetter(sheet);
			fs.setAlignment(
				true, 16777216,
				true, (byte) 0,
				false, cf.getVAlign(),
				true, false, 
				cf.iswrap(), true, false,
				false, true,
				cf.getRotate()
				);
			fs.updateSelRange(sel);
		} else if (sel.isWholeSheet(sheet)) {
			// On a whole-sheet selection, any existing merge makes the action unmerge everything;
			// with no merges it merges.
			if (mergedCells.getMergeCount() > 0) {
				unMerge(sheet, sel, mergeHandler);
			} else {
				if (mergeHandler.isMultiDataInRange(refs)) {
					confirmMultiDataInRange(sheet, mergeHandler, sel, refs, undoEdit);
					// Returns without posting the undo edit or ending the update; onClick does
					// both if the user confirms.
					return;
				} else {
					processMerge(sheet, sel, mergeHandler, refs);
				}
			}
		} else {
			// In this case the action can only unmerge; nothing is ever merged here.
			if (sel.intersects()) {
				if (mergeHandler.intersectsWithMergedRange(refs)) {
					unMerge(sheet, sel, mergeHandler);
				}
			} else {
				// If the selection touches a merged range, the action unmerges, then restores the
				// selection to the ranges read before the change.
				if (bIntersected) {
					unMerge(sheet, sel, mergeHandler);
					sel.setRefsEx(refs);
					arrangeCommentPosition(bookView, sheet, refs);
				} else {
					if (mergeHandler.isMultiDataInRange(refs)) {
						confirmMultiDataInRange(sheet, mergeHandler, sel, refs, undoEdit);
						return;
					} else {
						// If the array-formula check fails, the update is closed and no undo edit
						// is posted.
						if (!MergeHandler.checkIntersectedArrayFormula(sheet, sel)) {
							editor.showToastMessage(
								editor.getString(R.string.calc_msg_formula_array_modification));
							bookView.endUpdate();
							return;
						} else {
							processMerge(sheet, sel, mergeHandler, refs);
							arrangeCommentPosition(bookView, sheet, refs);
						}
					}
				}
			}
		}
		
		// The undo edit is posted before the batch closes.
		bookView.postEdit(undoEdit);
		bookView.endUpdate();
		
		// UNDO, REDO 액션 갱신
		EditorActionUtils.refreshUndoRedo(editor.getActiveUndoManager(), getActionbarManager());
		
		fireEvent(sheet, "merge", null, null);
		
		// The sheet and selection are re-read after the edit, so the button shows Unmerge only if
		// the selection still overlaps a merged range.
		CalcEditorActivity activity = getActivity();
        Sheet sheet_ = 
        	activity.getEditorBookView().getCurrentSheet();
        CVSelection sel_ = sheet_.getSelection();
        CVRange[] refs_ = sel_.getRefs();
        bIntersected = sheet_.getMergeHandler().intersectsWithMergedRange(refs_);
        
        View view = activity.getActionbarManager()
        	.getSubContainer().getChild(R.id.calc_act_merge);
        if (view instanceof TouchTextButton) {
        	TouchTextButton button = (TouchTextButton)view;
	        Resources resources = activity.getResources();
	        button.setTitle(
	        	resources.getString(bIntersected ? R.string.calc_unmerge : R.string.calc_merge));
		}
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		CalcEditorActivity editor = getActivity();
		// Any button other than the positive one discards the pending merge and closes the update
		// that doIt opened.
		if (i != DialogInterface.BUTTON_POSITIVE) {
			cancelPending();
			return;
		}
		// The array-formula check runs here because the dialog path in doIt returned before
		// reaching it.
		if (!MergeHandler.checkIntersectedArrayFormula(sheet, sel)) {
			editor.showToastMessage(
				editor.getString(R.string.calc_msg_formula_array_modification));
			cancelPending();
		} else {
			// The sheet is kept in a local because the finally block clears the field before
			// fireEvent.
			Sheet mergedSheet = sheet;
			try {
				processMerge(sheet, sel, mergeHandler, ranges);
				
				EditorBookView bookView = getActivity().getBookView();
				if (undoEdit != null) {
					bookView.postEdit(undoEdit);
				}
				bookView.endUpdate();
				
				// UNDO, REDO 액션 갱신
				EditorActionUtils.refreshUndoRedo(editor.getActiveUndoManager(), getActionbarManager());
			} finally {
				// The pending fields are cleared even if processMerge or postEdit throws.
				this.sheet = null;
				this.mergeHandler = null;
				this.sel = null;
				this.ranges = null;
				this.undoEdit = null;
			}
			
			fireEvent(mergedSheet, "merge", null, null);
		}
	}
	
	/**
	 * Stores the merge arguments in fields, then shows a dialog that routes both buttons to
	 * onClick and a back-key cancel to cancelPending.
	 */
	private void confirmMultiDataInRange(
			Sheet sheet, 
			MergeHandler mergeHandler, 
			CVSelection sel, 
			CVRange[] refs,
			MergeUndoEdit undoEdit) {
		this.sheet = sheet;
		this.mergeHandler = mergeHandler;
		this.sel = sel;
		this.ranges = refs;
		this.undoEdit = undoEdit;
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
		.setTitle(R.string.calc_merge)
		.setMessage(R.string.calc_msg_merge_multiple_data)
		.setPositiveButton(R.string.ok, this)
		.setNegativeButton(R.string.cancel, this)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelPending();
			}
		})
		.create();
		
		dialog.show();
	}
	
	/**
	 * Closes the update opened in doIt and drops the undo edit without posting it.
	 */
	private void cancelPending() {
		getActivity().getBookView().endUpdate();
		this.sheet = null;
		this.mergeHandler = null;
		this.sel = null;
		this.ranges = null;
		this.undoEdit = null;
	}
	
	/**
	 * Sets alignment through the format setter, merges the selection with it, then resets the
	 * selection to refs. An exception from merge does not reach the caller, and the refs are then
	 * not reset.
	 */
	private static void processMerge(Sheet sheet, CVSelection sel, 
			MergeHandler mergeHandler,
			CVRange[] refs) {
		CVFormatSetter fs = new CVFormatSetter(sheet);
		fs.setAlignment(
			true, 16777216,
			true, (byte) 0,
			false, 0,
			true, true,
			false, false, false,
			false, true,
			(short)0
			);
		
		try {
			mergeHandler.merge(sel, fs, true);
			sel.setRefsEx(refs);
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Passes an alignment format setter to the handler's unMergeWithFirstCellFormat for the
	 * selection.
	 */
	private static void unMerge(
		Sheet sheet, CVSelection sel, MergeHandler mergeHandler) {
		CVFormatSetter fs = new CVFormatSetter(sheet);
		fs.setAlignment(
			true, 0,
			false, (byte) 0,
			false, 0,
			true, false, false,
			false, false,
			false, false,
			(short)0
			);
		mergeHandler.unMergeWithFirstCellFormat(sel, fs);
	}
	
	private void arrangeCommentPosition(BookView bookView, CVSheet sheet, CVRange[] refs) {
		for (int i = 0; i < refs.length; i++) {
			CVRange ref = refs[i];
			Iterator<CVComment> it = sheet.getCommentMgr().getCommentsIn(ref);
			while (it.hasNext()) {
				CVComment comment = it.next();
				int r = comment.getRow();
				int c = comment.getCol();
				CVRange mergedRange = sheet.getMergedCells().getMergeRange(r, c);
				if (mergedRange != null) {
					mergedRange.getCol2();
				}
			}
		}
	}
	
	/**
	 * These fields are non-null only while a confirmation dialog is pending.
	 */
	private transient Sheet sheet;
	private transient MergeHandler mergeHandler;
	private transient CVSelection sel;
	private transient CVRange[] ranges;
	/** Undo for merge */
	private MergeUndoEdit undoEdit;
}
