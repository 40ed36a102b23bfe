/*
 * Transfer notification with the same progress fields as the copy event, a private base directory,
 * and a public continueTransfer flag.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

public final class TransferEvent extends FileActionEvent {

    public int totalFileCount;
    public int currentFileIndex;
    public IFile currentFile;
    public IFile currentDestFile;

    private IFile destDir; // base directory

    public long progress;

    public boolean continueTransfer;

    public TransferEvent(IFile srcFile, IFile destDir) {
        super(srcFile);

        this.destDir = destDir;
    }

}
