/*
 * Center alignment item. It supplies code 1 to the shared apply steps in AbstractAlignAction under
 * the fixed center action ID.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class AlignCenterAction extends AbstractAlignAction {

	public AlignCenterAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_align_center);
	}

@Override
protected final int getAlignment() {
    return 1;
}


}
