package com.tf.write.constant;

/**
 * Names of the tab stop values, indexed by the model's codes.
 */
public interface ITabValue {

    /** tab alignment: 0 left, 1 center, 2 right, 3 decimal, 4 bar, 5 list, 6 clear */
    public static final String[] ALIGN_STR = { "left", "center", "right", "decimal", "bar", "list", "clear" };

    /**
     * tab leader by the model's leader code: 0 none, 1 dot, 2 hyphen, 3 underscore, 5 heavy, and
     * 4 and 6 both a middle dot (the binary reader gives 4, the XML readers 6)
     */
    public static final String[] LEAD_STR = { "none", "dot", "hyphen", "underscore", "middle-dot", "heavy",
            "middle-dot" };
}
