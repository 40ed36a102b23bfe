/*
 * Applies the alignment picked by the id given at construction. It acts on the selected shape's
 * text box or, with no shape selected, on the current sheet's cell selection. Ids 0 to 2 set
 * horizontal alignment and 3 to 5 vertical alignment in both paths. In the cell path id 7 toggles
 * text wrapping, and other ids only close the view update. Each change is recorded for undo, and
 * any exception is swallowed before the undo and redo controls are refreshed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.util.CVFormatGetter;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * @hide
 */
public final class Align extends CalcEditorAction {

	public Align(TFActivity activity, int actionID, int id) {
	    super(activity, actionID);
	    this.id = id;
	}

	/**
	 * Picks the branch in both switches. Values without a case change neither text nor cells.
	 */
	private int id;

	protected final void doIt(Extras extras) {
		CalcEditorActivity activity = getActivity();
        // The shape comes from the book view's selection, and null sends control to the cell path.
        IShape shape = activity.getBookView().getSelectedShape();
	    try {
            if (shape != null) {
                int id = this.id;
                // The text box is cast to CVTextObject. A shape without one is left unchanged, and
                // no undo edit is opened.
                CVTextObject textObject = (CVTextObject) shape.getClientTextbox();
                if (textObject != null) {
                    DrawingUndoManager undoManager = activity.getDrawingUndoManager();
                    undoManager.beginEdit();
                    
                    // The alignment is changed on a copy, which setClientTextbox then installs,
                    // all within one drawing undo edit. For an id with no case the copy is
                    // installed unchanged.
                    textObject = (CVTextObject) textObject.clone();
                    
                    switch (id) {
                        case 0:
                        	// For each id, the value set here is the same one the cell path passes
                        	// to setHAlign or setVAlign.
                        	textObject.setAlcH(8388608);
                            break;
                        case 1:
                        	textObject.setAlcH(16777216);
                            break;
                        case 2:
                        	textObject.setAlcH(33554432);
                            break;
                        case 3:
                        	textObject.setAlcV(0);
                            break;
                        case 4:
                        	textObject.setAlcV(524288);
                            break;
                        case 5:
                        	textObject.setAlcV(1048576);
                            break;
                    }
                    
                    shape.setClientTextbox(textObject);

                    undoManager.endEdit();
                    undoManager.postEdit();
                }
            } else {
                Sheet sheet = activity.getBookView().getCurrentSheet();
                int id = this.id;
                final EditorBookView v = activity.getEditorBookView();
                // Every case calls endUpdate, including unknown IDs such as 6, so the update
                // that was begun here is closed.
                v.beginUpdate();
                switch (id) {
                    case 0: {
                        // Each cell case follows one order. It snapshots undo data for a copy of
                        // the selection and ends the edit. It then applies the change, snapshots
                        // redo data, posts the edit to the view and closes the update.
                        GeneralCEdit undo = new GeneralCEdit(activity, "Left Alignment", sheet, sheet.getSelection().clone());
                        undo.saveUndoData();
                        undo.end();
                        sheet.setHAlign(8388608);
                        undo.saveRedoData();
                        
                        v.postEdit(undo);
                        v.endUpdate();
                        break;
                    }

                    case 1: {
                        GeneralCEdit undo = new GeneralCEdit(activity, "Middle Alignment", sheet, sheet.getSelection().clone());
                        undo.saveUndoData();
                        undo.end();
                        sheet.setHAlign(16777216);
                        undo.saveRedoData();
                        
                        v.postEdit(undo);
                        v.endUpdate();
                        break;
                    }

                    case 2: {
                        GeneralCEdit undo = new GeneralCEdit(activity, "Right Alignment", sheet, sheet.getSelection().clone());
                        undo.saveUndoData();
                        undo.end();
                        sheet.setHAlign(33554432);
                        undo.saveRedoData();
                        
                        v.postEdit(undo);
                        v.endUpdate();
                        break;
                    }

                    case 3: {
                        GeneralCEdit undo = new GeneralCEdit(activity, "VTop Alignment", sheet, sheet.getSelection().clone());
                        undo.saveUndoData();
                        undo.end();
                        // Vertical alignment goes through EditorActionUtils with the activity,
                        // while the sheet sets horizontal alignment directly.
                        EditorActionUtils.setVAlign(activity, sheet, 0);
                        undo.saveRedoData();
                        
                        v.postEdit(undo);
                        v.endUpdate();
                        break;
                    }

                    case 4: {
                        GeneralCEdit undo = new GeneralCEdit(activity, "VCenter Alignment", sheet, sheet.getSelection().clone());
                        undo.saveUndoData();
                        undo.end();
                        EditorActionUtils.setVAlign(activity, sheet, 524288);
                        undo.saveRedoData();
                        
                        v.postEdit(undo);
                        v.endUpdate();
                        break;
                    }

                    case 5: {
                        GeneralCEdit undo = new GeneralCEdit(activity, "Bottom Alignment", sheet, sheet.getSelection().clone());
                        undo.saveUndoData();
                        undo.end();
                        EditorActionUtils.setVAlign(activity, sheet, 1048576);
                        undo.saveRedoData();
                        
                        v.postEdit(undo);
                        v.endUpdate();
                        break;
                    }

                    case 7: {
                        GeneralCEdit undo = new GeneralCEdit(activity, "Wrap Alignment", sheet, sheet.getSelection().clone());
                        undo.saveUndoData();
                        undo.end();
                        // Wrap state is read from the current selection range. A reading of 0
                        // means wrapping is off, so any nonzero reading switches it off.
                        CVFormatGetter fg = new CVFormatGetter(sheet.getBook());
                        fg.readSelectionRange();
                        // toggle wrapping: turn it on when it is currently off
                        boolean off = fg.getWrap() == 0;
                        CVFormatSetter fs = new CVFormatSetter(sheet);
                        fs.setAlignment(
                                false,
                                0x0,
                                false,
                                (byte) 0x0,
                                false,
                                0x0,
                                false,
                                false,
                                true,
                                off,
                                false,
                                false,
                                false,
                                (short) 0x0
                        );
                        fs.updateSelRange();

                        // A cellData event is fired and the autofit-row action runs after the wrap
                        // change. The redo snapshot is taken only after both.
                        EditorActionUtils.fireEvent(activity, sheet, "cellData", null, null);
                        activity.doAction(R.id.calc_act_autofit_row, null);
                        
                        undo.saveRedoData();
                        v.postEdit(undo);
                        v.endUpdate();
                        // On a frozen sheet, the view guide's scroller is run again after the
                        // update closes.
                        if (sheet.isFrozen()) {
                            v.viewGuide.runScroller();
                        }
                        break;
                    }
                    default:
                        v.endUpdate();
                        break;
                }
            }
        } catch (Exception e) {
        }

        // Runs after either path and even after a swallowed exception, so the undo and redo
        // controls match the managers.
        EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
	}
}
