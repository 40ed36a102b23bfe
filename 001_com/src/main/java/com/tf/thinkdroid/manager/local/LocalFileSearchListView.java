package com.tf.thinkdroid.manager.local;

import android.content.Context;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.ManagerConstants;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.SearchAction;
import com.tf.thinkdroid.manager.action.event.SearchEvent;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.io.File;
import java.util.Locale;

/**
 * Lists the files on the device's storage whose names contain a keyword (in any case). The search
 * runs through every folder below the external storage on a background thread, behind a progress
 * dialog that cancels it; files pass the same filter as the local list (the document types of the
 * given type and the hidden-file rule), folders are searched but not listed.
 */
public class LocalFileSearchListView extends LocalFileListView {

	/** The search running now; the cancel listener of the progress dialog stops it. */
	SearchAction searchAction;

	private SearchAction.SearchListener searchListener;

	public LocalFileSearchListView(Context context, MessageHandler msgHandler, int type) {
		super(context, msgHandler, type);
		// Root and current folder are the external storage folder, so a search covers all of it.
		fsv = this;
		ROOT_DIR = new LocalFile(ManagerConstants.EXTERNAL_STORAGE_DIR_PATH);
		currentDir = ROOT_DIR;
	}

	/**
	 * Documents of the list's type: 1 calc, 2 write, 3 show; any other type takes every
	 * extension the manager shows.
	 */
	private boolean acceptsExtension(String extension) {
		switch (type) {
		case 1:
			return ProductUtils.isCalcExtension(extension);
		case 2:
			return ProductUtils.isWriteExtension(extension);
		case 3:
			return ProductUtils.isShowExtension(extension);
		default:
			String[] extensions = ManagerEnvironment.getExtensions();
			// With no extension list, every file matches.
			if (extensions == null) {
				return true;
			}
			for (String ext : extensions) {
				if (ext.equalsIgnoreCase(extension)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Starts the search for the keyword; the results replace the list as they are found.
	 */
	public final void search(String keyword) {
		// Drops the previous results before the new search starts.
		clear();
		notifyDataSetChanged();

		// Taken once here and used from the background thread for every entry.
		final IFileFilter hiddenFilter = getFileFilter();
		// Locale.US keeps lower-casing apart from the device language; a null keyword matches
		// every name.
		final String lowerKeyword = keyword == null ? "" : keyword.toLowerCase(Locale.US);
		SearchAction action = new SearchAction(ROOT_DIR, keyword) {
			private int found;

			private void search(File dir, SearchEvent event) throws CancelledException {
				File[] children = dir.listFiles();
				// listFiles gives null for a folder it cannot read; such folders are skipped.
				if (children == null) {
					return;
				}
				for (File child : children) {
					// Checked before each entry, so a cancel ends the whole recursion through one
					// exception.
					if (isCancelled()) {
						throw new CancelledException();
					}
					final LocalFile file = new LocalFile(child.getPath());
					// A rejected folder is not searched at all.
					if (!hiddenFilter.accept(file)) {
						continue;
					}
					if (file.isDirectory()) {
						search(file, event);
					} else if (file.getName().toLowerCase(Locale.US).contains(lowerKeyword)
							&& acceptsExtension(FileUtils.getExtension(file.getName()))) {
						// Only the background thread touches the count, and it is read once the
						// search ends.
						found++;
						// Each hit is added on the UI thread, so the list grows while the search
						// runs.
						msgHandler.post(new Runnable() {
							public void run() {
								updateFile(file);
								notifyDataSetChanged();
							}
						});
					}
				}
			}

			@Override
			public void doAction() {
				SearchEvent event = new SearchEvent(searchDirRoot);
				fireSearchStarted(event);
				try {
					search((File) searchDirRoot, event);
				} catch (CancelledException e) {
					// Code 6 marks a cancel, as in the online actions.
					fireSearchFailed(event, 6);
					return;
				}
				event.nResult = found;
				fireSearchFinished(event);
			}
		};
		action.addSearchListener(new SearchAction.SearchListener() {
			// Both the dialog and the list are UI work, so each is posted to the handler.
			public void searchFailed(final SearchEvent se, final int errorCode) {
				msgHandler.post(new Runnable() {
					public void run() {
						msgHandler.hideProgressDialog();
						if (searchListener != null) {
							searchListener.searchFailed(se, errorCode);
						}
					}
				});
			}

			public void searchFinished(final SearchEvent se) {
				msgHandler.post(new Runnable() {
					public void run() {
						msgHandler.hideProgressDialog();
						showEmptyView();
						if (searchListener != null) {
							searchListener.searchFinished(se);
						}
					}
				});
			}

			public void searchStarted(final SearchEvent se) {
				if (searchListener != null) {
					searchListener.searchStarted(se);
				}
			}
		});
		// Set before the dialog is shown, so its cancel listener reaches this search.
		searchAction = action;
		msgHandler.showProgressDialog(R.string.msg_search_progress, new LocalFileSearchCancelListener(this));
		FileActionAdapter.createOnBackgroundThread(action).start();
	}

	public final void setSearchListener(SearchAction.SearchListener listener) {
		searchListener = listener;
	}
}
