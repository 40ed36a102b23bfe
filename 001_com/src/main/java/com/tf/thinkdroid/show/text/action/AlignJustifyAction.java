/*
 * Justify alignment item. It supplies code 3 to the shared apply steps in AbstractAlignAction
 * under the fixed justify action ID.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class AlignJustifyAction extends AbstractAlignAction {

	public AlignJustifyAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_align_justify);
	}

@Override
protected final int getAlignment() {
    return 3;
}


}
