/*
 * Sorts the sheet's selected cells by the active column, in the direction fixed when the action is
 * built. doIt first rejects selections of more than one range; for a one-column selection it asks
 * the content range selector for the surrounding block of data. If that block differs from the
 * selection and the selection is more than one cell, a dialog lets the user sort the block, sort
 * only the selection, or cancel. The chosen block reaches onClick through lastExpandedRange. Both
 * paths end in sort, which records undo and redo data around Sheet.sort and posts the edit.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.SortModel;
import com.tf.calc.doc.exception.NonSortableException;
import com.tf.cvcalc.doc.CVContentRangeSelector;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class Sort extends CalcEditorAction implements DialogInterface.OnClickListener {
    /**
     * Set once by the constructor and used for the single sort key; true asks for ascending order.
     */
    private boolean ascending;
    /**
     * Block offered by the last confirmation dialog, kept for onClick and cleared there; Cancel
     * has no listener, so after Cancel the value stays until the next dialog overwrites it.
     */
    private CVRange lastExpandedRange;

    public Sort(TFActivity activity, int id, boolean ascending) {
        super(activity, id);
        this.ascending = ascending;
    }

    /**
     * With a null range, sorts a copy of the current selection reference; otherwise the selection
     * is first replaced by range, so the sorted block ends up selected.
     */
    private void sort(CVRange range) {
        EditorBookView v = getActivity().getEditorBookView();
        Book book = v.getBook();
        Sheet sheet = v.getCurrentSheet();
        CVSelection selection = sheet.getSelection();

        // Read before the selection is replaced, so the sort key stays the column the user was on
        // even when the range grows around it.
        int dataCol = selection.getActiveCol();
        CVRange dataRange = null;
        if (range == null) {
            dataRange = selection.getCurRef().clone();
        } else {
            selection.removeAll();
            selection.addRange(range);
            dataRange = range;
        }

        // Undo data comes from a copy of the selection taken before the sheet changes; redo data
        // is saved only after the sort succeeds.
        GeneralCEdit sortEdit = new GeneralCEdit(getActivity(), "Sort", sheet, selection.clone());

        sortEdit.saveUndoData();
        sortEdit.end();

        v.beginUpdate();
        try {
            SortModel sm = book.getSortModel();
            // Only one key column is used; the SortModel still supplies the orders for the unused
            // keys, the direction flag and the case setting.
            sheet.sort(dataCol, // DataCol
                    ascending, // 오름차순 여부?
                    -1, // 두번째 데이터열, -1 = 사용안함
                    sm.secondOrder, // 두번째 데이터열기준 오름차순 여부?
                    -1, // 세번째 데이터열, -1 = 사용안함
                    sm.thirdOrder, // 세번째 데이터열기준 오름차순 여부?
                    sm.vertical, // 세로 방향정렬?
                    sm.matchCase, null, dataRange);

            sortEdit.saveRedoData();
            v.postEdit(sortEdit);
            v.endUpdate();

            fireEvent(sheet, "cellContent", null, selection);
        } catch (Exception e) {
            // As after a failed autofill, the update that was begun is ended and its edits dropped,
            // so the edits that follow reach the undo manager again.
            CdLog.e("failed to sort", e);
            v.recover();
        }
    }

    @Override
    protected final void doIt(Extras extras) {
        CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
        CVSelection selection = sheet.getSelection();

        CVRange expandedRange = null;
        try {
            // 1. 조건 확인
            if (selection.getRefCount() > 1) {
                throw new NonSortableException("MULTIPLE_SELECTION");
            } else {
                CVRange selectedRange = selection.getCurRef();
                // Only a range one column wide that is not a whole column is expanded, starting
                // from its top-left cell; for example, if the selector reports A1:C10 around a
                // selection of B2:B5, that block is offered.
                if (!selectedRange.isEntireCol(sheet) && selectedRange.getColCount() == 1) {
                    // 확장된 영역을 반환한다
                    CVContentRangeSelector selector = new CVContentRangeSelector();
                    selector.setSheet(sheet);
                    expandedRange = selector.getSelectedAllRange(selectedRange.getRow1(),
                            selectedRange.getCol1());

                    // An expansion equal to the selection adds nothing, so it is dropped and the
                    // sort runs at once without a dialog.
                    if (expandedRange != null && selectedRange.equals(expandedRange)) {
                        expandedRange = null;
                    }
                }
            }
        } catch (NonSortableException e) {
            return;
        }

        // 2. 다이얼로그 보여주기
        if (expandedRange != null && !selection.isSingleCell()) {
            lastExpandedRange = expandedRange;
            CalcEditorActivity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.calc_sort);
            builder.setMessage(R.string.calc_msg_confirm_expand_selection);
            builder.setPositiveButton(R.string.yes, this);
            builder.setNeutralButton(R.string.no, this);
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else {
            // 확장을 안하는 경우에는 바로 실행
            sort(expandedRange);
        }
    }

    @Override
    public final void onClick(DialogInterface dlg, int btn) {
        if (btn == DialogInterface.BUTTON_POSITIVE) {
            Sheet sheet = getActivity().getEditorBookView().getCurrentSheet();

            // Copied before sorting because sort replaces the selection with the expanded block;
            // afterwards a new selection built from the first range's corners is restored, so the
            // user keeps the original selection while the whole block has been sorted.
            CVSelection oldSelection = sheet.getSelection().clone();
            sort(lastExpandedRange);
            oldSelection = new CVSelection(oldSelection.getRef(0).getRow1(),
                    oldSelection.getRef(0).getCol1(), oldSelection.getRef(0).getRow2(),
                    oldSelection.getRef(0).getCol2());
            sheet.setSelection(oldSelection);

        } else if (btn == DialogInterface.BUTTON_NEUTRAL) {
            // No sorts only the current selection, without expansion.
            sort(null);
        }

        lastExpandedRange = null;
    }
}
