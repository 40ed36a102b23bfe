package com.tf.write.constant;

/**
 * Ruby alignment names; the index is the number of the "\* jc" switch of the EQ field that a ruby
 * is turned into.
 */
public interface IEQConstants {

    /**
     * The switch number indexes this array directly, so 0 is center.
     */
    public static final String[] ALIGN_STRING = { "center", "distribute-letter", "distribute-space", "left",
            "right", "right-vertical" };
}
