/*
 * Offers a fraction-format picker whose spinner positions line up with the strings in
 * FormatStrValues.strDefaultFormatList[7]. OK looks up the chosen string's format id in the book
 * and applies it. refreshDialogUI selects the entry equal to the current format, or the first one.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.FontResourceManager;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FormatFraction extends FormatAction implements DialogInterface.OnClickListener {
    public FormatFraction(TFActivity activity, int position) {
        super(activity, R.id.calc_act_num_fraction);
    }

    protected final Dialog createDialog() {
        TFActivity activity = getActivity();
		LayoutInflater inflater = activity.getLayoutInflater();
		View root = inflater.inflate(R.layout.calc_edt_fmt_fraction, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(root);

		Spinner spinFraction = (Spinner) root.findViewById(R.id.calc_spin_fraction);
		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, FontResourceManager.getFractionTypeStrings());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinFraction.setAdapter(adapter);
        builder.setTitle(R.string.calc_fmt_fraction);
        builder.setPositiveButton(activity.getString(R.string.ok), this);
        builder.setNegativeButton(activity.getString(R.string.cancel), null);

		return builder.create();
    }

    protected final void initPatterns() {
    }

    /**
     * Reads the spinner from the action's own dialog field, not from the dialog argument. A
     * position of -1, which Spinner reports when nothing is selected, is clamped to the first
     * fraction.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ABook book = getActivity().getEditorBookView().getBook();
        CVFormatHandler handler = book.m_FormatHandler;
        String[] strFractions = FormatStrValues.strDefaultFormatList[7];
        Spinner fractionSpinner = (Spinner) this.dialog.findViewById(R.id.calc_spin_fraction);
        int selection = fractionSpinner.getSelectedItemPosition();

		if (selection < 0) {
			selection = 0;
		}

        String fractionChoice = strFractions[selection];
        short strFInfo = book.m_FormatStrMgr.findIndex(fractionChoice);
        applyFormat(strFInfo);
    }

    /**
     * The format is trimmed before the exact comparison, and a format with no match leaves
     * position 0. this.dialog must already exist, since its spinner is looked up directly.
     */
    protected final void refreshDialogUI(String formatString) {
        String strFormat = formatString.trim();
        int byFNO = 0;
        String[] strFractions = FormatStrValues.strDefaultFormatList[7];

        for (int cnt = 0; cnt < strFractions.length; ++cnt) {
            if (strFormat.equals(strFractions[cnt])) {
                byFNO = cnt;
                break;
            }
        }

        Spinner fractionSpinner = (Spinner) this.dialog.findViewById(R.id.calc_spin_fraction);
        fractionSpinner.setSelection(byFNO);
    }
}
