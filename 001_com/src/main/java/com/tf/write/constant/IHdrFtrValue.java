package com.tf.write.constant;

/**
 * Names of the header and footer kinds; a story's type is 1 for odd, 2 for even and 4 for first.
 */
public interface IHdrFtrValue {

    /**
     * The story type is a bit, not an index: type 1 is at index 0, 2 at 1 and 4 at 2.
     */
    public static final String[] TYPE_NAME = { "odd", "even", "first" };
}
