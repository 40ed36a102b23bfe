/*
 * Builds the intent for the properties viewer from the core's current file path, using the show
 * action-bar icon.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;

public final class PropertiesAction extends ShowAction {
	public PropertiesAction(ShowActivity activity, int requestCode) {
		super(activity, R.id.show_action_properties);
	}
	
	@Override
	protected final Intent getInvokingIntent() {
		String filePath = getActivity().getCore().getFilePath();
		File file = new File(filePath);
		String displayName;
		// A missing file shows its full path as display name instead of the bare file name.
		if (file.exists()) {
			displayName = file.getName();
		} else {
			displayName = filePath;
		}
		return IntentUtils.createForPropertiesViewer(Uri.fromFile(file), displayName, getActivity().getApplicationContext(), R.drawable.ic_actionbar_show);
	}
}
