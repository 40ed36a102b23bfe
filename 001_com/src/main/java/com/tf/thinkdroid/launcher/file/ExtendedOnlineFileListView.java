/*
 * Base for online file lists that adds a multi-select flag; its constructor passes null for both
 * OnlineFileListView arguments.
 */
package com.tf.thinkdroid.launcher.file;

import com.tf.thinkdroid.manager.online.OnlineFileListView;

public abstract class ExtendedOnlineFileListView extends OnlineFileListView {
    
    /** multi select enabled. */
    protected boolean multiSelect;
    
    protected ExtendedOnlineFileListView() {
        super(null, null);
    }
    
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
