package com.tf.write.constant;

/**
 * The characters a story's content uses for things that are not plain text.
 */
public interface IDelimiterSymbols {

    /** ends a paragraph */
    public static final String NEW_LINE_STRING = "\n";

    /** a tab */
    public static final String TAB_STRING = "\t";

    /** a line break inside a paragraph (text wrapping break) */
    public static final String SOFTBREAK_STRING = "\u000b";

    /** stands for an object run: a picture, a shape, a field character, a note reference */
    public static final String SPECIAL_STRING = "\u0001";
}
