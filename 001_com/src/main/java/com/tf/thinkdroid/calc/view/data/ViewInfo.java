package com.tf.thinkdroid.calc.view.data;

/**
 * A row or column shown on the view: its index on the sheet and its cell format.
 */
public abstract class ViewInfo {
    public int index;
    public short formatIndex;
}
