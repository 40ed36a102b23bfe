/*
 * Saves to the working file path, falling back to the inherited save-as intent when the file can't
 * be written in place.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.io.File;

public final class SaveAction extends SaveAsAction {
	public SaveAction(ShowEditorActivity editorActivity, int requestCode) {
		super(editorActivity, R.id.show_action_save);
	}

	@Override
	protected final Intent getInvokingIntent() {
		String path = getWorkingFilePath();
		File file = new File(path);
		// An existing writable file that is not new, not opened as a template and has no password
		// returns null for filter types 301 and 304; every other case uses the inherited intent.
		if (file.exists() && file.canWrite()
				&& (!getActivity().getDocumentContext().isNewFile() && !getActivity().getIntent().getBooleanExtra("templatefile", false))
				&& (getActivity().getDocumentContext().getPassword() == null)) {
			switch (getActivity().getDocumentContext().getFilterType()) {
				case 301:
				case 304:
					return null;
			}
		}
		return super.getInvokingIntent();
	}

	@Override
	protected final boolean perform(Extras extras) {
		// Extras are created when absent, and the working path is put under selected_dir before
		// the OK path runs.
		if (extras == null) {
			extras = new Extras(1);
		}
		extras.put("selected_dir", getWorkingFilePath());
		return performOnOK(extras);
	}
}
