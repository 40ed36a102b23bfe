/*
 * Shows a decimal-places dialog for the percent format. On OK, onClick takes row 6 of the default
 * format list, splices in the chosen decimals, and applies the book's index for the resulting
 * string. refreshDialogUI reads the decimal count back from an existing format string into the
 * spinner.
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
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

public final class FormatPercentage extends FormatAction implements DialogInterface.OnClickListener {
	/**
	 * Create new action instance.
	 * 
	 * @param activity
	 *            The activity for this action.
	 * @param id
	 *            The action id.
	 */
	public FormatPercentage(CalcEditorActivity activity, int id) {
		// The id argument is ignored; the action key is always calc_act_num_percentage.
		super(activity, R.id.calc_act_num_percentage);
	}

	/**
	 * Creates the UI.
	 */
	protected final Dialog createDialog() {
		CalcEditorActivity act = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		LayoutInflater inflater = act.getLayoutInflater();

		View root = inflater.inflate(R.layout.calc_edt_fmt_percentage, null);
		builder.setView(root);

		Spinner spinner = (Spinner) root.findViewById(R.id.calc_spin_decimal_places);
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(act, android.R.layout.simple_spinner_item, getDecimalPlaces());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		builder.setTitle(R.string.calc_fmt_percentage);
		builder.setPositiveButton(act.getString(R.string.ok), this);
		builder.setNegativeButton(act.getString(R.string.cancel), null);

		return builder.create();
	}

	/**
	 * empty method. current, there isn't any possible patterns for percent
	 * format.
	 */
	protected final void initPatterns() {
	}

	/**
	 * Implemented from {@link DialogInterface.OnClickListener}
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the format is applied to the selection.
		dialog.dismiss();
		CalcEditorActivity act = getActivity();
		ABook abook = act.getEditorBookView().getBook();
		CVFormatHandler handler = abook.m_FormatHandler;
		// The base format is the first string of row 6 in the default list, and decimals are
		// spliced in by replacing its "0".
		String strFormat = FormatStrValues.strDefaultFormatList[6][0];

		int npoint = getDecimalPlace();
		// Zero decimal places leaves the base format unchanged.
		if (npoint > 0) {
			String decimalPoint = getDecimalPointFor(npoint);
			strFormat = FormatStrMgr.replaceTo(strFormat, "0", decimalPoint);
		}

		// findIndex turns the built string into an index in the book's format table, and that
		// index is what applyFormat receives.
		applyFormat(abook.m_FormatStrMgr.findIndex(strFormat));
	}

	/**
	 * Refreshes UI for specific formatting string.
	 * 
	 * @param aFormatString The format string to refresh UI.
	 * 
	 */
	protected final void refreshDialogUI(String aFormatString) {
		String strTargetFormat = aFormatString;

		int npoint = -1;

		// Only formats that contain "0.0" carry decimal places; otherwise npoint stays -1.
		if (strTargetFormat.indexOf("0.0") != -1) {
			npoint = getDecimalPointCount(strTargetFormat);
			strTargetFormat = FormatStrMgr.replaceTo(strTargetFormat, getDecimalPointFor(npoint), "0");
		}
		
		// The clamp turns -1, meaning no decimals found, into spinner value 0.
		setDecimalPlace(npoint < 0 ? 0 : npoint);
	}
}
