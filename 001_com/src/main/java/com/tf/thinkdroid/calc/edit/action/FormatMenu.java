/*
 * Shows a list of number-format categories and forwards the chosen one to the activity as the
 * matching format action id. The list dialog is built on first use and reused on later calls.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FormatMenu extends CalcEditorLabeledAction implements DialogInterface.OnClickListener {
	protected Dialog dialog;

	public FormatMenu(TFActivity activity, int position, int category) {
		super(activity, R.id.calc_act_num_format_menu, R.string.calc_number_format);
	}

	protected final void doIt(Extras extras) {
		if (dialog == null) {
	        Resources res = getActivity().getResources();
	        // Item order must match the cases in onClick, which map list positions to action ids
	        // by index.
	        String[] items = {
	        		res.getString(R.string.calc_fmt_general),
	        		res.getString(R.string.calc_fmt_number),
	        		res.getString(R.string.calc_fmt_currency),
	        		res.getString(R.string.calc_fmt_accounting),
	        		res.getString(R.string.calc_fmt_date),
	        		res.getString(R.string.calc_fmt_time),
	        		res.getString(R.string.calc_fmt_percentage),
	        		res.getString(R.string.calc_fmt_fraction),
	        		res.getString(R.string.calc_fmt_scientific),
	        		res.getString(R.string.calc_fmt_text),
	        };
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle(getLabel());
	        builder.setItems(items, this);
	        dialog = builder.create();
	    }
	    dialog.show();
	}

	/**
	 * A position outside 0 to 9 returns without dispatching. Otherwise the chosen action runs
	 * through activity.doAction with null extras.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		TFActivity activity = getActivity();
		int actionCode;
		switch (which) {
			case 0:
				actionCode = R.id.calc_act_num_general;
				break;
			case 1:
				actionCode = R.id.calc_act_num_number;
				break;
			case 2:
				actionCode = R.id.calc_act_num_currency;
				break;
			case 3:
				actionCode = R.id.calc_act_num_accounting;
				break;
			case 4:
				actionCode = R.id.calc_act_num_date;
				break;
			case 5:
				actionCode = R.id.calc_act_num_time;
				break;
			case 6:
				actionCode = R.id.calc_act_num_percentage;
				break;
			case 7:
				actionCode = R.id.calc_act_num_fraction;
				break;
			case 8:
				actionCode = R.id.calc_act_num_scientific;
				break;
			case 9:
				actionCode = R.id.calc_act_num_text;
				break;
			default:
				return;
		}

		activity.doAction(actionCode, null);
	}
}
