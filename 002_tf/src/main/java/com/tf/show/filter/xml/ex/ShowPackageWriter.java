/*
 * Wraps a PackageWriter to build a presentation package. Each write method stores a part's bytes
 * and registers a content-type override for it. The core and app property writers also add a
 * package-level relationship, using fixed part URIs and relationship-type URIs built once when the
 * class loads. A null byte array is ignored, so callers can pass absent parts without checking. A
 * map from layout slide ID to layout part URI is filled while layouts are written and read back
 * later, so registration must come before lookup. close finishes the underlying output.
 */
package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.common.openxml.PackageWriter;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public final class ShowPackageWriter {

	/**
	 * Relative to the package root; paired with TYPE_CORE_PROPERTIES when the core part is
	 * written.
	 */
	private static URI CORE_PROPERTIES;
	static {
		try {
			CORE_PROPERTIES = new URI("docProps/core.xml");
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	private static URI APP_PROPERTIES;
	static {
		try {
			APP_PROPERTIES = new URI("docProps/app.xml");
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	private static URI TYPE_CORE_PROPERTIES;
	static {
		try {
			TYPE_CORE_PROPERTIES = new URI(
					"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	private static URI TYPE_EXTENDED_PROPERTIES;
	static {
		try {
			TYPE_EXTENDED_PROPERTIES = new URI(
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	private PackageWriter packageWriter;
	/**
	 * Keyed by layout slide ID. A repeated ID replaces the earlier URI, and getLayoutURI returns
	 * null for any ID never added.
	 */
	private HashMap<Integer, URI> layoutURIMap = new HashMap<Integer, URI>();

	/**
	 * Set only for the two type codes handled in the constructor; any other code leaves it null.
	 */
	ST_ContentType docContentType;

	public ShowPackageWriter(OutputStream os, int type) throws IOException {
		packageWriter = new PackageWriter(os);
		// 304 selects CONTENT_DOCUMENT and 306 selects CONTENT_SLIDESHOW.
		if (type == 304) {
			docContentType = PptxConstants.CONTENT_DOCUMENT;
		} else if (type == 306) {
			docContentType = PptxConstants.CONTENT_SLIDESHOW;
		}
	}

	public final void close() throws IOException {
		packageWriter.close();
	}

	/**
	 * Writes the part.
	 * 
	 * @param part
	 *            the part
	 * @param partBytes
	 *            the part bytes
	 * @param type
	 *            the type
	 * @throws DuplicatedPartException
	 */
	public final void writePart(URI part, byte[] partBytes, ST_ContentType type) throws IOException,
			DuplicatedPartException {
		// With null bytes, both the part and its override are skipped, so no content type names a
		// part that was never written.
		if (partBytes != null) {
			packageWriter.writePart(part, partBytes, null);
			packageWriter.addOverrideContentType(part, type);
		}
	}

	/**
	 * Writes the core properties.
	 * 
	 * @param partBytes
	 *            the part bytes
	 * @throws DuplicatedPartException
	 */
	public final void writeCoreProperties(byte[] partBytes) throws IOException, DuplicatedPartException {
		// Writes the part, its package relationship and its override together, so the core
		// properties are fully registered in one call.
		if (partBytes != null) {
			packageWriter.writePart(CORE_PROPERTIES, partBytes, null);
			packageWriter.addPackageRelationship(CORE_PROPERTIES, TYPE_CORE_PROPERTIES);
			packageWriter.addOverrideContentType(CORE_PROPERTIES, ST_ContentType.CORE_PROPERTIES);
		}
	}

	/**
	 * Writes the application properties.
	 * 
	 * @param partBytes
	 *            the part bytes
	 * @throws DuplicatedPartException
	 */
	public final void writeAppProperties(byte[] partBytes) throws IOException, DuplicatedPartException {
		if (partBytes != null) {
			packageWriter.writePart(APP_PROPERTIES, partBytes, null);
			packageWriter.addPackageRelationship(APP_PROPERTIES, TYPE_EXTENDED_PROPERTIES);
			packageWriter.addOverrideContentType(APP_PROPERTIES, ST_ContentType.EXTENDED_PROPERTIES);
		}
	}

	/**
	 * Writes the media part.
	 * 
	 * @param partBytes
	 *            the part bytes
	 * @param fileNmae
	 *            the file name
	 * @throws DuplicatedPartException
	 */
	public final void writeMediaPart(byte[] partBytes, String fileNmae) throws IOException, DuplicatedPartException {
		// Both the bytes and the file name are required; if either is null, nothing is added.
		if (partBytes != null && fileNmae != null) {
			try {
				// The part URI is the media folder path, then "/", then the file name.
				packageWriter.writePart(new URI(URISet.PATH_PPT_Media + "/" + fileNmae), partBytes, null);
			} catch (URISyntaxException e) {
				// A malformed name is logged and its part is not written, but execution continues.
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
			packageWriter.addOverrideContentType(APP_PROPERTIES, ST_ContentType.EXTENDED_PROPERTIES);
		}
	}

	public final void writePartRelationship(CT_Relationships rels) throws IOException {
		packageWriter.writePartRelationship(rels);
	}

	/**
	 * Adds the default contentType.
	 * 
	 * @param ext
	 *            the extention
	 * @param type
	 *            the type
	 */
	public final void addDefaultContentType(String ext, ST_ContentType type) {
		packageWriter.addDefaultContentType(ext, type);
	}

	public final void addPackageRelationship(URI sourceUri, URI uri) {
		packageWriter.addPackageRelationship(sourceUri, uri);
	}

	public final void addLayoutURI(int layoutSlideID, URI uri) {
		// Called once per written layout, so layouts can later be found by slide ID.
		layoutURIMap.put(layoutSlideID, uri);
	}

	public final URI getLayoutURI(int layoutSlideID) {
		return layoutURIMap.get(layoutSlideID);
	}

	public final ST_ContentType getDocContentType() {
		return docContentType;
	}
}
