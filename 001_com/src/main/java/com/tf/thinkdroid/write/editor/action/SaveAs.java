/*
 * Save-as runs through the regular save action: it marks the extras as a save-as request and hands
 * them to that action.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public final class SaveAs extends WriteEditorAction {
    
    public SaveAs(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_save_as);
    }
    
    @Override
    protected final void doIt(Extras extras) {
        // The action may be invoked without extras, so a one-entry bundle is created to carry the
        // save-as flag.
        if(extras == null) {
            extras = new Extras(1);
        }
        Save.setExtraSaveAs(extras, true);
        getActivity().getAction(R.id.write_action_save).action(extras);
    }
    
    @Override
    public final boolean isEnabled() {
        WriteActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // Both flags default to false: a file not marked as DRM can always be saved, while a DRM
        // file also needs an explicit write permission.
        boolean isDrmFile = activity.getDrmFlag("drm_file", false);
        boolean hasPermission = activity.getDrmFlag("drm_write_permission", false);
        return (activity != null && activity.isLoadCompleted()) && (activity.getRootView() != null) && (!isDrmFile || hasPermission);
    }
}
