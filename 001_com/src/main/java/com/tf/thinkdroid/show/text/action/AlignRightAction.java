/*
 * Right alignment item. It supplies code 2 to the shared apply steps in AbstractAlignAction under
 * the fixed right action ID.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class AlignRightAction extends AbstractAlignAction {


	public AlignRightAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_align_right);
	}

@Override
protected final int getAlignment() {
    return 2;
}


}
