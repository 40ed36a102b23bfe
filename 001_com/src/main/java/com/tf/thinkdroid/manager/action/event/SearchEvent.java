/*
 * Search notification with an optional source file and a public nResult count field.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

public final class SearchEvent extends FileActionEvent {
	
	public int nResult;

	public SearchEvent(IFile srcFile) {
        super(srcFile);
    }

    public SearchEvent() {
    }
}
