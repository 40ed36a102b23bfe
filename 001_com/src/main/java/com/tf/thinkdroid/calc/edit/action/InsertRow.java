/*
 * Inserts rows by running the shared insert/delete flow on the current sheet with edit state 0.
 * Afterwards it pushes the freeze row down by the number of rows inserted above it.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Action to insert rows for a selection.
 */
public final class InsertRow extends Insert {

    public InsertRow(TFActivity activity, int id) {
        super(activity, R.id.calc_act_insert_row);
    }

    protected final void arrangeFreezeInfo(CVSelection select) {
        // Only ranges starting above the freeze row count. For example, with y = 5 and refs over
        // rows 2..3 and 8..9, the shift is 2, so y and the row top both become 7.
        if (sheet.getY() > 0) {
            int y = sheet.getY();
            int shift = 0;
            for (int i = 0; i < select.getRefCount(); i++) {
                CVRange ref = select.getRef(i);
                if (ref.getRow1() < y) {
                    shift += ref.getRowCount();
                }
            }
            if (shift > 0) {
                sheet.setY(y + shift);
                sheet.setRowTop(y + shift);
            }
        }
    }

    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();
        EditorBookView bv = activity.getEditorBookView();
        setSheet(bv.getCurrentSheet());
        // State 0 widens each selected range to full rows before inserting.
        setEditState((byte) 0);
        try {
            doAction();
        } catch (CircularRefException e) {
            // ignored
        }
    }
    
}
