package com.tf.write.constant;

/**
 * Names of the parts of a table a table style can format differently, indexed by the model's
 * override type codes.
 */
public interface IStyleOverrideTypeValue {

    /**
     * Index 0 is the whole table, and the corner cells are codes 9 to 12.
     */
    public static final String[] VAL_NAMES = { "whole-table", "first-row", "last-row", "first-col", "last-col",
            "band1-vert", "band2-vert", "band1-horz", "band2-horz", "ne-cell", "nw-cell", "se-cell", "sw-cell" };
}
