package com.tf.write.constant;

/**
 * Names of the footnote and endnote values, indexed by the model's codes.
 */
public interface INoteValue {

    /** where notes are placed */
    public static final String[] STR_POS = { "page-bottom", "beneath-text", "sect-end", "doc-end" };

    /** when note numbering restarts */
    public static final String[] STR_RESTART = { "continuous", "each-sect", "each-page" };

    /** kind of a note */
    public static final String[] STR_TYPE = { "normal", "separator", "continuation-separator",
            "continuation-notice" };
}
