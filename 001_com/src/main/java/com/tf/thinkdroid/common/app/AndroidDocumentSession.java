package com.tf.thinkdroid.common.app;

import android.content.Context;

import com.seltatec.io.DocumentSession;

import java.io.File;

/**
 * The document session of the app: its directory lies in the app's cache directory (on the
 * external storage when there is one), named after the document's uri, so the same document
 * always gets the same session directory and a sub session lies inside its parent's.
 */
public class AndroidDocumentSession extends DocumentSession {

	private final File mBaseDir;

	private String mSessionDir;

	public AndroidDocumentSession(Context context, String uri) {
		super(uri);
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		mBaseDir = new File(base, "session");
	}

	/**
	 * The base directory, then the uri without its scheme, each part of its path a directory;
	 * ends with a separator. "file:///sdcard/a.doc" gives ".../session/sdcard/a.doc/".
	 */
	@Override
	public String getSessionDir() {
		if (mSessionDir == null) {
			String uri = getUri();
			int colon = uri.indexOf(':');
			String path = (colon > 0 && uri.indexOf('/') > colon) ? uri.substring(colon + 1) : uri;
			StringBuilder sb = new StringBuilder();
			for (String part : path.split("/")) {
				if (part.length() == 0 || part.equals(".") || part.equals("..")) {
					continue;
				}
				sb.append(part.replaceAll("[\\\\:*?\"<>|%]", "_")).append(File.separatorChar);
			}
			mSessionDir = mBaseDir.getPath() + File.separatorChar + sb;
		}
		return mSessionDir;
	}
}
