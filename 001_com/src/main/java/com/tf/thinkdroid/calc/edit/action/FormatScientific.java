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
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * This action class shows the property of the selected cells 
 * and applies if there is some change in UI.
 * 
 */
public final class FormatScientific extends FormatAction implements DialogInterface.OnClickListener {
	/**
	 * Create new action instance.
	 * 
	 * @param activity
	 *            The activity for this action.
	 * @param id
	 *            The action id.
	 */
	public FormatScientific(TFActivity activity, int id) {
		super(activity, R.id.calc_act_num_scientific);
	}

	/**
	 * Creates the UI.
	 */
	protected final Dialog createDialog() {
		TFActivity act = (TFActivity) getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		LayoutInflater inflater = act.getLayoutInflater();

		// Reuses the percentage layout, which has only the decimal places spinner this dialog
		// needs.
		View root = inflater.inflate(R.layout.calc_edt_fmt_percentage, null);
		builder.setView(root);

		Spinner spinner = (Spinner) root
				.findViewById(R.id.calc_spin_decimal_places);
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(act,
				android.R.layout.simple_spinner_item, getDecimalPlaces());
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		builder.setTitle(R.string.calc_fmt_scientific);
		builder.setPositiveButton(act.getString(R.string.ok), this);
		builder.setNegativeButton(act.getString(R.string.cancel), null);

		return builder.create();
	}

	/**
	 * Empty method. curremtly, there isn't any possible patterns for scientific format.
	 */
	protected final void initPatterns() {
	}

	/**
	 * Implemented from {@link DialogInterface.OnClickListener}
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		ABook abook = getActivity().getEditorBookView().getBook();
		CVFormatHandler handler = abook.m_FormatHandler;
		// Row 8 of the default list is the base scientific format, whose mantissa is matched by
		// "0E".
		String strFormat = FormatStrValues.strDefaultFormatList[8][0];

		int npoint = getDecimalPlace();
		if (npoint > 0) {
			String decimalPoint = getDecimalPointFor(npoint);
			// For example, 2 decimals turns "0E" into the two-place mantissa followed by "E".
			strFormat = FormatStrMgr.replaceTo(strFormat, "0E", decimalPoint + "E");
		}
		// Zero places keeps the plain "0E" mantissa, with no decimal point before the exponent.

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

		// Formats without "0.0", including "0.E", read back as zero decimal places.
		if (strTargetFormat.indexOf("0.0") != -1) {
			npoint = getDecimalPointCount(strTargetFormat);
			strTargetFormat = FormatStrMgr.replaceTo(strTargetFormat, 
					getDecimalPointFor(npoint), "0");
		}
		
		setDecimalPlace(npoint < 0 ? 0 : npoint);
	}
}
