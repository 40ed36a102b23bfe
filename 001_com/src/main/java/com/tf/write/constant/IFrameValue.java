package com.tf.write.constant;

/**
 * Names of the frame values, indexed by the model's codes.
 */
public interface IFrameValue {

    /** drop cap of a frame: 0 none, 1 drop, 2 in margin */
    public static final String[] DROP_CAP_NAMES = { "none", "drop", "margin" };

    /** text wrapping around a frame */
    public static final String[] WARP_STR = { "auto", "not-beside", "around", "tight", "through", "none" };
}
