package com.tf.write.constant;

/**
 * Names of the underline styles, indexed by the model's underline codes.
 */
public interface IUnderLineValue {

    /**
     * Codes run from 0 to 17; 0 is none, and 1 underlines words only.
     */
    public static final String[] UNDERLINE_NAME = { "none", "words", "single", "double", "thick", "dotted",
            "dotted-heavy", "dash", "dashed-heavy", "dash-long", "dash-long-heavy", "dot-dash", "dash-dot-heavy",
            "dot-dot-dash", "dash-dot-dot-heavy", "wave", "wavy-heavy", "wavy-double" };
}
