package com.tf.thinkdroid.manager.file;

/**
 * A file or folder the manager shows: on the device (local.LocalFile) or on an online storage.
 */
public interface IFile {

	boolean exists();

	long getLastModified();

	String getName();

	/**
	 * The folder that holds this one, or null at the root.
	 */
	IFile getParentIFile();

	String getPath();

	/**
	 * In bytes; an online file whose size is missing or unparsable gives 0.
	 */
	long getSize();

	boolean isDirectory();
}
