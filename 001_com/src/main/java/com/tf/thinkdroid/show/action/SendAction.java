/*
 * Shares the open presentation through a mail chooser. getInvokingIntent first makes sure a real
 * file exists to attach. If the core's path is missing, it looks for, or copies to, a file of that
 * name beside the session's source file. The base ShowAction then starts the chooser.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

public final class SendAction extends ShowAction {

	public SendAction(ShowActivity activity, int actionId) {
		super(activity, R.id.show_action_send);
	}

	@Override
	protected final Intent getInvokingIntent() {
		ShowActivity activity = getActivity();
		String filePath = activity.getCore().getFilePath();
		File file = new File(filePath);
		// This fallback applies only when the core's path does not exist on disk.
		if (!file.exists()) {
			File src = ((FileRoBinary) getActivity().getDocumentContext().getDocumentSession().getBinary()).getFile();
			file = new File(src.getParentFile(), filePath);
			if (!file.exists()) {
				try {
					FileUtils.copy(src, file);
				} catch (IOException e) {
					// If the copy fails, the partial file is removed and the session's source file
					// is attached instead.
					file.delete();
					file = src;
				}
			}
		}
		Intent intent = IntentUtils.createForMailSender(Uri.fromFile(file), file.getName() + " - " + activity.getString(R.string.app_tfshow));
		return Intent.createChooser(intent, null);
	}
}
