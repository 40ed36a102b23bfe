/*
 * Presents a fixed directory named "/" whose children are the LocalFile array passed in. It always
 * exists, cannot be written and has no parent. list returns the root names in array order; each
 * listFiles overload returns that same array instance, so changes to its elements show through
 * this root.
 */
package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public final class LocalVirtualRoot extends LocalFile {
    private LocalFile[] rootList;

    public LocalVirtualRoot(LocalFile[] list) {
        // The empty path is only passed up to the parent class; name and path are both overridden
        // to return "/".
        super("");
        rootList = list;
    }

    public boolean canWrite() {
        return false;
    }

    public boolean exists() {
        return true;
    }

    public String getName() {
        return "/";
    }

    public String getParent() {
        return null;
    }

    public IFile getParentIFile() {
        return null;
    }

    public String getPath() {
        return "/";
    }

    public boolean isDirectory() {
        return true;
    }

    public String[] list() {
        String[] nameList = new String[rootList.length];
        for (int i = 0; i < rootList.length; i++) {
            nameList[i] = rootList[i].getName();
        }

        return nameList;
    }

    public String[] list(FilenameFilter filter) {
        String[] nameList = new String[rootList.length];
        for (int i = 0; i < rootList.length; i++) {
            nameList[i] = rootList[i].getName();
        }

        return nameList;
    }

    public File[] listFiles() {
        return rootList;
    }

    public File[] listFiles(FileFilter filter) {
        return rootList;
    }

    public File[] listFiles(FilenameFilter filter) {
        return rootList;
    }
}
