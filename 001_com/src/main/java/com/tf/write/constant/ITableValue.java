package com.tf.write.constant;

/**
 * Names of the table values, indexed by the model's codes.
 */
public interface ITableValue extends IAlign {

    /** table alignment */
    public static final String[] JC_NAME = { "left", "center", "right" };

    /** width units: 0 nil, 1 fiftieths of a percent, 2 twips, 3 auto */
    public static final String[] W_TYPE_NAME = { "nil", "pct", "dxa", "auto" };

    /** 0 automatically fitted, 1 fixed */
    public static final String[] TBLLAYOUT_NAME = { "AutoFit", "Fixed" };

    /** whether a floating table may overlap another */
    public static final String[] TBLOVERLAP_NAME = { "Overlap", "Never" };

    /** cell margin sides */
    public static final String[] MARGIN_NAME = { "top", "left", "bottom", "right" };
}
