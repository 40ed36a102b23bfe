/*
 * Type through which callers use the object created by FastOleFileSystemWrapper.
 */
package com.tf.thinkdroid.common.dex.fastole;

public interface IFastOleFileSystem {
	public String getCacheFilePath(final String dirtyURL);


	public void dispose();
}
