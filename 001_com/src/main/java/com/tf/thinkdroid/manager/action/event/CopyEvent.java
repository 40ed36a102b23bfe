/*
 * Carries the state of a copy: the sources and destination directory from the constructors, plus
 * public progress fields that the copying code updates before each notification.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

import java.util.ArrayList;

public class CopyEvent extends FileActionEvent {

    public int totalFileCount;
    public int currentFileIndex;
    public IFile currentFile;
    public IFile destFile;
    public IFile currentDestFile;

    public IFile destDir;

    public long progress;

    public CopyEvent(IFile srcFile, IFile destDir) {
        super(srcFile);

        this.destDir = destDir;
    }

    public CopyEvent(ArrayList<IFile> srcFiles, IFile destDir) {
        super(srcFiles);

        this.destDir = destDir;
    }

}
