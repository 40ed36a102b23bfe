package com.tf.write.constant;

/**
 * Names of the line spacing rules, indexed by the model's codes: 0 auto (multiple of a line),
 * 1 at least, 2 exact.
 */
public interface IParaLineSpacingValue {

    /**
     * The order follows the codes; code 0, "auto", spaces lines by multiples of a line.
     */
    public static final String[] LINE_RULE_NAMES = { "auto", "at-least", "exact" };
}
