/*
 * Base for file action notifications: it holds either one source file or a list of sources,
 * depending on which constructor ran, and the other field stays null.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

import java.util.ArrayList;

public class FileActionEvent {

    protected IFile srcFile;
    protected ArrayList<IFile> srcFiles;

    public FileActionEvent() { }

    public FileActionEvent(IFile srcFile) {
        this.srcFile = srcFile;
    }

    public FileActionEvent(ArrayList<IFile> srcFiles) {
        this.srcFiles = srcFiles;
    }

    public final IFile getSrcFile() {
        return srcFile;
    }

    public final ArrayList<IFile> getSrcFiles() {
        return srcFiles;
    }
}
