/*
 * Lets the user jump to a cell by typing a reference. doIt shows an input dialog whose OK button
 * calls back onClick. onClick quotes the sheet name if needed, has the book's formula manager
 * parse the text and evaluate it as a reference against the active sheet, and moves the book view
 * to the top-left cell of the first range found. Anything that does not evaluate to a region shows
 * an invalid-reference toast.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVFormulaManager;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ViewUtils;

/**
 * A class that implements <code>Goto</code>.
 */
public class Goto extends CalcViewerAction implements DialogInterface.OnClickListener, View.OnClickListener {

    public Goto (TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected void doIt (Extras extras) {
        CalcViewerActivity it = this.getActivity();
        AlertDialog.Builder bld = new AlertDialog.Builder(it);

        // Create the content view.
        View view = it.getLayoutInflater().inflate(R.layout.dlg_input, null);
        EditText edit = (EditText) view.findViewById(R.id.field_input);
        ViewUtils.setMaxLength(edit, 256);
        TextView text = (TextView) view.findViewById(R.id.label_input_msg);
        text.setText(R.string.calc_msg_enter_ref);

        bld.setTitle(R.string.calc_goto);
        bld.setView(view);
        bld.setNegativeButton(R.string.cancel, null);
        // Cancel has no listener and only closes the dialog; OK routes to onClick(DialogInterface,
        // int) on this object.
        bld.setPositiveButton(R.string.ok, this);
        bld.create().show();
    }

    public void gotoCell(CVRange cellAddress) {
        
        CalcViewerActivity activity = this.getActivity();
        // Only the first row and column of the range are used, so a range such as B2:D9 lands on
        // B2.
        activity.getBookView().moveToCell(cellAddress.getRow1(), cellAddress.getCol1(), true);
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        CalcViewerActivity it = this.getActivity();
        Dialog dlg = (Dialog) dialog;
        EditText edit = (EditText) dlg.findViewById(R.id.field_input);
        edit.selectAll();
        String ref = edit.getText().toString();

        try {
            // For a sheet-qualified reference such as "My Sheet!A1", the part before '!' is
            // wrapped in quotes when shouldBeBraced says so, giving "'My Sheet'!A1" for the
            // parser.
            int idx = ref.indexOf('!');
            if (idx >= 0) {
                String sheetName = ref.substring(0, idx);
                if (CVBaseUtility.shouldBeBraced(sheetName)) {
                    ref = "'" + sheetName + "'" + ref.substring(idx);
                }
            }

            CVBook book = it.getBookView().getBook();
            CVFormulaManager formulaMgr = book.getFormulaManager();
            // Prefixing "=" lets the typed text go through the formula generator as a formula; the
            // result is parsed and then evaluated relative to the active sheet.
            byte[] refList = formulaMgr.getFormulaGenerator().generateReferenceLists("=" + ref,
                    book.getActiveSheetIndex(), true);
            Object value = formulaMgr.getFormulaCalculator().calcReferenceLists(refList,
                    book.getActiveSheetIndex());
            if (value instanceof CVRegion) {
                CVRegion region = (CVRegion) value;
                CVRange range = region.getRef(0);
                gotoCell(range);
                // After the move, a "selction" property change is sent to the activity.
                it.propertyChange(CVMutableEvent.obtain(it, "selction", null, null));
                return;
            }
        } catch (Exception e) {
        }
        // Reached both when the value is not a region and when parsing or evaluation throws, since
        // the catch above is empty.
        it.showToastMessage(it.getResources().getString(R.string.calc_msg_invalid_ref));
    }
}
