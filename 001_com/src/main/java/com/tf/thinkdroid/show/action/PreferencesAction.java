/*
 * Opens the preferences screen and lets the activity react when it comes back.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;

public final class PreferencesAction extends ShowAction {
	public PreferencesAction(ShowActivity activity, int requestCode) {
		super(activity, R.id.show_action_preferences);
	}
	
	@Override
	protected final Intent getInvokingIntent() {
		ShowActivity activity = getActivity();
		String action;
		// The DRM edit-permission check, given true as its default, picks ACTION_EDIT or
		// ACTION_VIEW, and that becomes the action of the ShowPreferences intent.
		if (activity.getCore().getDocumentController().getAsyncShowDoc().getDrmRestriction("drm_edit_permission", true)) {
			action = Intent.ACTION_EDIT;
		} else {
			action = Intent.ACTION_VIEW;
		}
		Context baseContext = activity.getApplicationContext();
		Intent intent = new Intent(baseContext, ShowPreferences.class);
		intent.setAction(action);
		return intent;
	}

	@Override
	protected final boolean performOnCanceled() {
		// On a canceled result the activity is still told that preferences changed, and false is
		// returned.
		ShowActivity activity = getActivity();
		activity.onPreferencesChanged();
		return false;
	}
}
