/*
 * Rename notification holding the source, the requested new name, and a public destFile slot for
 * the result.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

public final class RenameEvent extends FileActionEvent {

    public String renameTo;
    public IFile destFile;

    public RenameEvent(IFile srcFile, String renameTo) {
        super(srcFile);

        this.renameTo = renameTo;
    }
}
