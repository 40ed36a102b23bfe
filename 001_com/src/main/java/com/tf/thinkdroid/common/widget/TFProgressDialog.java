/*
 * ProgressDialog that, each time it starts, sets its android.R.id.progress view to GONE and
 * straight back to VISIBLE.
 */
package com.tf.thinkdroid.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class TFProgressDialog extends ProgressDialog {
	public TFProgressDialog(Context context) {
		super(context);
	}

	public TFProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void onStart () {
		super.onStart();
		// hide and re-show the progress view
		final View progressBar = findViewById(android.R.id.progress);
		// findViewById returns null when the layout has no view with that id, and the toggle is
		// then skipped.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
