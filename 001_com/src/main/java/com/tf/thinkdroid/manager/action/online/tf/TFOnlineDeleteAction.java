/*
 * Sends one delete request for the source path. Listeners then get started, followed by either
 * failed with the request's error code, or one item event and finished.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.DeleteAction;
import com.tf.thinkdroid.manager.action.event.DeleteEvent;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;

/**
 * Deletes a file or folder on the server.
 */
public final class TFOnlineDeleteAction extends DeleteAction {
	private SmbLogin login;

	public TFOnlineDeleteAction(SmbLogin login) {
		this.login = login;
	}

	@Override
	public final void doAction() {
		fireDeleteStarted(new DeleteEvent(srcFile));
		try {
			TFOnlineRequestUtil.requestDelete(srcFile.getPath(), login.loginInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			fireDeleteFailed(new DeleteEvent(srcFile), e.errorCode);
			// After a failure, no item or finished event is fired.
			return;
		}
		DeleteEvent event = new DeleteEvent(srcFile);
		// A folder is reported as this single item; its contents get no events of their own.
		event.currentFile = srcFile;
		fireDeleteItem(event);
		fireDeleteFinished(new DeleteEvent(srcFile));
	}
}
