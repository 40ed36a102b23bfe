package com.tf.write.constant;

/**
 * Names of the run values, indexed by the model's codes.
 */
public interface IRunValue {

    /** vertical alignment of a run */
    public static final String[] VERTALIGN_NAME = { "baseline", "superscript", "subscript" };
}
