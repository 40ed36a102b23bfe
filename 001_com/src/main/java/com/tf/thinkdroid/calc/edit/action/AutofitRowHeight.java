package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.RowHeightAutoFitMgr;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Un objeto de esta clase se usa para aplicar a una hoja de calculo el ajuste
 * automatico del alto de una fila.
 */
public final class AutofitRowHeight extends CalcEditorAction {

	/**
	 * Constructor
	 * 
	 * @param activity   una actividad del editor
	 * @param resourceid el identificador del recurso
	 */
	public AutofitRowHeight(TFActivity activity, int resourceid) {
		// The resourceid argument is not used; the action id is always calc_act_autofit_row.
		super(activity, R.id.calc_act_autofit_row);
	}

	/**
	 * Fits every row in the current selection to its content and posts the change as one undoable
	 * edit, without a beginUpdate and endUpdate pair.
	 */
	@Override
	protected final void doIt(Extras extras) {
		CalcEditorActivity activity = getActivity();
		// get the sheet info.
		EditorBookView bookView = activity.getBookView();
		Book book = bookView.getBook();
		
		Sheet activeSheet = bookView.getCurrentSheet();
		CVSelection selection = activeSheet.getSelection();

        // create a Editable that the location of sheet object was captured.
        RowHeightResizeEdit autofitUnit = new RowHeightResizeEdit(getActivity(), activeSheet,
                activeSheet.getSelection(),
                selection.getMinRow(activeSheet),
                selection.getMaxRow());

        // save undo data.
        autofitUnit.saveUndoData();

        // do auto fit.
        RowHeightAutoFitMgr autofitMgr = new RowHeightAutoFitMgr(book);
        // Must run between saveUndoData and saveRedoData so the posted edit holds the heights
        // before and after the fit.
        autofitMgr.update(activeSheet.getSelection());

        // save redo data.
        autofitUnit.saveRedoData();

        // post the edit unit.
        bookView.postEdit(autofitUnit);
        EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
        
    	// Listeners get the autofit event only after the edit is posted.
    	fireEvent(activeSheet, "autofit", null, null);
	}
}
