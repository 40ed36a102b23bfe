package com.tf.write.constant;

/**
 * Values of list levels.
 */
public interface IListValue {

    /** the left indent of the built-in list levels 0 to 8, in twips */
    public static final int[] LIST_LEFT_INDENT = { 800, 1200, 1600, 2000, 2400, 2800, 3200, 3600, 4000 };

    /** what follows a list number */
    public static final String[] SUFF_NAME = { "tab", "space", "nothing" };
}
