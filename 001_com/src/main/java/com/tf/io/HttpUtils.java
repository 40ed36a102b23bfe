package com.tf.io;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Locale;

/**
 * Helpers for the URL paths of the remote file systems (http, https, nos and the custom
 * protocols): whether a path is a URL, and its user info ("user:password@") cut off or split out.
 */
public final class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * The scheme of "scheme://..." in lower case, or null when the path is not of that form.
	 */
	private static String getScheme(String path) {
		if (path == null)
			return null;
		int idx = path.indexOf("://");
		// A negative index means there is no "://", and zero means an empty scheme.
		if (idx <= 0)
			return null;
		for (int i = 0; i < idx; i++) {
			char c = path.charAt(i);
			// A scheme starts with a letter; after that, digits, '+', '-' and '.' are also
			// allowed.
			boolean ok = Character.isLetter(c) || (i > 0 && (Character.isDigit(c) || c == '+' || c == '-' || c == '.'));
			if (!ok)
				return null;
		}
		return path.substring(0, idx).toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Whether the path is the URL of a remote file: "scheme://..." other than file://.
	 */
	public static boolean isURL(String path) {
		String scheme = getScheme(path);
		return scheme != null && !scheme.equals("file");
	}

	/**
	 * Whether the path is a URL of the nos protocol.
	 */
	public static boolean isNosURL(String path) {
		return "nos".equals(getScheme(path));
	}

	/**
	 * Splits a URL into the URL without its user info and the user info ("user:password"), which
	 * is null when there is none.
	 */
	public static String[] splitURIAndUserInfo(String uri) throws MalformedURLException {
		if (getScheme(uri) == null)
			throw new MalformedURLException("not a URL: " + uri);
		int authorityStart = uri.indexOf("://") + 3;
		// The authority ends at the first '/' after "://", so an '@' in the path is never taken
		// for user info.
		int authorityEnd = uri.indexOf('/', authorityStart);
		if (authorityEnd < 0)
			authorityEnd = uri.length();
		int at = uri.lastIndexOf('@', authorityEnd - 1);
		if (at < authorityStart)
			return new String[] { uri, null };
		return new String[] { uri.substring(0, authorityStart) + uri.substring(at + 1),
				uri.substring(authorityStart, at) };
	}

	/**
	 * The URL without its user info; a path that is not a URL comes back as it is.
	 */
	public static String getURLCuttedUserInfo(String url) {
		try {
			return splitURIAndUserInfo(url)[0];
		} catch (MalformedURLException e) {
			// A path that is not a URL comes back unchanged instead of failing.
			return url;
		}
	}

	/**
	 * Base64 of the UTF-8 bytes of the text, on one line.
	 */
	public static String encodeBase64WithoutCRLF(String text) {
		try {
			// The basic encoder never inserts line breaks.
			return java.util.Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
