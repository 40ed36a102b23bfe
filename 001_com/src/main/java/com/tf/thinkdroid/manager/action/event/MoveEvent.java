/*
 * Move notification that reuses every copy field and constructor unchanged, so move progress is
 * reported through the same fields.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

import java.util.ArrayList;

public final class MoveEvent extends CopyEvent {

    public MoveEvent(IFile srcFile, IFile destDir) {
        super(srcFile, destDir);
    }

    public MoveEvent(ArrayList<IFile> srcFiles, IFile destDir) {
        super(srcFiles, destDir);
    }

}
