/*
 * Handles the context-menu actions of an online file list (properties, download and delete) and
 * reports their background results to the user. onMenuItemClick records the chosen row as the
 * list's current item and then dispatches by menu ID. Downloads go through OnlineService with a
 * fresh OnlineDownloadListener, and createDeleteListener supplies the listener for deletes. Both
 * listeners run their UI work through MessageHandler, posting list changes with post, and share
 * errorNotFound for a missing remote file. setFileListView must be called before any menu click or
 * listener callback, since they all use listView.
 */
package com.tf.thinkdroid.manager.online;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.DeleteAction;
import com.tf.thinkdroid.manager.action.event.DeleteEvent;
import com.tf.thinkdroid.manager.action.event.TransferEvent;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.local.LocalVirtualRoot;

import java.io.File;
import java.text.NumberFormat;

public abstract class OnlineFileActionAdapter extends FileActionAdapter implements
		MenuItem.OnMenuItemClickListener, View.OnClickListener {

	protected Activity activity;
	/**
	 * Set only through setFileListView, and null until then.
	 */
	protected FileListView listView;
	protected MessageHandler msgHandler;
	protected OnlineService onlineService;

	public OnlineFileActionAdapter(Activity activity, MessageHandler msgHandler, OnlineService onlineService) {
		this.activity = activity;
		this.msgHandler = msgHandler;
		this.onlineService = onlineService;
	}

	/**
	 * Creates delete listener.
	 */
	protected DeleteAction.DeleteListener createDeleteListener(
			FileListItem item) {
		// Each call gives a new listener bound to the given item, so results are reported against
		// that row.
		return new OnlineDeleteListener(item);
	}

	protected DownloadAction.DownloadListener createDownloadListener(
			FileListItem item) {
		// A fresh listener per download also means a fresh wake lock, made in its constructor.
		return new OnlineDownloadListener(item);
	}

	/**
	 * Downloads file or directory.
	 * 
	 * @param item
	 *            the source file or directory.
	 */
	public final void download(FileListItem item) {
		String downloadPath = null;
		ManagerPreferences preferences = ManagerPreferences
				.getInstance(activity);
		String downloadDirOption = preferences.getDownloadDirOption();

		// Only two preference values act. Always-ask starts the folder chooser and returns without
		// downloading; the chooser's answer comes back to the activity under request code 5. The
		// specified-directory value downloads at once. Any other value does nothing.
		if (downloadDirOption.equals(ManagerPreferences.VALUE_ALWAYS_ASK)) {
			// Show folder chooser.
			Intent intent = ManagerUtils.createIntentForDiectoryChooser(
					"local", activity
							.getString(R.string.download_title));
			// Limits the chooser intent to this application's own package.
			intent.setPackage(activity.getPackageName());
			activity.startActivityForResult(intent,
					5);
		} else if (downloadDirOption
				.equals(ManagerPreferences.VALUE_SPECIFIED_DIR)) {
			downloadPath = preferences.getSpecifiedDownloadDir();
			// A null stored directory is handled by the two-argument download, which falls back to
			// the local root.
			download(item, downloadPath);
		}
	}

	/**
	 * Download file or directory to the local directory.
	 * 
	 * @param item
	 *            the source file or directory.
	 * @param dest
	 *            the local path that a file will be download to.
	 */
	public final void download(FileListItem item, String dest) {
		// With no destination the local root is used. If that root is a LocalVirtualRoot, a
		// failure toast is shown and no transfer is started.
		if (dest == null) {
			IFile download = ManagerEnvironment.getLocalRootFile();
			if (download instanceof LocalVirtualRoot) {
				msgHandler.showToast(R.string.msg_download_failed);
				return;
			}
			dest = download.getPath();
		}

		FileUtils.ensureDirectory(dest);
		onlineService.download(item, dest, createDownloadListener(item));
	}

	/**
	 * Displays "Not found" message.
	 */
	public void errorNotFound(final FileListItem selectedItem) {
		String body = activity.getString(R.string.msg_file_not_found);
		// The not-found message is a format string filled with the file's name.
		body = String.format(body, selectedItem.file.getName());
		msgHandler.showToast(body);

		// The toast is shown directly, but the list change is posted through msgHandler, so
		// removing the row, refreshing and the empty-view check happen together in one later step.
		msgHandler.post(new Runnable() {
			public void run() {
				listView.removeItem(selectedItem);
				listView.notifyDataSetChanged();
				listView.showEmptyView();
			}
		});
	}

	public boolean onMenuItemClick(MenuItem item) {
		int menuId = item.getItemId();

		// The menu must come from an adapter view's context menu, because its info is cast to
		// AdapterContextMenuInfo to find the row.
		int currentPos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		FileListItem selectedItem = listView.getItem(currentPos);
		// Recorded first so that showConfirmDeleteDialog and delete find this item through
		// getCurrentItem.
		listView.setCurrentItem(selectedItem);

		switch (menuId) {
		case 6:
			showProperties(selectedItem);
			break;
		case 1:
			download(selectedItem);
			break;
		case 5:
			showConfirmDeleteDialog();
			break;
		}
		// Every click is reported as handled, including unknown IDs.
		return true;
	}

	/**
	 * Sets the online file list view for updating the list of files.
	 * 
	 * @param listView
	 */
	public final void setFileListView(FileListView listView) {
		this.listView = listView;
	}

	protected final void showConfirmDeleteDialog() {
		ManagerPreferences preferences = ManagerPreferences
				.getInstance(activity);
		// If confirmation is off, the current item is deleted at once; otherwise dialog 8 is shown
		// and deletion waits on it.
		boolean showConfirming = preferences.confirmDeletion();
		if (!showConfirming) {
			delete(listView.getCurrentItem());
		} else {
			// Show confirmation dialog.
			activity.showDialog(8);
		}
	}

	/**
	 * Given to the transfer progress dialog in downloadPrepared, so cancelling that dialog cancels
	 * currentAction if one is set.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		public final void onCancel(DialogInterface dialog) {
			Log.i(getClass().getSimpleName(), "onCancel : " + dialog);
			if (currentAction != null) {
				currentAction.cancel();
			}
		}
	};

	public class OnlineDeleteListener implements DeleteAction.DeleteListener {

		protected FileListItem item;

		public OnlineDeleteListener(FileListItem item) {
			this.item = item;
		}

		/**
		 * Informs failed to delete a file.
		 */
		public final void deleteFailed(int errorCode) {
			// The progress dialog opened in deleteStarted is closed first, whatever the error.
			msgHandler.hideProgressDialog();

			switch (errorCode) {
			case 1:
				msgHandler.showToast(R.string.msg_connection_refused);
				break;
			case 2:
				msgHandler.showToast(R.string.msg_loggedout_from_server);
				// Code 2 also logs the service out after the message.
				onlineService.logout();
				break;
			case 404:
				// "Not found".
				errorNotFound(item);
				break;
			case 6:
				// Cancelled during deleting.
				msgHandler.showToast(R.string.msg_delete_cancelled);
				break;
			default:
				msgHandler.showToast(R.string.msg_delete_failed);
			}
		}

		/**
		 * Informs completed to delete a file.
		 */
		public void deleteFinished(DeleteEvent event) {
			// Removing the row and refreshing the top menu are posted; the cast requires the
			// activity to be an OnlineActivity.
			msgHandler.post(new Runnable() {
				public void run() {
					listView.removeItem(item);
					listView.notifyDataSetChanged();
					listView.showEmptyView();
					((OnlineActivity) activity).updateTopMenu();
				}
			});

			msgHandler.hideProgressDialog();
			msgHandler.showToast(R.string.msg_delete_completed);
		}

		public final void deleteItem(DeleteEvent event) {
		}

		/**
		 * Informs the delete thread will be started.
		 */
		public final void deleteStarted() {
			msgHandler.showProgressDialog(R.string.msg_delete_processing, null);
		}

	}

	public class OnlineDownloadListener implements
			DownloadAction.DownloadListener {

		/**
		 * Reused across callbacks: each one overwrites its fields and sends it to the one-line
		 * progress dialog.
		 */
		private MessageHandler.OneLineProgressMsg msg;
		private FileListItem item;
		private PowerManager.WakeLock wakeLock;

		{
			msg = new MessageHandler.OneLineProgressMsg();
		}

		public OnlineDownloadListener(FileListItem item) {
			this.item = item;
			// Tagged with this class's simple name. It is acquired in downloadPrepared and
			// released on cancel, on failure or when the last file finishes.
			wakeLock = ManagerUtils.createWakeLock(activity, getClass()
					.getSimpleName());
		}

		public final void downloadCancelled(TransferEvent event) {
			msgHandler.hideFileUpDownProgressDialog(
					11);
			msgHandler.showToast(R.string.msg_download_cancelled);
			// A partly written destination file is deleted; the cast requires the event's IFile to
			// also be a java.io.File.
			IFile file = event.currentDestFile;
			if (file != null && ((File) file).exists()) {
				((File) file).delete();
			}

			ManagerUtils.releaseWakeLock(wakeLock);
		}

		public final void downloadFailed(TransferEvent event, int errorCode) {
			msgHandler.hideFileUpDownProgressDialog(
					11);

			// Codes map as in deleteFailed: 1 is refused, 404 removes the row as not found, 2 logs
			// the service out, and anything else is a general failure.
			if (errorCode == 1) {
				msgHandler.showToast(R.string.msg_connection_refused);
			} else if (errorCode == 404) {
				// "Not found".
				errorNotFound(item);
			} else if (errorCode == 2) {
				msgHandler.showToast(R.string.msg_loggedout_from_server);
				onlineService.logout();
			} else {
				msgHandler.showToast(R.string.msg_download_failed);
			}

			IFile file = event.currentDestFile;
			if (file != null && ((File) file).exists()) {
				((File) file).delete();
			}

			ManagerUtils.releaseWakeLock(wakeLock);
		}

		public void downloadFinished(TransferEvent event) {
			// Called once per file, and only the last file ends the dialog. With 3 files, indexes
			// 0 and 1 return here, while index 2 gives 3 == 2 + 1, so the dialog closes and the
			// wake lock is released.
			if (event.totalFileCount != event.currentFileIndex + 1) {
				return;
			}

			msgHandler.hideFileUpDownProgressDialog(
					11);
			msgHandler.showToast(R.string.msg_download_completed);

			ManagerUtils.releaseWakeLock(wakeLock);
		}

		public final void downloadPrepared() {
			ManagerUtils.acquireWakeLock(wakeLock);
			// A new Drawable from the icon's constant state keeps the dialog from sharing the
			// row's Drawable instance.
			msgHandler.showFileUpDownProgressDialog(
					activity.getString(R.string.download),
					item.icon.getConstantState().newDrawable(), item.name,
					activity.getString(R.string.msg_download_prepared),
					11, cancelListener,
					true);
		}

		public final void downloadStarted(TransferEvent event) {
			// when download a directory. show progress count. not Progress bar.
			if (item.file.isDirectory()) {
				int count = event.totalFileCount;
				int index = event.currentFileIndex;
				int tmpProgress = index + 1;
				msg.progress = tmpProgress;

				msg.progressMax = count;
				msg.progressText = (event.currentFile.getName() + " ("
						+ tmpProgress + "/" + count + ")");
			} else {
				msg.progress = 0;
				msg.progressMax = 100;
				msg.progressText = activity
						.getString(R.string.msg_downloading);
			}
			msgHandler.updateOneLineProgressDialog(msg);
		}

		public final void downloading(TransferEvent event) {
			IFile currentFile = event.currentFile;
			// For several files the rate is the file index over the total: index 1 of 4 gives
			// 0.25, progress 25 and text such as "25%". For one file it is bytes so far over size,
			// so 512 of 2048 also gives 25.
			if (event.totalFileCount > 1) {
				// when download directory
				float rate = (float) event.currentFileIndex
						/ (float) event.totalFileCount;
				msg.progress = (int) (rate * 100.0f);
				msg.progressText = NumberFormat.getPercentInstance().format(
						rate);
			} else {
				// when download file
				long totalLength = currentFile.getSize();
				float rate = (float) event.progress / (float) totalLength;
				msg.progress = (int) (rate * 100.0f);
				msg.progressText = NumberFormat.getPercentInstance().format(
						rate);
			}
			msgHandler.updateOneLineProgressDialog(msg);
		}

	}

}
