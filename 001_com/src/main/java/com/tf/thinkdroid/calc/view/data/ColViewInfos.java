package com.tf.thinkdroid.calc.view.data;

/** The columns shown on a pane. */
public final class ColViewInfos extends ViewInfos {
    @Override
    protected ViewInfo createInfo() {
        return new ColViewInfo();
    }
}
