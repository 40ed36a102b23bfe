package com.tf.show.doc.text;

/**
 * The kinds of master text styles. A master keeps one style per kind and level.
 */
public enum MasterStyleTextType {
    /** the document's default text style */
    DEFAULT,
    TITLE,
    BODY,
    NOTES,
    OTHER,
    DATEANDTIME,
    FOOTER,
    SLIDENUMBER,
    /** the styles of the binary text types that only a .ppt master has */
    BINARY_CENTERBODY,
    BINARY_CENTERTITLE,
    BINARY_HALFBODY,
    BINARY_QUARTERBODY;

    /**
     * Returns the name the style of the level is kept under, e.g. "TITLE0".
     */
    public final String getLevelName(int level) {
        // For example, BODY with level 2 gives "BODY2". No kind name ends in a digit, so each kind
        // and level pair gives a distinct name.
        return name() + level;
    }

    /**
     * Returns the kind of style a placeholder of the type takes its text style from: titles
     * (1, 7) the title style, bodies (2, 8 to 14, 16) the body style, date (3), slide number (4)
     * and footer (5) their own, anything else the other style.
     */
    public static MasterStyleTextType getMasterTextStyleType(int placeholderType) {
        // Placeholder type numbers are not the binary text type numbers used below, so the two
        // must not be mixed.
        switch (placeholderType) {
            case 1:
            case 7:
                return TITLE;
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                return BODY;
            case 3:
                return DATEANDTIME;
            case 4:
                return SLIDENUMBER;
            case 5:
                return FOOTER;
            default:
                return OTHER;
        }
    }

    /**
     * Returns the kind of style for a binary text type: title (0) and center title (6) the title
     * style, body (1), center body (5), half body (7) and quarter body (8) the body style, notes
     * (2) the notes style, anything else the other style.
     */
    public static MasterStyleTextType getMasterTextStyleByTextType(int textType) {
        switch (textType) {
            case 0:
            case 6:
                return TITLE;
            case 1:
            case 5:
            case 7:
            case 8:
                return BODY;
            case 2:
                return NOTES;
            // Unknown or negative text types get OTHER rather than failing.
            default:
                return OTHER;
        }
    }

    /**
     * Returns the kind under which a binary master keeps the style atom of the text type; the
     * center, half and quarter types keep their own.
     */
    public static MasterStyleTextType getMasterTextStyleUseBinaryFilter(int textType) {
        // Types 5 to 8 keep their own binary kinds here, while getMasterTextStyleByTextType folds
        // them into title and body.
        switch (textType) {
            case 5:
                return BINARY_CENTERBODY;
            case 6:
                return BINARY_CENTERTITLE;
            case 7:
                return BINARY_HALFBODY;
            case 8:
                return BINARY_QUARTERBODY;
            default:
                // Every other type, notes included, uses the plain mapping.
                return getMasterTextStyleByTextType(textType);
        }
    }
}
