/*
 * Gives the download base class its two server calls: a file's data by its path, and a folder's
 * listing. Both calls use the session info of the login passed to the constructor.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Downloads files and folders from the online office storage.
 */
public final class TFOnlineDownloadAction extends DownloadAction {
	private SmbLogin login;

	public TFOnlineDownloadAction(SmbLogin login) {
		this.login = login;
	}

	@Override
	protected final InputStream getInputStream(IFile remoteFile) throws OnlineException {
		// The stream comes straight from the data request, and any OnlineException passes on to
		// the caller.
		return TFOnlineRequestUtil.requestData(remoteFile.getPath(), login.loginInfo);
	}

	/**
	 * The content of a folder, or null when it cannot be listed.
	 */
	@Override
	protected final ArrayList<IFile> getListFiles(IFile f) {
		try {
			// The cast assumes an online file; any other IFile throws ClassCastException.
			return TFOnlineRequestUtil.requestFileList((TFOnlineFile) f, login.loginInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			// The error code is not passed on; callers only see null.
			return null;
		}
	}
}
