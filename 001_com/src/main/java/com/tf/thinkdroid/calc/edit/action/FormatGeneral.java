/*
 * Applies the general number format at once without a dialog: createDialog returns null, and doIt
 * applies format id 0 straight away.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Dialog;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FormatGeneral extends FormatAction {
	public FormatGeneral(TFActivity activity, int position) {
		super(activity, R.id.calc_act_num_general);
	}

	protected final Dialog createDialog() {
		return null;
	}

	protected final void initPatterns() {
	}

	protected final void doIt(Extras extras) {
		applyFormat((short)0);
	}
}
