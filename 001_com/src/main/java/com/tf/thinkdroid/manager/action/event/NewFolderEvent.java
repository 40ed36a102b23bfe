/*
 * Notification for creating a folder under srcFile; folderName is kept privately, and newFolder is
 * a public slot for the result.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

public final class NewFolderEvent extends FileActionEvent {

    public IFile newFolder;

    private String folderName;

    public NewFolderEvent(IFile srcFile, String folderName) {
        super(srcFile);

        this.folderName = folderName;
    }
}
