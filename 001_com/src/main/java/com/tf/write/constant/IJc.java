package com.tf.write.constant;

/**
 * Names of the paragraph justifications, indexed by the model's justification codes.
 */
public interface IJc {

    /**
     * Codes run from 0 to 9; code 3, "both", justifies both edges.
     */
    public static final String[] JC_NAME = { "left", "center", "right", "both", "medium-kashida", "distribute",
            "list-tab", "high-kashida", "low-kashida", "thai-distribute" };
}
