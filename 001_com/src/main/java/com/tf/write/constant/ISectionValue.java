package com.tf.write.constant;

/**
 * Names of the section values, indexed by the model's codes.
 */
public interface ISectionValue {

    /** section break kind */
    public static final String[] TYPE_STR = { "continuous", "next-column", "next-page", "even-page", "odd-page" };

    /** page borders in front of or behind the text */
    public static final String[] Z_ORDER_NAME = { "front", "back" };

    /** pages that show the page borders */
    public static final String[] DISPLAY_NAME = { "all-pages", "first-page", "not-first-page" };

    /** what the page border distances are measured from */
    public static final String[] OFFSET_FROM_NAME = { "text", "page" };

    /** when line numbering restarts */
    public static final String[] LINE_NUM_RESTART_STR = { "new-page", "new-section", "continuous" };

    /** separator between chapter and page number */
    public static final String[] CHAP_SEP_VALUES = { "hyphen", "period", "colon", "em-dash", "en-dash" };

    /** kind of the document grid */
    public static final String[] GRIDTYPE_NAME = { "Default", "lines", "lines-and-chars", "snap-to-chars" };
}
