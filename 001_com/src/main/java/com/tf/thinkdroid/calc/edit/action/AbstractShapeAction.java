/*
 * Runs a subclass's shape change inside one drawing undo edit, then refreshes the undo and redo
 * controls from the activity's active undo manager.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * @hide
 */
public abstract class AbstractShapeAction extends CalcEditorAction {

	protected abstract void doShapeAction(Extras extras);
    
    protected void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();
        DrawingUndoManager undoManager = getActivity().getDrawingUndoManager();
        
        // doShapeAction runs between beginEdit and endEdit, so all of its shape changes form one
        // edit. The edit is closed before postEdit.
        undoManager.beginEdit();
        doShapeAction(extras);
        undoManager.endEdit();
        undoManager.postEdit();
        
        EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
    }

	public AbstractShapeAction(TFActivity activity, int actionID) {
		super(activity, actionID);
	}
}
