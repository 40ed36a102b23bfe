/*
 * Pairs each presentation format with the class names of its reader and writer, null where there
 * is none, and derives integer filter types from a file name. One overload goes by the extension
 * alone. The other detects the format from the leading bytes of the data and uses the extension
 * only to pick the variant within that format. Detection tests only PPTX and PPT, each by a fixed
 * signature.
 */
package com.tf.show.filter;

import com.seltatec.io.RoBinary;

/**
 * This enum indicates the format of files that can be handled with the presentation filters.
 * 
 */
public enum ShowFileFormat {

    /**
     * UNKNOWN and HTML name no reader or writer, and PDF and SVG only a writer, so callers must
     * handle null class names.
     */
    UNKNOWN(null, null),
    PPTX("com.tf.show.filter.xml.PptxReader", "com.tf.show.filter.xml.PptXWriter"),
    PPT("com.tf.show.filter.binary.PptReader", "com.tf.show.filter.binary.PptWriter"),
    
    PDF(null, "com.tf.show.editor.filter.PDFWriter"),
    SVG(null, "com.tf.show.editor.filter.SVGWriter"),
    
    HTML(null, null),
    ;
    
    /** Reader class name in String format */
    private final String reader;
    
    /** Writer class name in String format */
    private final String writer;
    
    ShowFileFormat(String reader, String writer){
        this.reader = reader;
        this.writer = writer;
    }
    
    /** Returns reader class name in String format */
    public final String getReader() {
        return reader;
    }
    
    /** Returns writer class name in String format */
    public final String getWriter() {
        return writer;
    }
    
    
    /**
     * The extension is taken after the last dot and lower-cased, so deck.v2.POTX maps to POTX in
     * format PPTX and yields 305; other formats, names without a dot and null all return -1.
     */
    static public int getDocumentFilterType(String fullFileName) {
        int type = -1;

        ShowFileExtension fileExt = ShowFileExtension.get(fullFileName);

        switch (fileExt.getFormat()) {
            case PPT :
                if (ShowFileExtension.POT.equals(fileExt)) {
                    type = 302;
                } else if (ShowFileExtension.PPS.equals(fileExt)) {
                    type = 303;
                } else {
                    type = 301;
                }
                break;

            case PPTX:
                if (ShowFileExtension.POTX.equals(fileExt)) {
                    type = 305;
                } else if (ShowFileExtension.PPSX.equals(fileExt)) {
                    type = 306;
                } else {
                    type = 304;
                }
                break;
        }
        return type;
    }

    /**
     * Content decides the family: data starting with the ZIP signature but named talk.pps gives
     * 304, because PPS is neither POTX nor PPSX; unrecognised data gives -1 whatever the name.
     */
    static public int getDocumentFilterType(String fullFileName, RoBinary data) {
        int type = -1;

        ShowFileFormat fileType = ShowFileFormat.UNKNOWN;
        fileType = getShowFileFormatType(data);

        ShowFileExtension fileExt = ShowFileExtension.get(fullFileName);

        switch (fileType) {
            case PPT :
                if (ShowFileExtension.POT.equals(fileExt)) {
                    type = 302;
                } else if (ShowFileExtension.PPS.equals(fileExt)) {
                    type = 303;
                } else {
                    type = 301;
                }
                break;

            case PPTX:
                if (ShowFileExtension.POTX.equals(fileExt)) {
                    type = 305;
                } else if (ShowFileExtension.PPSX.equals(fileExt)) {
                    type = 306;
                } else {
                    type = 304;
                }
                break;
        }
        return type;
    }

    /**
     * Formats are tried in declaration order, so PPTX is tested before PPT; the first match is
     * returned, and UNKNOWN when neither matches.
     */
    static public ShowFileFormat getShowFileFormatType(RoBinary data) {
        ShowFileFormat fileType = ShowFileFormat.UNKNOWN;

        for (ShowFileFormat spsFileType : ShowFileFormat.values()) {
            boolean isVerified = false;
            switch (spsFileType) {
                case PPT :
                    isVerified = isPPT(data);
                    break;
                case PPTX :
                    isVerified = isPPTX(data);
                    break;
            }

            if (isVerified) {
                fileType = spsFileType;
                break;
            }
        }
        return fileType;
    }

    /** Returns true if the given data starts with the OLE2 compound file signature */
    private static boolean isPPT(RoBinary data) {
        // Any exception while reading, including the one from null data, is swallowed and counts
        // as no match.
        try {
            byte[] buff = data.copyToBytes(0, 8);
            // A null or shorter array counts as no match.
            if (buff != null && buff.length == 8) {
                if (buff[0] == (byte) 0xd0 && buff[1] == (byte) 0xcf && buff[2] == 0x11
                        && buff[3] == (byte) 0xe0 && buff[4] == (byte) 0xa1
                        && buff[5] == (byte) 0xb1 && buff[6] == 0x1a
                        && buff[7] == (byte) 0xe1) {
                    return true;
                }
            }
        } catch (Exception e) {
            // do nothing.
        }
        return false;
    }

    /** Returns true if the given data starts with the ZIP signature */
    private static boolean isPPTX(RoBinary data) {
        try {
            // Only the first 4 bytes are compared; as in isPPT, exceptions and short reads give
            // false.
            byte[] buff = data.copyToBytes(0, 4);
            if (buff != null && buff.length == 4) {
                if (buff[0] == 'P' && buff[1] == 'K'
                        && buff[2] == 0x03 && buff[3] == 0x04) {
                    return true;
                }
            }
        } catch (Exception e) {
            // do nothing.
        }
        return false;
    }
}
