package com.tf.thinkdroid.manager.file;

/**
 * Decides which files a file list shows.
 */
public interface IFileFilter {

	/**
	 * Applied to files and folders alike; the local search neither lists nor enters a folder it
	 * rejects.
	 */
	boolean accept(IFile file);
}
