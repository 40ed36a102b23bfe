/*
 * Delete notification; currentFile names the single item just removed.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

public final class DeleteEvent extends FileActionEvent {

	public IFile currentFile;

	public DeleteEvent(IFile srcFile) {
		super(srcFile);
	}
}
