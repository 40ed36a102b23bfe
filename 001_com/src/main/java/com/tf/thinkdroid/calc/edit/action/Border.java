/*
 * Applies one fixed border setting, chosen by the id given at construction, to the selected cells
 * of the current sheet and records it as a single undoable edit. Undo data is saved before
 * setBorder and redo data after updateSelRange, all inside a beginUpdate/endUpdate pair. A
 * cellData event is then fired and the undo/redo controls are refreshed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Se usa para manejar la accion del borde de la celda seleccionada.
 */
public final class Border extends CalcEditorAction {
	
	/**
	 * Only 0, 1, 2, 3, 6, 9, 10 and 12 select a setBorder call; any other value still runs the
	 * undo, update and event steps with no border change.
	 */
	private int id;

	/**
	 * Constructor
	 * 
	 * @param activity   una actividad del editor
	 * @param resourceid el id del recurso
	 * @param id		 el id del borde del objeto
	 */
	public Border(TFActivity activity, int resourceid, int id) {
		super(activity, resourceid);
		this.id = id;
	}

	@Override
	protected final void doIt(Extras extras) {
		
		EditorBookView bookView = getActivity().getEditorBookView();
		Sheet sheet = bookView.getCurrentSheet();

		bookView.beginUpdate();

		GeneralCEdit undo = new GeneralCEdit(getActivity(), "Border", sheet, sheet.getSelection().clone());
		undo.saveUndoData();
		undo.end();

		CVFormatSetter formatSetter = new CVFormatSetter(sheet);
		// setBorder takes seven groups of a flag and two byte values, then a final flag-and-byte
		// pair. Each case turns on only the groups it sets, all with the values 56 and 1: for
		// example, case 10 turns on the first four groups, case 12 the fifth and sixth, and case 9
		// the first six.
		switch (id) {
		case 10:formatSetter.setBorder(true, (byte)56, (byte)1, true, (byte)56, (byte)1, true, (byte)56, (byte)1, true, (byte)56, (byte)1, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0);

		break;
		case 12:formatSetter.setBorder(false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, true, (byte)56, (byte)1, true, (byte)56, (byte)1, false, (byte)0, (byte)0, false, (byte)0);

		break;
		case 6:formatSetter.setBorder(false, (byte)0, (byte)0, true, (byte)56, (byte)1, false, (byte)0, (byte)0, true, (byte)56, (byte)1, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0);

		break;
		// Case 0 is the only case that turns on all eight groups, and it passes zero for every
		// value.
		case 0:formatSetter.setBorder(true, (byte)0, (byte)0, true, (byte)0, (byte)0, true, (byte)0, (byte)0, true, (byte)0, (byte)0, true, (byte)0, (byte)0, true, (byte)0, (byte)0, true, (byte)0, (byte)0, true, (byte)0);

		break;
		case 3:formatSetter.setBorder(false, (byte)0, (byte)0, false, (byte)0, (byte)0, true, (byte)56, (byte)1, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0);

		break;
		case 1:formatSetter.setBorder(false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, true, (byte)56, (byte)1, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0);

		break;
		case 2:formatSetter.setBorder(true, (byte)56, (byte)1, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0, (byte)0, false, (byte)0);

		break;
		case 9:formatSetter.setBorder(true, (byte)56, (byte)1, true, (byte)56, (byte)1, true, (byte)56, (byte)1, true, (byte)56, (byte)1, true, (byte)56, (byte)1, true, (byte)56, (byte)1, false, (byte)0, (byte)0, false, (byte)0);

		break;
		default:
			break;
		}
		formatSetter.updateSelRange();

		undo.saveRedoData();
		bookView.postEdit(undo);
		bookView.endUpdate();
		fireEvent(sheet, "cellData", null, null);   
        EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());
	}
}
