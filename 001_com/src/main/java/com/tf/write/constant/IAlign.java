package com.tf.write.constant;

/**
 * Names of the horizontal (X) and vertical (Y) alignments of a positioned object, indexed by the
 * model's alignment codes.
 */
public interface IAlign {

    /** 0 left, 1 center, 2 right, 3 inside, 4 outside */
    public static final String[] X_ALIGN_NAME = { "left", "center", "right", "inside", "outside" };

    /** 0 inline, 1 top, 2 center, 3 bottom, 4 inside, 5 outside */
    public static final String[] Y_ALIGN_NAME = { "inline", "top", "center", "bottom", "inside", "outside" };
}
