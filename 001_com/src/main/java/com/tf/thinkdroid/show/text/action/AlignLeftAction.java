/*
 * Left alignment item. It supplies code 0 to the shared apply steps in AbstractAlignAction under
 * the fixed left alignment action ID.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class AlignLeftAction extends AbstractAlignAction {

    public AlignLeftAction(ShowEditorActivity activity, int actionID) {
        super(activity, R.id.show_action_edit_text_align_left);
    }

    @Override
    protected final int getAlignment() {
        return 0;
    }



}
