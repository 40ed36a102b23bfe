package com.tf.io;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip package (docx, xlsx, pptx) opened once, its table of entries read ahead. Entry names are
 * given with or without a leading '/' and, as part names of a package, match ignoring case.
 */
public final class CachedZipFile {

	private final File file;

	private ZipFile zipFile;

	/**
	 * Entry names as the zip holds them, in zip order, keyed by their lower-case form.
	 */
	private final Map<String, ZipEntry> entries = new LinkedHashMap<String, ZipEntry>();

	/**
	 * Opens the zip held by the binary. A binary that is not a file is first written to a
	 * temporary file of the session.
	 */
	public static CachedZipFile create(RoBinary binary, DocumentSession session) throws IOException {
		File file;
		// A file-backed binary is opened in place, with no copy.
		if (binary instanceof FileRoBinary) {
			file = ((FileRoBinary) binary).getFile();
		} else {
			file = session.createTempFile("zip");
			OutputStream out = new FileOutputStream(file);
			try {
				binary.writeTo(out);
			} finally {
				// Closed before the zip is opened, so every byte is on disk.
				out.close();
			}
		}
		return new CachedZipFile(file);
	}

	public CachedZipFile(File file) throws IOException {
		this.file = file;
		this.zipFile = new ZipFile(file);
		Enumeration<? extends ZipEntry> e = zipFile.entries();
		while (e.hasMoreElements()) {
			ZipEntry entry = e.nextElement();
			// Keys are lower-cased under a fixed locale so lookups do not shift with the default
			// locale. Of names that differ only in case, the last entry read wins the key.
			entries.put(entry.getName().toLowerCase(Locale.ENGLISH), entry);
		}
	}

	/**
	 * The path of the zip file.
	 */
	public String getName() {
		return file.getPath();
	}

	/**
	 * The names of the entries, as the zip holds them.
	 */
	public Enumeration<String> entries() {
		// Names are copied out in zip order, so the enumeration does not see later changes to the
		// table.
		java.util.List<String> names = new java.util.ArrayList<String>(entries.size());
		for (ZipEntry entry : entries.values()) {
			names.add(entry.getName());
		}
		return Collections.enumeration(names);
	}

	private ZipEntry getEntry(String name) {
		if (name == null)
			return null;
		// Only one leading slash is dropped: "/word/document.xml" finds the entry
		// "word/document.xml".
		if (name.startsWith("/"))
			name = name.substring(1);
		return entries.get(name.toLowerCase(Locale.ENGLISH));
	}

	public boolean hasEntry(String name) {
		return getEntry(name) != null;
	}

	/**
	 * A stream of the entry's content, or null when the zip has no such entry.
	 */
	public InputStream getInputStream(String name) throws IOException {
		ZipEntry entry = getEntry(name);
		if (entry == null)
			return null;
		// Lookups use the table read ahead, so hasEntry still answers after close; only reading
		// content needs the open zip.
		if (zipFile == null)
			throw new IOException("zip file closed: " + file);
		return zipFile.getInputStream(entry);
	}

	/**
	 * Closes the zip; streams handed out before stop working.
	 */
	public void closeZipFile() {
		if (zipFile != null) {
			IoUtil.close(zipFile);
			// Null marks the zip closed, and a repeated call does nothing.
			zipFile = null;
		}
	}
}
