package com.tf.write.constant;

/**
 * Names of the tab stop values, indexed by the model's codes.
 */
public interface ITabValue {

    /** tab alignment: 0 left, 1 center, 2 right, 3 decimal, 4 bar, 5 list, 6 clear */
    public static final String[] ALIGN_STR = { "left", "center", "right", "decimal", "bar", "list", "clear" };

    /** tab leader */
    public static final String[] LEAD_STR = { "none", "dot", "hyphen", "underscore", "heavy", "middle-dot" };
}
