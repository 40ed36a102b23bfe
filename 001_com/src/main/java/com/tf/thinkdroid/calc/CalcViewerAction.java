/*
 * Base for calc viewer actions: it returns the owning activity as a CalcViewerActivity and enables
 * menu items only after the document has fully loaded.
 */
package com.tf.thinkdroid.calc;

import android.view.MenuItem;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

public abstract class CalcViewerAction extends TFAction {
	public CalcViewerAction(TFActivity activity, int titleId) {
		super(activity, titleId);
	}

	@Override
	public final CalcViewerActivity getActivity() {
		return (CalcViewerActivity) super.getActivity();
	}

	/**
	 * Disabled when the activity is gone or still loading.
	 */
	public boolean isEnabled() {
		CalcViewerActivity activity = (CalcViewerActivity) super.getActivity();
		return (activity != null) && activity.isLoadComplete();
	}

	@Override
	public void onPrepareMenuItem(MenuItem item) {
		item.setEnabled(isEnabled());
	}
}
