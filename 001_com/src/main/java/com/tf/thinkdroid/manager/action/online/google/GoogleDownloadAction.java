package com.tf.thinkdroid.manager.action.online.google;

import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.spreadsheet.SpreadsheetService;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.file.IFile;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stand-in for the download from the Google documents service, which can't be had here: there is
 * nothing to list, and reading a file fails as an unreachable service does.
 */
public final class GoogleDownloadAction extends DownloadAction {

	/**
	 * Both services are ignored and nothing is kept.
	 */
	public GoogleDownloadAction(DocsService docsService, SpreadsheetService spreadsheetService) {
	}

	@Override
	protected InputStream getInputStream(IFile remoteFile) throws OnlineException {
		// Every read fails, always with error code 1.
		throw new OnlineException(1);
	}

	@Override
	protected ArrayList<IFile> getListFiles(IFile f) {
		// An empty list, never null, so a folder download finds nothing to fetch rather than a
		// failed listing.
		return new ArrayList<IFile>();
	}
}
