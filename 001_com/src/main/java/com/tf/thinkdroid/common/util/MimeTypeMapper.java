package com.tf.thinkdroid.common.util;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps file extensions to MIME types and back. The document types of the suite come from the
 * table here, whatever the platform knows; other extensions are asked of the platform's
 * MimeTypeMap. Extensions are matched without regard to case.
 */
public final class MimeTypeMapper {

	private static final Map<String, String> sExtensionToMimeType = new LinkedHashMap<String, String>();

	static {
		sExtensionToMimeType.put("doc", "application/msword");
		sExtensionToMimeType.put("dot", "application/msword");
		sExtensionToMimeType.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		sExtensionToMimeType.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
		sExtensionToMimeType.put("rtf", "application/rtf");
		sExtensionToMimeType.put("txt", "text/plain");
		sExtensionToMimeType.put("xml", "text/xml");
		sExtensionToMimeType.put("xls", "application/vnd.ms-excel");
		sExtensionToMimeType.put("xlt", "application/vnd.ms-excel");
		sExtensionToMimeType.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		sExtensionToMimeType.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
		sExtensionToMimeType.put("csv", "text/comma-separated-values");
		sExtensionToMimeType.put("ppt", "application/vnd.ms-powerpoint");
		sExtensionToMimeType.put("pps", "application/vnd.ms-powerpoint");
		sExtensionToMimeType.put("pot", "application/vnd.ms-powerpoint");
		sExtensionToMimeType.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		sExtensionToMimeType.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
		sExtensionToMimeType.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
		sExtensionToMimeType.put("pdf", "application/pdf");
		sExtensionToMimeType.put("hwp", "application/x-hwp");
		sExtensionToMimeType.put("zip", "application/zip");
		sExtensionToMimeType.put("apk", "application/vnd.android.package-archive");
	}

	private MimeTypeMapper() {
	}

	/**
	 * Every extension known for the MIME type, those of the table first; null when none is known.
	 */
	public static String[] findExtensionsFromMimeType(String mimeType) {
		if (mimeType == null) {
			return null;
		}
		ArrayList<String> extensions = new ArrayList<String>();
		for (Map.Entry<String, String> entry : sExtensionToMimeType.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(mimeType)) {
				extensions.add(entry.getKey());
			}
		}
		String platform = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.toLowerCase(Locale.US));
		if (platform != null && !extensions.contains(platform)) {
			extensions.add(platform);
		}
		return extensions.isEmpty() ? null : extensions.toArray(new String[extensions.size()]);
	}

	/**
	 * The MIME type for a file extension given without its dot, or null when unknown.
	 */
	public static String getMimeTypeFromExtension(String extension) {
		if (extension == null) {
			return null;
		}
		String ext = extension.toLowerCase(Locale.US);
		String mimeType = sExtensionToMimeType.get(ext);
		if (mimeType == null) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		return mimeType;
	}
}
