package com.seltatec.io;

import java.io.File;

/**
 * Session whose directory lies under the temporary directory (system property java.io.tmpdir),
 * named after the session's uri, so a sub session's directory lies inside its parent's.
 */
public class DefaultDocumentSession extends DocumentSession {

	public static class DefaultDocumentSessionFactory implements DocumentSession.Factory {
		public DocumentSession create(String uri) {
			return new DefaultDocumentSession(uri);
		}
	}

	private String sessionDir;

	public DefaultDocumentSession(String uri) {
		super(uri);
	}

	/**
	 * The temporary directory, then "tfo-session", then the uri without its scheme, each part of
	 * its path a directory; ends with a separator.
	 */
	public String getSessionDir() {
		// Computed on the first call and kept, so later calls return the same path and do not read
		// the uri again.
		if (sessionDir == null) {
			String uri = getUri();
			int colon = uri.indexOf(':');
			// "file:///a/b.doc" gives "a/b.doc"; characters a file name cannot hold become '_'
			String path = (colon > 0 && uri.indexOf('/') > colon) ? uri.substring(colon + 1) : uri;
			StringBuilder sb = new StringBuilder();
			for (String part : path.split("/")) {
				// Empty parts, "." and ".." are dropped, so no part can climb out of the
				// tfo-session directory.
				if (part.length() == 0 || part.equals(".") || part.equals(".."))
					continue;
				sb.append(part.replaceAll("[\\\\:*?\"<>|%]", "_")).append(File.separatorChar);
			}
			sessionDir = System.getProperty("java.io.tmpdir") + File.separatorChar + "tfo-session"
					+ File.separatorChar + sb;
		}
		return sessionDir;
	}
}
