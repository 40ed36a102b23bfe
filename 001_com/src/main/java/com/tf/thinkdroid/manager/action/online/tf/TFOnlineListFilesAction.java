/*
 * Sends one list request for the parent folder and reports the result to the listeners. They get
 * started first. They then get failed with the request's error code, failed with code 6 if the
 * action was cancelled meanwhile, or finished with the list.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.util.ArrayList;

/**
 * Lists a folder on the server. The whole list goes to the listeners; the file system view applies
 * the filter.
 */
public final class TFOnlineListFilesAction extends ListFilesAction {
	private SmbLogin login;

	public TFOnlineListFilesAction(SmbLogin login) {
		this.login = login;
	}

	@Override
	public final void doAction() {
		fireListFilesStarted(new ListFilesEvent(parent, filter));
		ArrayList<IFile> files;
		try {
			// The cast assumes an online folder; any other IFile throws ClassCastException.
			files = TFOnlineRequestUtil.requestFileList((TFOnlineFile) parent, login.loginInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			fireListFilesFailed(new ListFilesEvent(parent, filter), e.errorCode);
			return;
		}
		// Cancellation is checked only after the request returns. A cancelled listing still waits
		// for the request to finish, then discards its result.
		if (isCancelled()) {
			fireListFilesFailed(new ListFilesEvent(parent, filter), 6);
			return;
		}
		ListFilesEvent finish = new ListFilesEvent(parent, filter);
		// The list is unfiltered; the filter only travels along in the event.
		finish.files = files;
		fireListFilesFinished(finish);
	}
}
