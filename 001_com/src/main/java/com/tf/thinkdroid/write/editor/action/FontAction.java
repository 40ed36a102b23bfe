/*
 * A font action for the editor whose enabled state depends on the editor: it is enabled only when
 * the inherited check passes, no shape is targeted by the tracker view or selected in the
 * document, and the file is not a read-only DRM file.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;

public final class FontAction extends WriteEditorAction {
    public FontAction(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_font);
    }

    @Override
    protected final void doIt(Extras extra) {
    }

    @Override
    public final void action(Extras extra) {
    }

    @Override
    public final boolean isEnabled() {
        WriteEditorActivity activity = getActivity();
        boolean isEnabled = super.isEnabled();
        boolean isReadOnlyDRMFile = activity.isReadOnlyDRMFile();
        
        WriteTrackerView trackerView = activity.getRootView().getTrackerView();
        // A missing tracker view counts the same as one without a target shape, so neither blocks
        // enabling.
        boolean isShapeNull =
                trackerView == null || trackerView.getTargetShape() == null;
        return isEnabled && isShapeNull && !activity.getDocument().isShapeSelected()
                && !isReadOnlyDRMFile;
    }
}
