/*
 * Base for editor actions: it narrows getActivity to WriteEditorActivity and disables every action
 * whenever the editor root view is disabled, in addition to the base checks.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public abstract class WriteEditorAction extends WriteAction {
    
    public WriteEditorAction (WriteEditorActivity activity, int id){
        super(activity, id);
    }

    public final WriteEditorActivity getActivity(){
        return (WriteEditorActivity) super.getActivity();
    }
    
    @Override
    public boolean isEnabled(){
        return super.isEnabled() && getActivity().getRootView().isEnabled();
    }
}
