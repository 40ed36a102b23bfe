/*
 * List view whose adapter enables only directory rows, so file rows show up but cannot be
 * selected; everything else comes from TFOnlineFileListView.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.content.Context;

import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.MessageHandler;

public class TFOnlineDirectoryListView extends TFOnlineFileListView {
    
    public TFOnlineDirectoryListView(Context context, MessageHandler msgHandler) {
        super(context, msgHandler);
    }

    @Override
    protected final ListArrayAdapter<FileListItem> createFileListAdapter() {
        return new DiectoryFileListAdapter(getContext());
    }
    
    final class DiectoryFileListAdapter extends FileListAdapter {

        public DiectoryFileListAdapter(Context context) {
            super(context);
        }
        
        @Override
        final public boolean isEnabled(int position) {
            // Decides per row: directory rows return true and all other rows return false.
            return getItem(position).file.isDirectory();
        }
    }
}
