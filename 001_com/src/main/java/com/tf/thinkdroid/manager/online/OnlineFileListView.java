/*
 * Shows the files of one online service in a list, filled from the results of a list-files action.
 * The service comes from OnlineService.getService by the subclass's tag, and the same tag selects
 * the sort order in the preferences. listFilesFinished builds the rows on the calling thread, then
 * posts the swap of list contents through msgHandler. Failures show a toast and, except for a
 * logged-out error, the empty view.
 */
package com.tf.thinkdroid.manager.online;

import android.content.Context;
import android.view.View;

import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;

import java.util.ArrayList;

/**
 * This class provides online file list.
 * 
 */
public abstract class OnlineFileListView extends FileListView implements
		ListFilesAction.ListFilesListener {

	protected MessageHandler msgHandler;

	protected OnlineService onlineService;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public OnlineFileListView(Context context, MessageHandler msgHandler) {
		super(context);
		this.msgHandler = msgHandler;
		// getOnlineTag runs during construction, so a subclass must answer it without relying on
		// its own fields, which are not yet set.
		this.onlineService = OnlineService.getService(getOnlineTag());
	}

	/**
	 * Gets the path of a directory. A file without a parent gives its own
	 * name; otherwise the path is made of the names below the root, starts
	 * with '/' and does not end with '/'.
	 * 
	 * @param iFile
	 *            A directory.
	 * @return The path.
	 */
	protected static String getDirectoryPath(IFile iFile) {
		IFile parent = iFile.getParentIFile();
		if (parent == null) {
			return iFile.getName();
		}

		String path = "";
		ArrayList<String> dirList = new ArrayList<String>();

		while (iFile != null) {
			dirList.add(iFile.getName());
			iFile = iFile.getParentIFile();
		}

		// Example: with root R, a file b under a under R gives the names [b, a, R]. The loop skips
		// the last name (the root) and builds "a/b/", which becomes "/a/b/" and then "/a/b". A
		// direct child of the root gives "/a".
		for (int i = 0; i < dirList.size() - 1; i++) {
			path = dirList.get(i) + "/" + path;
		}
		path = "/" + path;
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	@Override
	protected final IFileFilter getFileFilter() {
		return null;
	}

	public abstract String getOnlineTag();

	@Override
	protected final int getSortBy() {
		ManagerPreferences preferences = ManagerPreferences
				.getInstance(getContext());
		// The sort order is kept separately for each online tag.
		return preferences.getSortBy(getOnlineTag());
	}

	public final void listFilesFailed(ListFilesEvent event, int errorCode) {
		switch (errorCode) {
		case 1:
			msgHandler.showToast(R.string.msg_connection_refused);
			msgHandler.post(new Runnable() {
				public void run() {
					showEmptyView();
				}
			});
			break;

		case 2:
			// A logged-out error logs the service out but leaves the list as it is.
			msgHandler.showToast(R.string.msg_loggedout_from_server);
			onlineService.logout();
			break;

		default:
			msgHandler.showToast(R.string.msg_listfiles_failed);
			msgHandler.post(new Runnable() {
				public void run() {
					showEmptyView();
				}
			});
			break;
		}
	}

	public void listFilesFinished(ListFilesEvent event) {
		final ArrayList<FileListItem> items = new ArrayList<FileListItem>();

		// Add the first item "Up one level".
		if (currentDir.getParentIFile() != null) {
			// The up-one-level row is added only below the root, so the root's list has no such
			// row.
			FileListItem firstItem = createUpDirectoryItem(currentDir);
			items.add(firstItem);
		}

		ArrayList<IFile> iFiles = event.files;
		if (iFiles != null) {
			for (int i = 0; i < iFiles.size(); i++) {
				IFile file = iFiles.get(i);
				FileListItem item = createFileItem(file);
				items.add(item);
			}
		}

		// Rows are swapped and sorted in one posted step. An empty result, which has no up row
		// either, shows the empty view instead.
		msgHandler.post(new Runnable() {
			public void run() {
				clear();

				if (items.size() <= 0) {
					showEmptyView();
				} else {
					for (FileListItem fileListItem : items) {
						addItem(fileListItem);
					}
					sort();
				}
				notifyDataSetChanged();
				requestFocus();
			}
		});
	}

	public void listFilesStarted(ListFilesEvent event) {
	}

	public final void listFilesUpdated(ListFilesEvent event) {
	}

	public final void onFileItemClick(View v, int position) {
		listView.showContextMenuForChild(v);
	}

}
