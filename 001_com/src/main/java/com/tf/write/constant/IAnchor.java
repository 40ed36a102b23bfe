package com.tf.write.constant;

/**
 * Names of the objects a positioned table or frame is anchored to, indexed by the model's anchor
 * codes: 1 text, 2 margin, 3 page. Code 0 is the unset value, which the views place like margin.
 */
public interface IAnchor {

    /**
     * Index 0 repeats margin, so an unset anchor is named margin.
     */
    public static final String[] ANCHOR_NAME = { "margin", "text", "margin", "page" };
}
