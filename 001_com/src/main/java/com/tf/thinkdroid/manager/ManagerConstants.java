/*
 * Storage paths computed once when the class loads: the external storage directory, its path, its
 * parent mount directory and a "saved" folder for extracted zip files.
 */
package com.tf.thinkdroid.manager;

import android.os.Environment;

import java.io.File;

public final class ManagerConstants {

	public static final File EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory();
	public static final String EXTERNAL_STORAGE_DIR_PATH = EXTERNAL_STORAGE_DIR.getPath();

	public static final String EXTERNAL_STORAGE_MOUNT_DIR = EXTERNAL_STORAGE_DIR.getParentFile().getAbsolutePath();

	/**
	 * directory path to extract zip files to.
	 */
	public static final String DIRPATH_EXTRACT_ZIP = EXTERNAL_STORAGE_DIR_PATH + "/saved/";
}
