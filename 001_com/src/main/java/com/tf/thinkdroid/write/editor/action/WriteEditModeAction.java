/*
 * Base for editor actions that are enabled only in edit mode, on top of the editor's own enabled
 * checks.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public abstract class WriteEditModeAction extends WriteEditorAction {

    public WriteEditModeAction(WriteEditorActivity activity, int id) {
        super(activity, id);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && getActivity().isEditMode();
    }
}
