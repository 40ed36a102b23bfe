/*
 * Holds relationship-type URIs and part content types for the pptx package as public static
 * fields, each of which starts null. The static initializer calls init, which builds the values
 * from string literals inside one try block. A construction failure is logged as a warning and not
 * rethrown, so class loading still succeeds. In that case the field whose construction failed, and
 * every field assigned after it, keep null. Code reading these fields should therefore be ready
 * for null values.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ST_ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/** * pptx constant for openxml relationship. */
public abstract class PptxConstants {
    // relationship type
    public static URI TYPE_DIAGRAMDRAWING = null;
    /**
     * Relationship types, one URI per kind of related part. A field stays null until init assigns
     * it, and keeps null if init fails before reaching it.
     */
    public static URI TYPE_DOCUMENT = null;
    public static URI TYPE_THUMBNAIL = null;
    public static URI TYPE_PRESENTATION = null;
    public static URI TYPE_PRESPROPS = null;
    public static URI TYPE_SLIDE = null;
    public static URI TYPE_SLIDEMASTER = null;
    public static URI TYPE_TABLESTYLE = null;
    public static URI TYPE_THEME = null;
    public static URI TYPE_VIEWPROPS = null;
    public static URI TYPE_SLIDELAYOUT = null;
    public static URI TYPE_IMAGE = null;
    public static URI TYPE_THEMEOVERRIDE = null;
    public static URI TYPE_TABLE = null;
    public static URI TYPE_HYPERLINK = null;
    public static URI TYPE_VIDEO = null;
    public static URI TYPE_AUDIO = null;
    public static URI TYPE_NOTESSLIDE = null;
    public static URI TYPE_SHAPEXML = null;
    public static URI TYPE_VMLDRAWING = null;

    // content type
    public static ST_ContentType CONTENT_DIAGRAMDRAWING = null;
    /**
     * Content types of parts, wrapped in ST_ContentType. Because init builds every URI before any
     * content type, a failure among the URIs leaves all of these null.
     */
    public static ST_ContentType CONTENT_DOCUMENT = null;
    public static ST_ContentType CONTENT_SLIDESHOW = null;
    public static ST_ContentType CONTENT_TEMPLATE = null;
    public static ST_ContentType CONTENT_CORE_PROPERTIES = null;
    public static ST_ContentType CONTENT_THUMBNAIL = null;
    public static ST_ContentType CONTENT_EXTENDED_PROPERTIES = null;
    public static ST_ContentType CONTENT_PRESPROPS = null;
    public static ST_ContentType CONTENT_SLIDE = null;
    public static ST_ContentType CONTENT_SLIDEMASTER = null;
    public static ST_ContentType CONTENT_TABLESTYLES = null;
    public static ST_ContentType CONTENT_THEME = null;
    public static ST_ContentType CONTENT_THEMEMANAGER = null;
    public static ST_ContentType CONTENT_VIEWPROPS = null;
    public static ST_ContentType CONTENT_SLIDELAYOUT = null;
    public static ST_ContentType CONTENT_IMAGE_GIF = null;
    public static ST_ContentType CONTENT_IMAGE_JPEG = null;
    public static ST_ContentType CONTENT_IMAGE_WMF = null;
    public static ST_ContentType CONTENT_IMAGE_BMP = null;
    public static ST_ContentType CONTENT_IMAGE_PNG = null;
    public static ST_ContentType CONTENT_IMAGE_EMF = null;
    public static ST_ContentType CONTENT_IMAGE_PICT = null;
    public static ST_ContentType CONTENT_IMAGE_TIFF = null;
    public static ST_ContentType CONTENT_MEDIA_WAV = null;
    public static ST_ContentType CONTENT_THEMEOVERRIDE = null;
    public static ST_ContentType CONTENT_NOTESSLIDE = null;
    public static ST_ContentType CONTENT_SHAPEXML = null;
    public static ST_ContentType CONTENT_VMLDRAWING = null;

    static {
        // Runs during class initialization, so the first access to any field already sees either
        // the assigned values or the nulls left by a failure.
        init();
    }
    private static boolean initialized = false;

