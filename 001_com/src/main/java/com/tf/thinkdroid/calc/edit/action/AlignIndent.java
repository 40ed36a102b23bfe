/*
 * Applies an indent step or an alignment value, chosen by the id fixed at construction, to the
 * selected cells of the current sheet as one undoable edit. Each branch saves undo data, changes
 * the format through a CVFormatSetter bound to the active sheet, refreshes the selected range,
 * saves redo data and posts the edit inside a beginUpdate/endUpdate pair. Format and data events
 * then fire, and the undo/redo controls are refreshed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * El objeto este se usa para hacer una sangria a una celda seleccionada de una
 * hoja.
 */
public final class AlignIndent extends CalcEditorAction {
	private int id;

	/**
	 * Constructor
	 *
	 * @param activity   una actividad del editor
	 * @param resourceid el identificador del recurso
	 * @param id 		 el identificador del objeto de la acción de sangría
	 */
	public AlignIndent(TFActivity activity, int resourceid, int id) {
		super(activity, resourceid);
		this.id = id;
	}

	@Override
	protected final void doIt(Extras extras){
        CalcEditorActivity activity = getActivity();
		// get the sheet info.
		EditorBookView bookView = activity.getEditorBookView();
		Sheet activeSheet = bookView.getCurrentSheet();
		CVFormatSetter formatSetter = new CVFormatSetter(activeSheet);

		bookView.beginUpdate();

		// The undo unit is given its own clone of the selection, taken before any change.
		GeneralCEdit undo = new GeneralCEdit(activity, "Column Width", activeSheet, activeSheet.getSelection().clone());

		// 0: alignment, 1: decrease indent, 2: increase indent
		switch(id){
			case 2:
				// Undo data is saved before the format changes, so it holds the prior state; redo
				// data is saved only after updateSelRange, so it holds the result.
				undo.saveUndoData();
				undo.end();
				// The indent moves by a relative step: +1 here and -1 in case 1.
				formatSetter.setIndentDiff((byte)1);
				formatSetter.updateSelRange();
				undo.saveRedoData();
				bookView.postEdit(undo);
				bookView.endUpdate();
				break;

			case 1:
				undo.saveUndoData();
				undo.end();
				formatSetter.setIndentDiff((byte)-1);
				formatSetter.updateSelRange();
				undo.saveRedoData();
				bookView.postEdit(undo);
				bookView.endUpdate();

				break;

            case 0:
                Object verticalAlign = getExtraSelected(extras);
                // A missing or non-String extra ends the update and returns before any undo data
                // is saved, so no edit is posted and no events fire.
                if (verticalAlign == null || !(verticalAlign instanceof String)) {
                    bookView.endUpdate();
                    return;
                } else {
                	byte v = 0;
            		try{
            			// Input that is not a valid byte, such as "abc" or "300", leaves v at 0,
            			// and the alignment is still applied with 0; "3" gives 3.
            			v = Byte.parseByte((String)verticalAlign);
            		}catch(Exception e){}
    				undo.saveUndoData();
    				undo.end();
        			formatSetter.setAlignment(false, 0, true, v, false, 0, false, false, 
        					false, false, false, false, false, (short) 0);
        			formatSetter.updateSelRange();
    				undo.saveRedoData();
    				bookView.postEdit(undo);
    				bookView.endUpdate();
                }
			    break;
		}

        fireEvent(activeSheet, "cellFormat", null, null);
        fireEvent(activeSheet, "cellData", null, null);

        EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
	}

}
