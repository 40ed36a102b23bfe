/*
 * Applies a chosen color as the current sheet's fill color and records it as one undoable edit.
 * The color int from the extras becomes a palette index, and the sheet is set to that index. Undo
 * data is saved before the change and redo data after it, and the edit is posted inside a view
 * update batch.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Color;

public final class PatternBgColor extends CalcEditorAction {

	public PatternBgColor(TFActivity activity, int inititalEnabled) {
		super(activity, R.id.calc_act_pattern_bg);
	}

	/** @inheritDoc */
	@Override
	protected final void doIt(Extras extras) {
		// With no selected color, the method returns before opening an update batch or creating an
		// undo edit.
		Integer colorI = (Integer) getExtraSelected(extras);
		if (colorI != null) {
			int color = (int) colorI;
			EditorBookView bookView = getActivity().getEditorBookView();
			Book book = bookView.getBook();
			Sheet currentSheet = (Sheet) book.getActiveSheet();
			
			/*Undo**************************************************************************/
			bookView.beginUpdate();
			// Takes a cloned selection and saves undo data before the fill changes, so undo
			// restores the prior state.
			GeneralCEdit undoEdit = new GeneralCEdit(getActivity(), "Color", currentSheet, currentSheet.getSelection()
					.clone());
			undoEdit.saveUndoData();
			undoEdit.end();
			/*Undo**************************************************************************/
			
			// a color of 0 maps to the fixed palette index 57
			byte colorIndex = (color == 0) ? (byte) 57 : book.getPalette().getIndex(new Color(color));

			// The sheet receives a palette index, found from the book palette for a Color built
			// from the int, rather than the RGB value.
			getActivity().getEditorBookView().getCurrentSheet().setFillColor(colorIndex);
			getActivity().getEditorBookView().requestFocus();

			/*Undo**************************************************************************/
			undoEdit.saveRedoData();
			// Redo data is captured after the fill, and the edit is posted before the batch
			// closes.
			bookView.postEdit(undoEdit);
			bookView.endUpdate();
			
			// UNDO, REDO 액션 갱신
			EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());
		}
	}
}
