package com.tf.write.constant;

/**
 * Names of the font pitches, indexed by the model's pitch codes.
 */
public interface IFontValue {

    /**
     * Valid pitch codes run from 0 to 2, and 0 is the default pitch.
     */
    public static final String[] PITCH_NAME = { "default", "fixed", "variable" };
}
