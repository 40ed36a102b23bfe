package com.tf.write.constant;

/**
 * Names of the text flow directions, indexed by the model's codes.
 */
public interface ITextDirectionValue {

    /**
     * The order follows the codes; 0 is left to right, then top to bottom.
     */
    public static final String[] TEXT_DIRECTION_NAME = { "lr-tb", "tb-rl", "bt-lr", "lr-tb-v", "tb-rl-v" };
}
