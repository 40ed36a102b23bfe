/*
 * Applies justified alignment at once: instead of showing the popup list, showContent decides flag
 * 8, which selectionToData turns into alignment value 3.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class FormatTextAlignJustifyAction extends FormatTextAlignAction {
    public FormatTextAlignJustifyAction(ShowEditorActivity activityContext, int id) {
        super(activityContext, R.id.show_action_format_text_align_justify);
    }
    
    @Override
    protected final void showContent(Context context, Integer dataValue) {
        onDecision(8);
    }
}
