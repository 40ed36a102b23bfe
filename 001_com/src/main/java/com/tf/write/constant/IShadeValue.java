package com.tf.write.constant;

/**
 * Shading values: 0 clear, 5 to 95 a percentage, and the patterns from 100 on, whose names are
 * VAL_NAMES[code - 100].
 */
public interface IShadeValue {

    /**
     * Pattern code 100 is solid and 112 is thin-diag-cross. Codes 0 to 95 never index this array.
     */
    public static final String[] VAL_NAMES = { "solid", "horz-stripe", "vert-stripe", "reverse-diag-stripe",
            "diag-stripe", "horz-cross", "diag-cross", "thin-horz-stripe", "thin-vert-stripe",
            "thin-reverse-diag-stripe", "thin-diag-stripe", "thin-horz-cross", "thin-diag-cross" };
}
