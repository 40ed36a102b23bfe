/*
 * Lists a folder tree for choosing a directory. It keeps directories and files whose extension
 * fits OFFICE_TYPE, and only directory rows can be clicked.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.MessageHandler;

public class LocalDirectoryListView extends LocalFileListView {

	/**
	 * 1, 2 and 3 keep calc, write and show extensions respectively; any other value keeps all
	 * files. The constructor replaces the default.
	 */
	int OFFICE_TYPE = 4;
	
	public LocalDirectoryListView(Context context, MessageHandler msgHandler, int officeType) {
		super(context, msgHandler, -1);
		OFFICE_TYPE = officeType;
	}

	@Override
	protected final ListArrayAdapter<FileListItem> createFileListAdapter() {
		return new DiectoryFileListAdapter(getContext());
	}
	
	/**
	 * Filter files without direcotry based on file extension.
	 */
	final class DiectoryFileListAdapter extends FileListAdapter {
		
		public DiectoryFileListAdapter(Context context) {
			super(context);
		}
		
		@Override
		public final void add(FileListItem object) {
			FileListItem fileListItem = object;
			String name = fileListItem.file.getName();
			String extension = FileUtils.getExtension(name);
			boolean result = false;
			
			switch(OFFICE_TYPE){
			case 1:
				result = ProductUtils.isCalcExtension(extension);
				break;
			case 2:
				result = ProductUtils.isWriteExtension(extension);
				break;
			case 3:
				result = ProductUtils.isShowExtension(extension);
				break;
			default:
				result = true;
				break;
			}
			
			// Directories are always kept, whatever their extension.
			if (result || fileListItem.file.isDirectory()) {
				super.add(fileListItem);
			}
		}
		
		@Override
		public final boolean isEnabled(int position) {
			FileListItem fileListItem = getItem(position);
			// Files are listed but disabled, so only directories respond to clicks.
			return fileListItem.file.isDirectory();
		}
	}
}
