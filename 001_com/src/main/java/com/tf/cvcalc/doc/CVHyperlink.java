package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A class to represent a information for hyperlink.
 *
 */
public final class CVHyperlink {

    /** A flag which indicates whether hyperlink has a hyperlink object. */
    public static int EXIST_LINK = 1;

    /** A flag which indicates whether hyperlink path is absolute path. */
    public static int ABSOLUTE_PATH = 2;

    /** A flag which indicates whether hyperlink has a description. */
    public static int EXIST_DESCRIPTION = 16 | 4;

    /** A flag which indicates whether hyperlink has a text mark. */
    public static int EXIST_TEXTMARK = 8;

    /** A flag which indicates whether hyperlink has a target frame. */
    public static int EXIST_TARGETFRAME = 128;

    /** A flag which indicates whether hyperlink is UNC path. */
    public static int EXIST_UNCPATH = 256;

    /** A standard link UUID */
    public static byte[] STDLINK_ID = { (byte) 0xD0, (byte) 0xC9, (byte) 0xEA, (byte) 0x79, (byte) 0xF9, (byte) 0xBA,
            (byte) 0xCE, (byte) 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B };

    /** A URL UUID */
    public static byte[] URL_ID = { (byte) 0xE0, (byte) 0xC9, (byte) 0xEA, (byte) 0x79, (byte) 0xF9, (byte) 0xBA,
            (byte) 0xCE, (byte) 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B };

    /** A File UUID */
    public static byte[] FILE_ID = { (byte) 0x03, (byte) 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x46 };

    /** Unknown Value */
    public static int UNKNOWN_VALUE_1 = 2;

