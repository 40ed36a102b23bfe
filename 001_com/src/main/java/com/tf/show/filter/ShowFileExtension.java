package com.tf.show.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * A presentation file extension types.
 * 
 */
public enum ShowFileExtension {

    /** pptx, ppsx, potx */
    PPTX("pptx", ShowFileFormat.PPTX),
    /**
     * Template and show variants share the PPTX format; they are told apart only in filter type
     * codes.
     */
    POTX("potx", ShowFileFormat.PPTX),
    PPSX("ppsx", ShowFileFormat.PPTX),

    /** ppt, pps, pot, sbf */
    PPT("ppt", ShowFileFormat.PPT),
    PPS("pps", ShowFileFormat.PPT),
    POT("pot", ShowFileFormat.PPT),
    /**
     * Maps to the binary PPT format, so it is read with the PPT reader.
     */
    SBF("sbf", ShowFileFormat.PPT),

    /** pdf, svg */
    PDF("pdf", ShowFileFormat.PDF),
    SVG("svg", ShowFileFormat.SVG),

    /** html, htm */
    HTM("htm", ShowFileFormat.HTML),
    HTML("html", ShowFileFormat.HTML),

    /** unknown type */
    UNKNOWN(null, ShowFileFormat.UNKNOWN);

    /** Extension format such as "pptx", "ppt" */
    private final String extension;
    private final ShowFileFormat format;

    ShowFileExtension(String extension, ShowFileFormat format) {
        this.extension = extension;
        this.format = format;
    }

    /**
     * Return the file extension as string.
     */
    public final String getString() {
        return extension;
    }

    /**
     * Return the file format of the extension type.
     */
    public final ShowFileFormat getFormat() {
        return format;
    }

    private static final Map<String, ShowFileExtension> STRING2EXTENSION = new HashMap<String, ShowFileExtension>(
            ShowFileExtension.values().length);

    static {
        // Only PPTX is registered here, and get does not use this map; get scans values instead.
        STRING2EXTENSION.put(ShowFileExtension.PPTX.extension, ShowFileExtension.PPTX);
    }

    /**
     * Returns the file extension type from the specified file name.
     * 
     * @param fileName
     *            The file name
     * @return The file extension type
     */
    public static final ShowFileExtension get(String fileName) {
        ShowFileExtension res = UNKNOWN;
        String _extension = null;

        if (fileName != null) {
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                // Uses the last dot, so "a.b.pptx" yields "pptx" and a trailing dot yields an
                // empty extension.
                _extension = fileName.substring(dotIndex + ".".length());
            } else {
                // A name with no dot becomes empty, which matches no constant and gives UNKNOWN.
                _extension = "";
            }
        }

        if (_extension != null) {
            // Lowercased so "PPTX" and "pptx" match the same constant; a null name yields UNKNOWN.
            _extension = _extension.toLowerCase();
            if (_extension != null) {
                for (ShowFileExtension elem : ShowFileExtension.values()) {
                    if (_extension.equals(elem.extension)) {
                        return elem;
                    }
                }
            }
            res = UNKNOWN;
        }
        return res;
    }
}
