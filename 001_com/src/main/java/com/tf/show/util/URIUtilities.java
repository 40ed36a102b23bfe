/*
 * Builds theme URIs from "theme" or "themeOverride", chosen by whether the slide is a master, plus
 * the slide's hash code. getURI logs the parse error and returns null for an invalid string.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.net.URISyntaxException;

public final class URIUtilities {
	private URIUtilities() {
	}

	public static URI getThemeURI(Slide slide) {
		String key = "";
		if (slide.isMaster()) {
			key = "theme";
		} else {
			key = "themeOverride";
		}
		key += slide.hashCode();
		return getURI(key);
	}

	public static URI getURI(String path) {
		URI uri = null;
		try {
			uri = new URI(path);
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return uri;
	}
}
