/*
 * Listing notification for a parent directory and filter; lastUpdatedFile carries one accepted
 * entry during updates, and files holds the full result at the finish.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;

import java.util.ArrayList;

public final class ListFilesEvent extends FileActionEvent {

    public IFile lastUpdatedFile;
    public ArrayList<IFile> files;

    private IFileFilter filter;

    public ListFilesEvent(IFile srcFile, IFileFilter filter) {
        super(srcFile);

        this.filter = filter;
    }
}
