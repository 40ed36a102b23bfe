/*
 * Computes the total size of a directory on a background thread, stores it as formatted text in a
 * FileProperty, and asks the FilePropertiesActivity to refresh its list on the UI thread.
 */
package com.tf.thinkdroid.common.activity;

import android.text.format.Formatter;

import java.io.File;

final class DirectorySizeCalculator extends Thread {
	
	private final FilePropertiesActivity filePropertiesActivity;
	
	private File dir;
	private FileProperty property;

	public DirectorySizeCalculator(FilePropertiesActivity filePropertiesActivity, File dir, FileProperty prop) {
		this.filePropertiesActivity = filePropertiesActivity;
		this.dir = dir;
		this.property = prop;
	}
	
	/**
	 * Recursive sum of file lengths; a directory that cannot be listed counts as 0. A folder with
	 * a 10-byte file and a subfolder holding a 5-byte file gives 15.
	 */
	private long cacluateFileSize(File fileGroup) {
		long dirSize = 0;
		File[] fileList = fileGroup.listFiles();
		if (fileList == null)
			return 0;
		
		for (int i = 0; i < fileList.length; i++) {
			File file = fileList[i];
			if (file.isDirectory()) {
				dirSize += cacluateFileSize(file);
			} else {
				dirSize += file.length();
			}
		}
		
		return dirSize;
	}

	@Override
	public final void run() {
		if (!this.dir.isDirectory()) {
			return;
		}
		long size = cacluateFileSize(this.dir);
		this.property.value = Formatter.formatFileSize(this.filePropertiesActivity, size);
		// The value is stored even if the thread was interrupted; only the refresh is skipped, as
		// it also is when the activity is finishing or has no list view.
		if (!isInterrupted()) {
			this.filePropertiesActivity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					if (!filePropertiesActivity.isFinishing()) {
						if(filePropertiesActivity.listView != null) {
							filePropertiesActivity.notifyListDataSetChanged(filePropertiesActivity.listView);
						}
						
					}
				}
			});
		}
	}
}
