/*
 * Handles storage mount and unmount broadcasts by moving the given file list to a "My Documents"
 * folder on external storage, or to the local root when FileUtils.ensureDirectory reports failure
 * for that folder. Other actions are ignored, and so is any broadcast whose not_refresh extra is
 * true.
 */
package com.tf.thinkdroid.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.file.local.LocalFile;

public class MediaMountReceiver extends BroadcastReceiver {

    private FileListView listView;

    public MediaMountReceiver(FileListView listView) {

        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without this extra defaults to false, so it still refreshes.
        boolean notRefresh = intent.getBooleanExtra("not_refresh", false);

        if (!notRefresh) {
            String action = intent.getAction();
            // Only these two actions switch directories; any other action leaves the list
            // unchanged.
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath()
                        + "/My Documents";
                boolean ableMkDirs = FileUtils.ensureDirectory(path);
                if (ableMkDirs) {
                    LocalFile localFile = new LocalFile(path);
                    this.listView.changeDirectory(localFile);
                } else {
                    this.listView.changeDirectory(ManagerEnvironment.getLocalRootFile());
                }
            }
        }
    }
}
