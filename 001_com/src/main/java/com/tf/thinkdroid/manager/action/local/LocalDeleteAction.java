/*
 * Deletes local files and directory trees depth first and reports through the delete listener
 * callbacks. doAction collects the sources, checks permission, then runs rmdirs on each top-level
 * source. rmdirs removes children before their directory and fires an item event for each removed
 * plain file. A failure does not stop later sources: any error clears ok, and the run ends with a
 * single finished or failed event.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.manager.action.DeleteAction;
import com.tf.thinkdroid.manager.action.FileAction;
import com.tf.thinkdroid.manager.action.event.DeleteEvent;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.io.File;

public final class LocalDeleteAction extends DeleteAction {

    private void rmdirs(File f) throws Exception {
        // Checked at every node, so a cancel surfaces as CancelledException at the next entry
        // reached.
        if (isCancelled()) {
            throw new FileAction.CancelledException();
        } else {
            if (f.isDirectory()) {
                File list[] = f.listFiles();
                for (int i = 0; i < list.length; i++) {
                    rmdirs(list[i]);
                }

                // A directory is deleted only after all its children, because delete fails on a
                // non-empty directory.
                if (!f.delete()) {
                    throw new Exception("delete failed");
                }
            } else {
                if (!f.delete()) {
                    throw new Exception("delete failed");
                }

                // Only plain files produce item events; directory removals fire none.
                DeleteEvent du_event = new DeleteEvent(srcFile);
                du_event.currentFile = new LocalFile(f.getPath());
                fireDeleteItem(du_event);
            }
        }
    }

    @Override
    public final void doAction() {
        boolean ok = true;
        collectFiles(srcFiles);

        if (!hasPermission(false)) {
            fireDeleteFailed(new DeleteEvent(srcFiles.get(0)), 0);
            return;
        }
        int reason = 0;
        fireDeleteStarted(new DeleteEvent(srcFiles.get(0)));

        for (int i = 0; i < srcFiles.size(); i++) {
            try {
                rmdirs((LocalFile) srcFiles.get(i));
            } catch (FileAction.CancelledException e) {
                e.printStackTrace();
                ok = false;
                // A cancel sets reason 6, and a later generic failure leaves it unchanged; with
                // only generic failures the reason stays 0.
                reason = 6;
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
        }

        if (ok) {
            fireDeleteFinished(new DeleteEvent(srcFiles.get(0)));
        } else {
            fireDeleteFailed(new DeleteEvent(srcFiles.get(0)), reason);
        }
    }
}
