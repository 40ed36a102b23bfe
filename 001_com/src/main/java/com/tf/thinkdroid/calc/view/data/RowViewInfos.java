package com.tf.thinkdroid.calc.view.data;

/** The rows shown on a pane. */
public final class RowViewInfos extends ViewInfos {
    @Override
    protected ViewInfo createInfo() {
        return new RowViewInfo();
    }
}
