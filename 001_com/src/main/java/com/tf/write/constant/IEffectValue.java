package com.tf.write.constant;

/**
 * Names of the animated text effects, indexed by the model's effect codes.
 */
public interface IEffectValue {

    /**
     * Index 0 is none, and codes above 6 have no name.
     */
    public static final String[] EFFECT_NAMES = { "none", "blink-background", "lights", "ants-black", "ants-red",
            "shimmer", "sparkle" };
}
