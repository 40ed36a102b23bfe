/*
 * Before the base render screen is created, onCreate resolves the launching intent's data into a
 * local file path. Content URIs are copied into a file owned by a document session, and file URIs
 * are used as they are. When a DRM agent is installed and the file is DRM-protected, the DRM
 * file's binary is obtained, named after the intent's file name without its ".pdf" suffix, and the
 * intent's data is pointed at it so the base class opens that file. Any failure during this
 * preparation shows an error dialog and finishes the activity. The session is ended through
 * dispose when Back is pressed or the activity stops.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.tf.common.drm.DRMFile;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PdfRenderScreen extends RenderScreen {
	
	protected static final String TAG = "Pdfdroid";
	private int samsungPwCtrlStatus = -1;
	
	/**
	 * Created in handleDRMFile and ended by dispose; content URIs are copied into a binary tied to
	 * this session.
	 */
	private AndroidDocumentSession session;

	private static void addShutdownHookForSamsungPowerCtrl() {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public final void run() {
				FileUtils.setDsPowerSave();
			}
		});
	}

	/**
	 * Clearing the field makes repeated calls from onKeyDown and onStop do nothing.
	 */
	private void dispose() {
		if (session != null) {
			session.end();
			session = null;
		}
	}

	/**
	 * The intent must carry data, and only content and file schemes are accepted; every exception
	 * thrown here reaches the catch in onCreate.
	 */
	private void handleDRMFile() {
		Intent intent = getIntent();

		final Uri uri = intent.getData();
		final String scheme = uri.getScheme();
		final ContentResolver cr = this.getContentResolver();
		final String filename = IntentUtils.getFileName(cr, intent);

		session = new AndroidDocumentSession(getApplicationContext(), intent.getDataString());
		String path;

		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			InputStream in = null;
			try {
				in = cr.openInputStream(intent.getData());
				// A filesystem path is needed for the DRM check below, so the stream is copied;
				// the cast expects copyFrom to return a file-backed binary.
				FileRoBinary fio = (FileRoBinary) RoBinary.copyFrom(in, session, null);
				path = Uri.fromFile(fio.getFile()).getPath();

			} catch (IOException e) {
				// Wrapping the exception lets it propagate to onCreate, which shows the error
				// dialog.
				throw new RuntimeException(e);
			} finally {
				IoUtil.close(in);
			}

		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else {
			throw new IllegalArgumentException("Unexpected scheme: " + scheme);
		}

		final ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
		// Without an agent, or for a file that is not DRM-protected, the intent is left as it is
		// and the base class opens the original data.
		if (drmHandler != null && drmHandler.isAgentInstalled(this)) {
			if (drmHandler.isDRMFile(path)) {
				DRMFile drmFile = drmHandler.createDRMFile(path);
				FileRoBinary fio = drmFile.createRoBinary(session);
				File target = fio.getFile();
				try {
					final String fname = target.getAbsolutePath();
					// Keeps the trailing slash, e.g. "/a/b/tmp1" gives "/a/b/".
					final String dirname = fname.substring(0, fname.lastIndexOf('/') + 1);
					String internalName = new File(filename).getName();
					final String matcher = internalName.toLowerCase();
					String pdfSuffix = ".pdf";
					// The search runs on the lowercased name, so "Report.PDF" becomes "Report",
					// and "a.pdf.bak" becomes "a" because everything from the last ".pdf" on is
					// cut.
					int suffixIndex = matcher.lastIndexOf(pdfSuffix);
					if (suffixIndex >= 0) {
						internalName = internalName.substring(0, suffixIndex);
					}
					File renamed = new File(dirname + internalName);
					// The rename is attempted only when both files canonically share a parent
					// directory; otherwise the file keeps its current name.
					if (target.getCanonicalFile().getParentFile().equals(renamed.getCanonicalFile().getParentFile())) {
						target.renameTo(renamed);
					} else {
						renamed = target;
					}
					Uri copied = Uri.fromFile(renamed);
					drmFile.decreaseOpenCount();
					// super.onCreate runs after this method, so the base class sees this rewritten
					// URI.
					intent.setData(copied);

					if (drmHandler != null && drmHandler.isAgentInstalled(this) && ThinkdroidDRMHandler.supportCaptureLock(this)) {
						ThinkdroidDRMHandler.setEnableCaptureLock(this, true);
					}	
				} catch (Exception e) {
					// Failures in this block are only logged, so the intent may keep its original
					// data; fio is disposed in every case.
					Log.e(TAG, "Open failed!", e);
				} finally {
					fio.dispose();
				}

			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the intent is prepared first; super.onCreate is still
		// called after an error, as the activity lifecycle requires.
		try {
			handleDRMFile();
		} catch (Exception e) {
			startOpenErrorActivity(e);
			finish();
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			dispose();
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		dispose();
	}
	
	void startOpenErrorActivity(final Throwable t) {
		Log.e(TAG, "error on reading document", t);
		// When the exception has no message, the localized "failed to open" string is used
		// instead.
		String msg = t.getMessage();
		if (msg == null) {
			msg = getString(ResourceHelper.getStringId("msg_failed_to_open"));
		}
		
		final String path = getString(ResourceHelper.getStringId("tfpdf"));
		final Intent i = IntentUtils.createForErrorDialog(path, msg, t, this);
		// The error dialog is started with request code 4097.
		startActivityForResult(i, 4097);
	}
}
