/*
 * Lists the entries of a local parent directory and keeps those the filter accepts, or every entry
 * when the filter is null. A started event comes first, then one updated event per accepted entry,
 * and finally a finished event carrying the full result list.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.io.File;
import java.util.ArrayList;

public final class LocalListFilesAction extends ListFilesAction {
	

	@Override
	public final void doAction() {
		LocalFile parentDir = (LocalFile) parent;

		fireListFilesStarted(new ListFilesEvent(parentDir, filter));

		File[] files = parentDir.listFiles();

		ArrayList<IFile> results = new ArrayList<IFile>();

		// When listFiles returns null the result stays an empty list, and the finished event is
		// still fired.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				LocalFile drmFileItem = new LocalFile(files[i].getPath());

				if (filter == null || filter.accept(drmFileItem)) {
					results.add(drmFileItem);

					ListFilesEvent update_event = new ListFilesEvent(
							parentDir, filter);
					update_event.lastUpdatedFile = drmFileItem;
					fireListFilesUpdated(update_event);
				}
			}
		}

		ListFilesEvent finish_event = new ListFilesEvent(parentDir, filter);
		finish_event.files = results;
		fireListFilesFinished(finish_event);
	}
}