    /** Unknown Value */
    public static byte[] UNKNOWN_VALUE_2 = { (byte) 0xFF, (byte) 0xFF, (byte) 0xAD, (byte) 0xDE, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /** Range for hyperlink. */
    private CVRange range;

    /** A textmark of hyperlink. */
    private String textMark;

    /** A description of hyperlink. */
    private String description;

    /** A target frame of hyperlink. */
    private String targetFrame;

    /** A URL string of hyperlink. */
    private String URLString;

    /** A UNC path string of hyperlink. */
    private String UNCString;

    /** A extended path string. */
    private String extendFilePath;

    /** A screen tip of hyperlink. */
    private String screenTip;

    /** Option flag. */
    private int option;

    /** A count of directory level. */
    private int countOfDirLevel;

    /** A short file path stirng. */
    private String shortFilePath;

    /** A flag which indicates whether hyperlink represents a URL link. */
    private boolean isURLNotLocal;

    /**
     * Constructor.
     */
    public CVHyperlink(CVRange r, int opt) {
        // The option bits are taken as given; setters below only ever add bits, except
        // setAbsolutePath, which also clears its bit.
        range = r;
        option = opt;
    }

    /**
     * Set a range.
     *
     * @param r range
     */
    public final void setRange(CVRange r) {
        range = r;
    }

    /**
     * {@inheritDoc}
     */
    public final Object clone() {
        // The copy is rebuilt through the setters so its option bits are set again from the flags
        // tested here. The range must be non-null.
        CVHyperlink o = new CVHyperlink(range.clone(), option);

        if (isExistDescription())
            o.setDescription(description);
        // A target frame is copied only if its bit was passed in at construction, since
        // setTargetFrame does not set the bit.
        if (isExistTargetFrame())
            o.setTargetFrame(targetFrame);
        if (isExistTextMark())
            o.setTextMark(textMark);

        // The branch order matters: UNC path wins over URL, and otherwise the link is treated as a
        // local file path.
        if (isExistLink()) {
            if (isExistUNCPath()) {
                o.setUNCPath(UNCString);
            } else if (isURLNotLocal) {
                o.setURL(URLString);
            } else {
                o.setShortFilePath(countOfDirLevel, shortFilePath);
                o.setExtendFilePath(extendFilePath);
            }
        }

        return o;
    }

    /**
     * Set a screentip.
     *
     * @param tip
     */
    public final void setScreenTip(String tip) {
        screenTip = tip;
    }

    /**
     * Return a screentip.
     *
     * @return String
     */
    public final String getScreenTip() {
        return screenTip;
    }

    /**
     * Sets a description of hyperlink.
     */
    public final void setDescription(String descript) {
        // EXIST_DESCRIPTION holds two bits (16 | 4 = 20), and isExistDescription requires both to
        // be set.
        option |= EXIST_DESCRIPTION;
        description = descript;
    }

    /**
     * Sets a target frame of hyperlink.
     */
    public final void setTargetFrame(String targetFrm) {
        targetFrame = targetFrm;
    }

    /**
     * Sets a flag which indicates whether hyperlink represents a URL link.
     */
    public final void setURLNotLocal(boolean f) {
        isURLNotLocal = f;
    }

    /**
     * Return a flag which indicates whether hyperlink represents a URL link.
     */
    public final boolean isURLNotLocal() {
        return isURLNotLocal;
    }

    /**
     * Sets a URL link of hyperlink.
     */
    public final void setURL(String url) {
        setExistLink(true);
        isURLNotLocal = true;
        URLString = url;
    }

    /**
     * Sets a short path of hyperlink.
     */
    public final void setShortFilePath(int countOfDir, String filepath) {
        setExistLink(true);
        isURLNotLocal = false;
        countOfDirLevel = countOfDir;
        shortFilePath = filepath;
    }

    /**
     * Sets a extended path of hyperlink.
     */
    public final void setExtendFilePath(String extendPath) {
        setExistLink(true);
        isURLNotLocal = false;
        extendFilePath = extendPath;
    }

    /**
     * Sets a UNC path of hyperlink.
     */
    public final void setUNCPath(String uncPath) {
        setExistLink(true);
        // The UNC bit is set but isURLNotLocal is left as it was.
        option |= EXIST_UNCPATH;
        UNCString = uncPath;
    }

    /**
     * Sets whether path is absolute or not.
     */
    public final void setAbsolutePath(boolean isAbsolutePath) {
        // The bit is set when the argument is true and cleared when it is false.
        if (isAbsolutePath)
            option |= ABSOLUTE_PATH;
        else
            option &= ~ABSOLUTE_PATH;
    }

    /**
     * Sets whether hyperlink has a hyperlink object or not.
     */
    private void setExistLink(boolean f) {
        // The argument is ignored; the bit can only be set, never cleared.
        option |= EXIST_LINK;
    }

    /**
     * Sets a textmark of hyperlink.
     */
    public final void setTextMark(String markString) {
        option |= EXIST_TEXTMARK;
        textMark = markString;
    }

    /**
     * Returns a range.
     */
    public final CVRange getRange() {
        return range;
    }

    /**
     * Returns the option flags.
     */
    public final int getOption() {
        return option;
    }

    /**
     * Returns whether hyperlink has a hyperlink object or not.
     */
    public final boolean isExistLink() {
        return (option & EXIST_LINK) == EXIST_LINK;
    }

    /**
     * Returns whether hyperlink has a description or not.
     */
    public final boolean isExistDescription() {
        return (option & EXIST_DESCRIPTION) == EXIST_DESCRIPTION;
    }

    /**
     * Returns a flag which indicates whether hyperlink has a textmark.
     */
    public final boolean isExistTextMark() {
        return (option & EXIST_TEXTMARK) == EXIST_TEXTMARK;
    }

    /**
     * Returns a flag which indicates whether hyperlink has a frame.
     */
    public final boolean isExistTargetFrame() {
        return (option & EXIST_TARGETFRAME) == EXIST_TARGETFRAME;
    }

    /**
     * Returns whether hyperlink has a UNC path or not.
     */
    public final boolean isExistUNCPath() {
        return (option & EXIST_UNCPATH) == EXIST_UNCPATH;
    }

    /**
     * Returns a description.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Returns a extended path.
     */
    public final String getExtendFilePath() {
        return extendFilePath;
    }

    /**
     * Returns a short path.
     */
    public final String getShortFilePath() {
        return shortFilePath;
    }

    /**
     * Returns a target frame.
     */
    public final String getTargetFrame() {
        return targetFrame;
    }

    /**
     * Returns a textmark.
     */
    public final String getTextMark() {
        return textMark;
    }

    /**
     * Returns a UNC path.
     */
    public final String getUNCString() {
        return UNCString;
    }

    /**
     * Returns a URL link.
     */
    public final String getURLString() {
        return URLString;
    }

    /**
     * Returns a count of directory.
     */
    public final int getCountOfDirLevel() {
        return countOfDirLevel;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean equals(Object obj) {
        // Hyperlinks are equal when their ranges are equal; other fields are not compared. A
        // non-CVHyperlink argument throws ClassCastException.
        CVHyperlink tmp = (CVHyperlink) obj;
        return range.equals(tmp.range);
    }
}
