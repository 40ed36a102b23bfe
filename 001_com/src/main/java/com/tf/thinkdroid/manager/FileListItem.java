/*
 * Holds one row's display data, its IFile, and selection and up-directory flags; toString returns
 * the name for string-based display or matching.
 */
package com.tf.thinkdroid.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.manager.file.IFile;

public class FileListItem {

	public String name = "";

	public boolean upToDirectory = false;

	public String description;

	public Bitmap thumbnail;
	public Drawable icon;
	public boolean selected = false;
	public IFile file;

	public boolean isOnlineFile = false;

	@Override
	public String toString() {

		return this.name;
	}

}
