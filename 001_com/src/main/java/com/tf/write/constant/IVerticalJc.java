package com.tf.write.constant;

/**
 * Names of the vertical alignments of a cell or a page, indexed by the model's codes.
 */
public interface IVerticalJc {

    /**
     * The order follows the codes, from 0 top to 3 both.
     */
    public static final String[] VERTICAL_JC_NAME = { "top", "center", "bottom", "both" };
}
