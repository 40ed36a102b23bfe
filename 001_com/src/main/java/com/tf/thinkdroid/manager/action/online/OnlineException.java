/*
 * Checked exception carrying a numeric error code, which DownloadAction passes on to listeners.
 */
package com.tf.thinkdroid.manager.action.online;

public final class OnlineException extends Exception {

	public int errorCode = 0;

	public OnlineException(int errorCode) {
		this.errorCode = errorCode;
	}
}
