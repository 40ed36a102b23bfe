package com.tf.thinkdroid.calc.view.data;

/** A row shown on the view, with its height in pixels. */
public final class RowViewInfo extends ViewInfo {
    public int height;
}
