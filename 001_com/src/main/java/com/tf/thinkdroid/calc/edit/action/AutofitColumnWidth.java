package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ColWidthResizeEdit;
import com.tf.thinkdroid.calc.edit.view.ColWidthAutoFitMgr;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Un objeto de esta clase se usa para aplicar a una hoja de calculo el ajuste
 * automatico del ancho de una columna.
 */
public final class AutofitColumnWidth extends CalcEditorAction {

    /**
     * Constructor
     * 
     * @param activity   una actividad del editor
     * @param resourceid el identificador del recurso
     */
    public AutofitColumnWidth(TFActivity activity, int resourceid) {
        // The resourceid argument is not used; the action id is always calc_act_autofit_col.
        super(activity, R.id.calc_act_autofit_col);
    }

    /**
     * Fits every column in the current selection to its content and posts the change as one
     * undoable edit, without a beginUpdate and endUpdate pair.
     */
    @Override
    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();

        // get the sheet info.
        EditorBookView bookView = activity.getBookView();
        Book book = bookView.getBook();
        Sheet activeSheet = bookView.getCurrentSheet();

        // get the selection range.
        CVSelection selection = activeSheet.getSelection();

        // create a Editable that the location of sheet object was captured.
        ColWidthResizeEdit autofitUit = new ColWidthResizeEdit(activity, activeSheet, selection,
                                                               selection.getMinCol(activeSheet),
                                                               selection.getMaxCol());

        // save undo data.
        autofitUit.saveUndoData();

        // Must run between saveUndoData and saveRedoData so the posted edit holds the widths
        // before and after the fit.
        ColWidthAutoFitMgr autofitMgr = new ColWidthAutoFitMgr(book);
        autofitMgr.updateColWidth(activeSheet.getSelection());

        autofitUit.saveRedoData();
        bookView.postEdit(autofitUit);
        EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
        
    	// Listeners get the autofit event only after the edit is posted.
    	fireEvent(activeSheet, "autofit", null, null);
    }
}
