/*
 * Applies left alignment at once: instead of showing the popup list, showContent decides flag 1,
 * which selectionToData turns into alignment value 0.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class FormatTextAlignLeftAction extends FormatTextAlignAction {
    public FormatTextAlignLeftAction(ShowEditorActivity activityContext, int id) {
        super(activityContext, R.id.show_action_format_text_align_left);
    }
    
    @Override
    protected final void showContent(Context context, Integer dataValue) {
        onDecision(1);
    }
}
