package com.tf.write.constant;

/**
 * Names of the emphasis marks, indexed by the model's emphasis codes.
 */
public interface IEmphasisValue {

    /**
     * Index 0 is none, and valid codes run from 0 to 4.
     */
    public static final String[] EMPHASIS_NAME = { "none", "dot", "comma", "circle", "under-dot" };
}
