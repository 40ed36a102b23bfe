/*
 * Holds relationship-type URIs and part content types for DOCX packages as public static fields.
 * The static initializer calls init() once, when the class is first initialized, and it assigns
 * every field. Each URI names a relationship between package parts; each ST_ContentType gives a
 * part's declared media type, and image types cover GIF, JPEG, WMF, BMP, PNG, EMF, PICT and TIFF.
 * If any constructor throws, the exception is printed and the class still loads, with later fields
 * left null.
 */
package com.tf.write.filter.docx;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ST_ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Abstract and only static members, so it is not instantiated; callers read its fields directly.
 */
public abstract class DocxConstants {
	
	/**
	 * Reading this non-final static field triggers class initialization, which runs the static
	 * block and so init().
	 */
	public static int DUMMY = 1;
	
	/**
	 * The relationship-type fields stay null until init assigns them.
	 */
	public static URI TYPE_DOCUMENT;
	public static URI TYPE_STYLES;
	public static URI TYPE_THEME;
	public static URI TYPE_HEADER;
	public static URI TYPE_FOOTER;
	public static URI TYPE_SETTINGS;
	public static URI TYPE_ENDNOTES;
	public static URI TYPE_FOOTNOTES;
	public static URI TYPE_NUMBERING;
	public static URI TYPE_HYPERLINK;
	public static URI TYPE_IMAGE;
	public static URI TYPE_WEB_SETTINGS;
	public static URI TYPE_COMMENTS;
	public static URI TYPE_ATTACHED_TEMPLATE;
	public static URI TYPE_FONT_TABLE;
	public static URI TYPE_DIAGRAM_DRAWING;	
	
	/**
	 * Content types for the main document and supporting parts, followed by image media types.
	 */
	public static ST_ContentType CONTENT_DOCUMENT;
	public static ST_ContentType CONTENT_STYLES;
	public static ST_ContentType CONTENT_THEME;
	public static ST_ContentType CONTENT_HEADER;
	public static ST_ContentType CONTENT_FOOTER;
	public static ST_ContentType CONTENT_SETTINGS;
	public static ST_ContentType CONTENT_ENDNOTES;
	public static ST_ContentType CONTENT_FOOTNOTES;
	public static ST_ContentType CONTENT_NUMBERING;
	public static ST_ContentType CONTENT_WEB_SETTINGS;
	public static ST_ContentType CONTENT_COMMENTS;
	public static ST_ContentType CONTENT_FONT_TABLE;	
	public static ST_ContentType CONTENT_DIAGRAM_DRAWING;
	public static ST_ContentType CONTENT_IMAGE_JPEG;
	public static ST_ContentType CONTENT_IMAGE_GIF;
	public static ST_ContentType CONTENT_IMAGE_WMF;
	public static ST_ContentType CONTENT_IMAGE_BMP;
	public static ST_ContentType CONTENT_IMAGE_PNG;
	public static ST_ContentType CONTENT_IMAGE_EMF;
	public static ST_ContentType CONTENT_IMAGE_PICT;
	public static ST_ContentType CONTENT_IMAGE_TIFF;
	
	
	/**
	 * Set true only after every field below has been assigned; if a constructor throws, it stays
	 * false.
	 */
	private static boolean initialized = false;
	/**
	 * Synchronized on the class and guarded by the flag, so the fields are assigned at most once
	 * even if called again.
	 */
	private static synchronized void init() {
		if(!initialized) {
			try {
				// The URI constructor can throw URISyntaxException; it is handled by the first
				// catch below.
				TYPE_DOCUMENT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
				TYPE_STYLES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
				TYPE_THEME = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
				TYPE_HEADER = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/header");
				TYPE_FOOTER = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/footer");
				TYPE_SETTINGS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings");
				TYPE_ENDNOTES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/endnotes");				
				TYPE_FOOTNOTES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/footnotes");
				TYPE_NUMBERING = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering");
				TYPE_HYPERLINK = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
				TYPE_IMAGE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
				TYPE_WEB_SETTINGS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/webSettings");
				TYPE_COMMENTS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
				TYPE_ATTACHED_TEMPLATE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/attachedTemplate");
				TYPE_FONT_TABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable");
				TYPE_DIAGRAM_DRAWING = new URI("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");
				
				// ST_ContentType construction can throw InvalidContentTypeException; it is handled
				// by the second catch below.
				CONTENT_DOCUMENT = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
				CONTENT_STYLES = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");
				CONTENT_THEME = new ST_ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
				CONTENT_HEADER = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml");
				CONTENT_FOOTER = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml");
				CONTENT_SETTINGS = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");
				CONTENT_ENDNOTES = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml");				
				CONTENT_FOOTNOTES = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml");
				CONTENT_NUMBERING = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml");
				CONTENT_WEB_SETTINGS = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml");
				CONTENT_COMMENTS = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml");
				CONTENT_FONT_TABLE = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml");
				CONTENT_DIAGRAM_DRAWING = new ST_ContentType("application/vnd.ms-office.drawingml.diagramDrawing+xml");
				CONTENT_IMAGE_GIF = new ST_ContentType("image/gif");
				CONTENT_IMAGE_JPEG = new ST_ContentType("image/jpeg");
				CONTENT_IMAGE_WMF = new ST_ContentType("image/wmf");
				CONTENT_IMAGE_BMP = new ST_ContentType("image/bmp");
				CONTENT_IMAGE_PNG = new ST_ContentType("image/png");
				CONTENT_IMAGE_EMF = new ST_ContentType("image/x-emf");
				CONTENT_IMAGE_PICT = new ST_ContentType("image/pict");
				CONTENT_IMAGE_TIFF = new ST_ContentType("image/tiff");
				
				initialized = true;				

				} catch (URISyntaxException e) {
					// Exceptions are printed and not rethrown, so fields after the one that failed
					// remain null.
					e.printStackTrace();
				} catch (InvalidContentTypeException e) {
					e.printStackTrace();
				}				
				
		}
	}
	
	static {
		// Runs during class initialization, so the fields are filled before any other static
		// access to the class proceeds.
		init();
	}
			
}
