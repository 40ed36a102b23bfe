package com.tf.write.constant;

/**
 * Names of the row height rules, indexed by the model's rule codes: 0 at least, 1 exact, 2 auto.
 */
public interface IHeightRule {

    /**
     * The order follows the codes, and a code above 2 has no name.
     */
    public static final String[] H_RULE_NAME = { "at-least", "exact", "auto" };
}
