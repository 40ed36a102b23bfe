/*
 * Commits the edit box text into the sheet's selection, records the change for undo and redo, then
 * moves the active cell and refreshes the view. doIt first trims number-mode and formula-mode
 * input and reads the optional extras inputType, keepFocus and commitMethod. It writes the cells
 * between beginUpdate and endUpdate, then moves the active cell: inside a multi-cell selection it
 * walks down and across using getNextRow, and otherwise it goes through the MoveSelection action.
 * onLongClick shows a chooser of three input types, and onClick reruns the action with the chosen
 * inputType.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.util.Localizer;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcInputMethodState;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.InputCellInfo;
import com.tf.thinkdroid.calc.edit.undo.CellInputChangeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Commits the text of the edit box into the selected cells.
 */
public final class InputCellData extends CalcEditorAction
    implements DialogInterface.OnClickListener, View.OnLongClickListener {
    
    public InputCellData(TFActivity activity, int actionId){
        super(activity, R.id.calc_act_input_cell_data);
    }

    /**
     * Returns the row below row in column col to move to, or -1 once that row leaves
     * selRefCurRange. If the next cell is inside a merge but is not the merge's top-left cell, the
     * search restarts from the merge's last row, so the whole merge is skipped. For example, from
     * row 2, col 1 with a merge at rows 3-5, cols 0-1, the merge starts left of col 1, so the
     * result is 6, or -1 if row 6 is outside. A merge whose top-left cell is exactly (nextRow,
     * col) is itself the target.
     */
    private int getNextRow(CVRange[] mergedRanges, CVRange selRefCurRange, int row, int col) {
        int nextRow = row + 1;
        if (!selRefCurRange.contains(nextRow, col)) {
            // The bound to do input cell data has reached.
            return -1;
        }
        
        if (mergedRanges != null) {
            CVRange mergedRange = null;
            for (int i = 0; i < mergedRanges.length; i++) {
                if (mergedRanges[i].intersects(nextRow, col, nextRow, col)) {
                    mergedRange = mergedRanges[i];
                    break;
                }
            }
            
            if (mergedRange != null) {
                if (mergedRange.getRow1() < nextRow || mergedRange.getCol1() < col) {
                    nextRow = getNextRow(mergedRanges, selRefCurRange, mergedRange.getRow2(), col);
                }
            }
        }
        
        return nextRow;
    }
    
    @Override
    protected final void doIt(Extras extras) {
        
        CalcEditorActivity activity = getActivity();
        
        // A non-editable document ignores the commit entirely.
        if(activity.isEditable() == false) {
            return;
        }
        
        // Outside edit mode the call only focuses the edit box and writes nothing.
        if (!activity.isEditing()) {
            activity.getEditBox().requestFocus();
            return;
        }
        
        String input = activity.getEditBox().getText().toString();
        
        // Number format : $ -> currency
        boolean receiveCurrency = false;
        
        CalcInputMethodState ims = activity.getInputMethodHandler().getInputMethodState();
        char firstChar;
        
        // Number input mode
        if(ims.isNumberState() && input.length() > 0) {
            // A lone '$' or '%', or the pairs '$-' and '-%', count as incomplete, so input becomes
            // null and no cell is written. Three or more characters starting with '$' set
            // receiveCurrency, which later applies a currency format.
            firstChar = input.charAt(0);
            
            if(input.length() < 3) {
                
                if(input.length() < 2) {
                    // if only '$' or '%' is entered
                    if (firstChar == '$' || firstChar == '%') {
                        input = null;
                        receiveCurrency = false;
                    }
                } else {
                    char secondChar = input.charAt(1);
                    
                    // when entering either $- or -%
                    if (firstChar == '$' && secondChar == '-' ||
                        firstChar == '-' && secondChar == '%') {
                        input = null;
                    }

                    receiveCurrency = false;
                }
            } else {
                receiveCurrency = firstChar == '$';
                
                if(receiveCurrency) {
                    input.subSequence(1, input.length());
                }
            }
        }
        
        boolean isFormulaInputMode = ims.isFormulaInputState();
        
        // formula input mode
        if(isFormulaInputMode) {
            // A formula of only '=' (ignoring spaces) is committed as an empty string.
            if(input.trim().length() == 1) {
                if(input.trim().charAt(0) == '=') {
                    input = "";
                }
            }
        }
        
        Byte inputType = null;
        Boolean keepFocus = false;
        Integer commitMethod = null;
        boolean wasFormulaInputMode = isFormulaInputMode;
        
        // Any of the three keys may be absent, so keepFocus can become null here; it is unboxed
        // only behind a null check.
        if (extras != null) {
            inputType = (Byte)extras.get("inputType");
            keepFocus = (Boolean)extras.get("keepFocus");
            commitMethod = (Integer)extras.get("commitMethod");
        }
        activity.setKeepFocus(keepFocus == null ? false : keepFocus.booleanValue());
        
        EditorBookView bookView = activity.getEditorBookView();
        InputCellInfo inputCellInfo = bookView.getInputCellInfo();
        Sheet sheet = bookView.getCurrentSheet();
        CVSelection prevSel = null;
        
        if (input != null) {
            if (inputType == null) {
                // A missing inputType means 0; 1 sets isMultiple and 2 sets isArray, matching the
                // item order offered in onLongClick.
                inputType = Byte.valueOf((byte)0);
            }
            boolean isMultiple = (inputType.byteValue() == 1 ? true : false);
            boolean isArray = (inputType.byteValue() == 2 ? true : false);
            
            EditorBookView view = activity.getEditorBookView();
            
            // input cell data
            CVSelection sel = sheet.getSelection();
            // The undo snapshot is taken before the write and the redo snapshot after it, so both
            // must bracket inputCellData. The edit is posted only after a write returns.
            CellInputChangeEdit edit = new CellInputChangeEdit(
                activity, sheet, sel.getActiveRow(), sel.getActiveCol(), sel, isMultiple, isArray);
            edit.saveUndoData();
            
            // Every path out of the try reaches endUpdate. The FormulaException branch calls it
            // before returning.
            view.beginUpdate();
            // selection stays null when the write throws, so the code below falls back to the
            // current sheet selection.
            CVSelection selection = prevSel;
            try {
                selection = view.inputCellData(inputCellInfo.sheetIndex, input, isMultiple, isArray, false);
                
                edit.saveRedoData();
                view.postEdit(edit);
                
                if(receiveCurrency) {
                    CVFormatSetter formatSetter = new CVFormatSetter(sheet);
                    int formatId;
                    
                    // A '.' anywhere in the typed text picks format id 44 instead of 42.
                    if(input.indexOf(".") >= 0) { // want fraction
                        formatId = 44;
                    } else {
                        formatId = 42;
                    }
                    
                    formatSetter.setFormatStr((short)formatId);
                    formatSetter.updateSelRange();
                    this.fireEvent(sheet, "cellFormat", null, null);
                }
            } catch (FormulaException e) {
                // Array-formula errors are told apart from other formula errors by comparing the
                // exception message with the localized text. The early return leaves the active
                // cell where it was.
                String arrayMessage = Localizer.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY");
                if (arrayMessage != null && arrayMessage.equals(e.getMessage())) {
                    activity.showToastMessage(activity.getString(R.string.calc_msg_formula_array_modification));
                } else {
                    activity.showToastMessage(activity.getString(R.string.calc_msg_formula_invalid));
                }
                CalcEditorActivity.log(Log.DEBUG, "formula exception", e);
                view.endUpdate();
                return;
            } catch (CircularRefException e) {
                activity.showToastMessage(activity.getString(R.string.calc_msg_formula_circular_ref));
                CalcEditorActivity.log(Log.DEBUG, "circular reference", e);
                
                // After the circular-reference warning, the same input is written again with the
                // last argument true; a failure here is only logged.
                try {
                    // force input cell data
                    selection = view.inputCellData(inputCellInfo.sheetIndex, input, isMultiple, isArray, true);
                    edit.saveRedoData();
                    view.postEdit(edit);
                } catch (Throwable t) {
                    CalcEditorActivity.log(Log.DEBUG, "exception on force input", t);
                }
            } catch (PivotException e) {
            }
            view.endUpdate();
            
            prevSel = selection;
        }
        
        // Reached when nothing was written or the write threw, so the move below starts from the
        // sheet's current selection.
        if (prevSel == null) {
            prevSel = new CVSelection();
            CVSelection curSel = sheet.getSelection();
            curSel.copy(prevSel);
        }
        
        // Move active cell according to the last move key code.
        if (!prevSel.isSingleCell() && sheet.getMergedCells().getEqualIndex(
                prevSel.getRef(0)) < 0) {
            // For a multi-cell selection that is not exactly one merged range, the active cell
            // moves down within the current ref, skipping merges, and wraps to the top of the next
            // column.
            CVRange[] mergedRanges;
            CVRange selRefCurRange = prevSel.getCurRef();
            
            // move the active cell to the next cell inside the selection, skipping merged cells.
            mergedRanges = sheet.getMergedCells().getIntersectedRanges(selRefCurRange);
            int row = prevSel.getActiveRow();
            int col = prevSel.getActiveCol();
            row = getNextRow(mergedRanges, selRefCurRange, row, col);
            
            // Each pass starts a column at the top row, passing row - 1 so the top row itself is
            // tested. Past the right edge, col resets to the first column while row holds the top
            // row, so the loop ends at the top-left cell. For example, in A1:B3 with B3 active,
            // getNextRow gives -1, col moves past B, and the active cell wraps to A1.
            while (row < 0) {
                row = selRefCurRange.getRow1();
                col++;
                
                if (!selRefCurRange.contains(row, col)) {
                    col = selRefCurRange.getCol1();
                    continue;
                } else {
                    row = getNextRow(mergedRanges, selRefCurRange, row - 1, col);
                }
            }
            
            prevSel.setActiveRC(row, col);
            
            // Scroll a bit to show the field
            bookView.dragCellOntoViewport(row, col);
            sheet.setSelection(prevSel);
        } else {
            // Otherwise commitMethod 1 passes 22 and any other non-null value passes 20; without
            // commitMethod the active cell is not moved here.
            MoveSelection moveSelectionAction = ((MoveSelection)getActivity().getAction(R.id.calc_act_move_selection));
            if (commitMethod != null) {
                if(commitMethod == 1) {
                    moveSelectionAction.moveTo(22);
                } else {
                    moveSelectionAction.moveTo(20);
                }
            }
            this.fireEvent(sheet, "selction", null, prevSel);
        }
        
        EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
        
        // If formula input began on one sheet and another sheet is now active, the view switches
        // back and, after 300 ms, moves to the input cell; keepFocus is cleared.
        if(wasFormulaInputMode && bookView.getBook().getActiveSheetIndex() != inputCellInfo.sheetIndex) {
            activity.setKeepFocus(false);
            this.fireEvent(sheet, "cellContent", null, prevSel);
            
            bookView.selectSheet(inputCellInfo.sheetIndex);
            this.fireEvent(bookView.getBook(), "sheetListModified",
                null, null);
            
            bookView.postDelayed(new Runnable(){public void run() {bookView.moveToCell(inputCellInfo.row, inputCellInfo.col, true);}}, 300);
        } else {
            this.fireEvent(sheet, "cellContent", null, prevSel);
        
            // Activate input method again
            if(keepFocus != null && (keepFocus && ims.isNumberState())
                || ims.isFormulaState()) {
                // Input is reactivated on the new selection in formula state, or in number state
                // when keepFocus was set.
                activity.activateInputMethod(sheet.getSelection());
            }
        }
    }

    /****************************************
     * The callbacks for choice dialog
     ****************************************/
    
    @Override
    public final boolean onLongClick(View v) {
        // The chooser reports the picked index back through onClick, since this object is the
        // items listener.
        Resources res = getActivity().getResources();
        String [] items = {
                res.getString(R.string.calc_input_single),
                res.getString(R.string.calc_input_multiple),
                res.getString(R.string.calc_input_array)
        };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.calc_input_type);
        builder.setItems(items, this);
        builder.create().show();
        
        return true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();

        // Index 0 or any other index falls back to 0; the action then reruns with this extra as
        // its input type.
        byte inputType = 0;
        
        switch (item) {
        case 1:
            inputType = 1;
            break;
        case 2:
            inputType = 2;
            break;
        }
        
        Extras extras = new Extras();
        extras.put("inputType", inputType);
        action(extras);
    }
}
