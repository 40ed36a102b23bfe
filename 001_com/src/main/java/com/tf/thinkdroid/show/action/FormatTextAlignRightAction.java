/*
 * Applies right alignment at once: instead of showing the popup list, showContent decides flag 4,
 * which selectionToData turns into alignment value 2.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class FormatTextAlignRightAction extends FormatTextAlignAction {
    public FormatTextAlignRightAction(ShowEditorActivity activityContext, int id) {
        super(activityContext, R.id.show_action_format_text_align_right);
    }
    
    @Override
    protected final void showContent(Context context, Integer dataValue) {
        onDecision(4);
    }
}