    /**
     * Synchronized on the PptxConstants class object, so two calls cannot interleave their
     * assignments.
     */
    private synchronized static void init() {
        // Returns without assigning anything when initialized is already true. init is private and
        // is reached only from the static block.
        if (!initialized) {
            try {
                // The statements run in order inside one try. For example, a failure building
                // TYPE_SLIDE keeps TYPE_THUMBNAIL through TYPE_PRESPROPS but leaves TYPE_SLIDE,
                // every later URI and all content types null.
                TYPE_THUMBNAIL = new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");
                TYPE_DOCUMENT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
                TYPE_PRESENTATION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presentation");
                TYPE_PRESPROPS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps");
                TYPE_SLIDE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");
                TYPE_SLIDEMASTER = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
                TYPE_TABLESTYLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
                TYPE_THEME = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
                TYPE_VIEWPROPS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
                TYPE_SLIDELAYOUT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
                TYPE_IMAGE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
                TYPE_THEMEOVERRIDE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
                TYPE_HYPERLINK = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
                TYPE_AUDIO = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");
                TYPE_VIDEO = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/video");
                TYPE_TABLE = new URI("http://schemas.openxmlformats.org/drawingml/2006/table");
                TYPE_NOTESSLIDE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
                // TYPE_SHAPEXML and TYPE_DIAGRAMDRAWING use a different namespace from the other
                // relationship types.
                TYPE_SHAPEXML = new URI("http://schemas.microsoft.com/office/2006/relationships/shapeXml");
                TYPE_VMLDRAWING = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                TYPE_DIAGRAMDRAWING = new URI("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");

                // Content types are built only after all twenty URIs. An
                // InvalidContentTypeException from any ST_ContentType constructor goes to the
                // second catch.
                CONTENT_DOCUMENT = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
                CONTENT_SLIDESHOW = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
                CONTENT_TEMPLATE = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml");
                CONTENT_EXTENDED_PROPERTIES = new ST_ContentType("application/vnd.openxmlformats-officedocument.extended-properties+xml");
                CONTENT_THEME = new ST_ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
                CONTENT_THEMEMANAGER = new ST_ContentType("application/vnd.openxmlformats-officedocument.themeManager+xml");

                CONTENT_CORE_PROPERTIES = new ST_ContentType("application/vnd.openxmlformats-package.core-properties+xml");

                CONTENT_PRESPROPS = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
                CONTENT_SLIDE = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slide+xml");

                CONTENT_SLIDELAYOUT = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml");
                CONTENT_SLIDEMASTER = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml");
                CONTENT_TABLESTYLES = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
                CONTENT_VIEWPROPS = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");

                CONTENT_SHAPEXML = new ST_ContentType("application/vnd.ms-office.DrsShape+xml");
                CONTENT_VMLDRAWING = new ST_ContentType("application/vnd.openxmlformats-officedocument.vmlDrawing");
                CONTENT_DIAGRAMDRAWING = new ST_ContentType("application/vnd.ms-office.drawingml.diagramDrawing+xml");

                // Image and audio types are plain media type strings, unlike the package part
                // types above.
                CONTENT_IMAGE_GIF = new ST_ContentType("image/gif");
                CONTENT_IMAGE_JPEG = new ST_ContentType("image/jpeg");
                CONTENT_IMAGE_WMF = new ST_ContentType("image/wmf");
                CONTENT_IMAGE_BMP = new ST_ContentType("image/bmp");
                CONTENT_IMAGE_PNG = new ST_ContentType("image/png");
                CONTENT_IMAGE_EMF = new ST_ContentType("image/emf");
                CONTENT_IMAGE_PICT = new ST_ContentType("image/pict");
                CONTENT_IMAGE_TIFF = new ST_ContentType("image/tiff");

                CONTENT_MEDIA_WAV = new ST_ContentType("audio/wav");

                CONTENT_THEMEOVERRIDE = new ST_ContentType("application/vnd.openxmlformats-officedocument.themeOverride+xml");

                CONTENT_NOTESSLIDE = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");

                // Reached only when every construction above completed; a failure skips it, so the
                // flag stays false.
                initialized = true;
            } catch (final URISyntaxException e) {
                // Logs the syntax error under the SHOW category and does not rethrow, so class
                // initialization completes with the remaining fields null.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            } catch (final InvalidContentTypeException e) {
                // A rejected content type string is handled the same way: a warning under SHOW,
                // and the content types from the failing one onward stay null.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
    }
}
