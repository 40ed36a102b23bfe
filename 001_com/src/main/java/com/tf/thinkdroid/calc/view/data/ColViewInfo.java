package com.tf.thinkdroid.calc.view.data;

/** A column shown on the view, with its width in pixels. */
public final class ColViewInfo extends ViewInfo {
    public int width;
}
