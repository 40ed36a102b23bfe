package com.tf.thinkdroid.manager.file;

/**
 * Lists the files of a folder, local or online; the result arrives at the file list later.
 */
public interface IFileSystemView {

	/**
	 * The filter may be applied by the view rather than the lister, as the online list does.
	 */
	void listFiles(IFile parent, IFileFilter filter);
}
