/*
 * Adapts java.io.File to IFile. getLastModified and getSize map onto lastModified and length, and
 * the remaining IFile methods are File's own.
 */
package com.tf.thinkdroid.manager.file.local;

import com.tf.thinkdroid.manager.file.IFile;

import java.io.File;

/**
 * A file or folder on the device's storage.
 */
public class LocalFile extends File implements IFile {

	private static final long serialVersionUID = 1L;

	public LocalFile(String path) {
		super(path);
	}

	public LocalFile(File parent, String name) {
		super(parent, name);
	}

	public long getLastModified() {
		return lastModified();
	}

	public IFile getParentIFile() {
		String parent = getParent();
		// Makes a new LocalFile on each call, or returns null when the path has no parent, such as
		// "/".
		return parent == null ? null : new LocalFile(parent);
	}

	public long getSize() {
		return length();
	}
}
