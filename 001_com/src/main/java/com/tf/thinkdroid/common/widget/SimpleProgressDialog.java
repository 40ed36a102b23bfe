package com.tf.thinkdroid.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.tf.thinkdroid.common.R;

/**
 * A spinning "processing" dialog that the user cannot cancel; the work that shows it cancels it.
 */
public class SimpleProgressDialog extends ProgressDialog {

	public SimpleProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
		// The back key does not close it; the work that shows it must dismiss it when done.
		setCancelable(false);
		setMessage(context.getString(R.string.msg_processing));
	}
}
