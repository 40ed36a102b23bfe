/*
 * Applies center alignment at once: instead of showing the popup list, showContent decides flag 2,
 * which selectionToData turns into alignment value 1.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class FormatTextAlignCenterAction extends FormatTextAlignAction {
    public FormatTextAlignCenterAction(ShowEditorActivity activityContext, int id) {
        super(activityContext, R.id.show_action_format_text_align_center);
    }
    
    @Override
    protected final void showContent(Context context, Integer dataValue) {
        onDecision(2);
    }
}
