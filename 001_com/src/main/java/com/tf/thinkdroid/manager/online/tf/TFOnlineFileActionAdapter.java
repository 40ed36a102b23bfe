/*
 * Routes the online file manager's top-menu buttons and context-menu items to copy, move, rename,
 * delete, new-folder, share and download actions, and turns the actions' listener callbacks into
 * toasts, progress dialogs, list refreshes and updates to the static file cache in
 * TFOnlineFileSystemView. Each createXAction factory casts the service login to SmbLogin and
 * builds the online-specific action. Each listener is an inner class holding the FileListItem it
 * acts on. Directory-chooser and share screens are started for a result, and share(item, data)
 * consumes the share result. List-view changes from callbacks are posted through msgHandler rather
 * than made directly.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.CopyAction;
import com.tf.thinkdroid.manager.action.DeleteAction;
import com.tf.thinkdroid.manager.action.MoveAction;
import com.tf.thinkdroid.manager.action.NewFolderAction;
import com.tf.thinkdroid.manager.action.RenameAction;
import com.tf.thinkdroid.manager.action.event.CopyEvent;
import com.tf.thinkdroid.manager.action.event.DeleteEvent;
import com.tf.thinkdroid.manager.action.event.MoveEvent;
import com.tf.thinkdroid.manager.action.event.NewFolderEvent;
import com.tf.thinkdroid.manager.action.event.RenameEvent;
import com.tf.thinkdroid.manager.action.event.TransferEvent;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.UploadAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineCopyAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineDeleteAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineMoveAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineNewFolderAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineRenameAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineShareAction;
import com.tf.thinkdroid.manager.activity.ShareActivity;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.OnlineFileActionAdapter;
import com.tf.thinkdroid.manager.online.OnlineService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

final public class TFOnlineFileActionAdapter extends OnlineFileActionAdapter implements
        NewFolderAction.NewFolderListener, UploadAction.UploadListener {

    /**
     * Attached only to the progress dialogs of copy and move, so backing out of those dialogs
     * cancels the action the base adapter holds in currentAction; with no current action,
     * cancelling just logs.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            Log.i(getClass().getSimpleName(), "onCancel : " + dialog);
            if (currentAction != null) {
                currentAction.cancel();
            }
        }
    };

    /**
     * Registers this adapter as the service's upload callback, so uploadFinished below can cache
     * uploaded files and add them to the visible list.
     */
    public TFOnlineFileActionAdapter(final Activity activity, final MessageHandler msgHandler,
            final OnlineService onlineService) {
        super(activity, msgHandler, onlineService);
        onlineService.setUploadCallBack(this);
    }

    @Override
    public void onClick(final View view) {

        // Read before the switch because only the download and share branches use it; the dialog
        // and chooser branches work on the current item later, when their dialog or result
        // returns.
        final FileListItem targetItem = listView.getCurrentItem();

        switch (view.getId()) {
        case R.id.top_menu_sort:
            // Each case passes a fixed dialog id to showDialog: 1 for sort, 7 for rename, 6 for
            // new folder. The same id 7 is used by the rename context-menu item.
            activity.showDialog(1);
            break;

        case R.id.top_menu_refresh:
            listView.changeDirectory(listView.currentDir);
            break;

        case R.id.top_menu_delete:
            showConfirmDeleteDialog();
            break;

        case R.id.top_menu_rename:
            activity.showDialog(7);
            break;

        case R.id.top_menu_new_folder:
            activity.showDialog(6);
            break;

        case R.id.top_menu_move:
            // Opens the directory chooser with request code 2 for a move; the chosen path comes
            // back through the activity result and ends up in move().
            final Intent moveIntent = ManagerUtils
                    .createIntentForDiectoryChooser(
                            "webtop",
                            activity.getString(R.string.move_title));
            moveIntent.setPackage(activity.getPackageName());
            activity.startActivityForResult(moveIntent, 2);
            break;

        case R.id.top_menu_copy:
            // Request code 3 marks a copy; the chosen path comes back through the activity result
            // and ends up in copy().
            final Intent copyIntent = ManagerUtils
                    .createIntentForDiectoryChooser(
                            "webtop",
                            activity.getString(R.string.copy_title));
            copyIntent.setPackage(activity.getPackageName());
            activity.startActivityForResult(copyIntent, 3);
            break;

        case R.id.top_menu_download: {
            download(targetItem);
        }
            break;

        case R.id.top_menu_share:
            share(targetItem);
            break;

        default:
            break;
        }
    }

    /**
     * Only the file name is sent to ShareActivity; its result, under request code 8, carries the
     * email list and message that share(targetItem, data) reads.
     */
    private void share(final FileListItem targetItem) {
        final Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("filename", targetItem.file.getName());
        activity.startActivityForResult(intent, 8);
    }

    @Override
    public void copy(final FileListItem targetItem, final String destFilePath) {
        // The destination is resolved from the file cache by its last path segment. If it cannot
        // be found, the copy is not started and the failure is reported straight to the listener.
        final IFile dest = getIFile(destFilePath);
        if (dest == null) {
            // abort copy as file not found.
            final IFile srcFile = targetItem.file;
            final CopyEvent event = new CopyEvent(srcFile, dest);
            final CopyAction.CopyListener copyListener = createCopyListener(targetItem);
            if (copyListener != null) {
                // Reason 0 matches none of the special codes in TFOnlineCopyListener, so the user
                // sees the generic copy-failed toast and the progress dialog is hidden.
                copyListener.copyFailed(event, 0);
            }
        } else {
            super.copy(targetItem, destFilePath);
        }
    }

    @Override
    protected CopyAction createCopyAction() {
        // Assumes the service's login is an SmbLogin; any other login type makes this cast throw
        // ClassCastException. Every action factory below relies on the same assumption.
        final SmbLogin login = (SmbLogin) onlineService.getLogin();
        return new TFOnlineCopyAction(login);
    }

    @Override
    protected CopyAction.CopyListener createCopyListener(final FileListItem targetItem) {
        return new TFOnlineCopyListener(targetItem);
    }

    @Override
    protected DeleteAction createDeleteAction() {
        final SmbLogin login = (SmbLogin) onlineService.getLogin();
        return new TFOnlineDeleteAction(login);
    }

    @Override
    protected DeleteAction.DeleteListener createDeleteListener(final FileListItem targetItem) {
        return new TFOnlineDeleteListener(targetItem);
    }

    @Override
    protected DownloadAction.DownloadListener createDownloadListener(final FileListItem targetItem) {
        return new TFOnlineDownloadListener(targetItem);
    }

    @Override
    protected MoveAction createMoveAction() {
        final SmbLogin login = (SmbLogin) onlineService.getLogin();
        return new TFOnlineMoveAction(login);
    }

    @Override
    protected MoveAction.MoveListener createMoveListener(final FileListItem item) {
        return new TFOnlineMoveListener(item);
    }

    @Override
    protected NewFolderAction createNewFolderAction() {
        final SmbLogin login = (SmbLogin) onlineService.getLogin();
        return new TFOnlineNewFolderAction(login);
    }

    @Override
    protected NewFolderAction.NewFolderListener createNewFolderListener() {
        // The adapter itself receives the new-folder callbacks, so newFolderStarted,
        // newFolderFailed and newFolderFinished below drive the UI for that action.
        return this;
    }

    @Override
    protected RenameAction createRenameAction() {
        final SmbLogin login = (SmbLogin) onlineService.getLogin();
        return new TFOnlineRenameAction(login);
    }

    @Override
    protected RenameAction.RenameListener createRenameListener(final FileListItem targetItem) {
        return new TFOnlineRenameListener(targetItem);
    }

    @Override
    public void errorNotFound(final FileListItem targetItem) {
        super.errorNotFound(targetItem);
        // After the base handling, the missing file is also dropped from the static cache so later
        // lookups by name no longer return it.
        TFOnlineFileSystemView.removeCacheFile(targetItem.file);
    }

    @Override
    protected IFile getIFile(final String destinationDir) {
        // Only the text after the last '/' is used as the lookup key, so "/docs/Reports" looks up
        // "Reports". A path with no slash is used whole, because lastIndexOf returns -1 and the
        // substring starts at 0.
        final String fileName = destinationDir.substring(destinationDir.lastIndexOf("/") + 1);
        return TFOnlineFileSystemView.getFile(fileName);
    }

    @Override
    public void move(final FileListItem targetItem, final String destinationPath) {
        final IFile srcFile = targetItem.file;
        final IFile srcParent = srcFile.getParentIFile();

        // prevent to move to same directory.

        if (srcParent.getPath().equals(destinationPath)) {
            msgHandler.showToast(R.string.msg_same_directory);
        } else {
            final IFile destParent = getIFile(destinationPath);
            // An unresolved destination reports reason 0 to the move listener, which falls through
            // to the generic move-failed toast.
            if (destParent == null) { // abort move as file not found
                final MoveAction.MoveListener moveListener = createMoveListener(targetItem);
                if (moveListener != null) {
                    final MoveEvent event = new MoveEvent(targetItem.file, destParent);
                    moveListener.moveFailed(0);
                }
            } else {
                // Only folders need the ancestry check below; a plain file can go to any other
                // resolved folder.
                if (srcFile.isDirectory()) {
                    final TFOnlineFile src = (TFOnlineFile) srcFile;
                    final String srcId = src.getId();

                    TFOnlineFile d = (TFOnlineFile) destParent;
                    boolean canMove = true;

                    // a folder cannot be moved into itself or one of its descendants
                    while (d != null) {
                        if (srcId.equals(d.getId())) {
                            canMove = false;
                            break;
                        } else {
                            d = d.getParent();
                        }
                    }

                    if (!canMove) {
                        msgHandler.showToast(R.string.msg_cannot_move);
                        return;
                    }
                }
                super.move(targetItem, destinationPath);
            }
        }
    }

    @Override
    public void newFolderFailed(final int reason) {
        // Reason 1 gets the connection-refused toast; every other reason gets the generic
        // new-folder failure toast.
        if (reason == 1) {
            msgHandler.showToast(R.string.msg_connection_refused);
        } else {
            msgHandler.showToast(R.string.msg_newfolder_failed);
        }
        msgHandler.hideProgressDialog();
    }

    @Override
    public void newFolderFinished(final NewFolderEvent event) {
        final TFOnlineFile newFolder = (TFOnlineFile) event.newFolder;
        final TFOnlineFile parentFolder = (TFOnlineFile) event.getSrcFile();
        // Links the new folder to the folder the action started from, so the getParentIFile() call
        // on the next line returns that folder and the new folder is cached under it.
        newFolder.parent = parentFolder;

        TFOnlineFileSystemView.cacheFile(newFolder.getParentIFile(), newFolder);

        // The row is added on the message handler's thread, while the cache update above happens
        // directly in the callback.
        msgHandler.post(new Runnable() {

            @Override
            public void run() {
                listView.updateFile(newFolder);
                listView.notifyDataSetChanged();
            }
        });

        msgHandler.hideProgressDialog();
        msgHandler.showToast(R.string.msg_newfolder_completed);
    }

    @Override
    public void newFolderStarted() {
        msgHandler.showProgressDialog(R.string.msg_processing, null);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Uses the long-pressed row's position to pick the item, then makes it current so the
        // rename dialog and chooser results that follow act on this item.
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        final int position = menuInfo.position;
        final FileListItem targetItem = listView.getItem(position);
        listView.setCurrentItem(targetItem);

        switch (item.getItemId()) {
        // Context-menu ids differ from the request codes: 8 share, 2 rename, 4 copy (request 3), 3
        // move (request 2).
        case 8:
            share(targetItem);
            break;
        case 2:
            activity.showDialog(7);
            break;
        case 4:
            final Intent copyIntent = ManagerUtils
                    .createIntentForDiectoryChooser(
                            "webtop",
                            activity.getString(R.string.copy_title));
            copyIntent.setPackage(activity.getPackageName());
            activity.startActivityForResult(copyIntent, 3);
            break;
        case 3:
            final Intent moveIntent = ManagerUtils
                    .createIntentForDiectoryChooser(
                            "webtop",
                            activity.getString(R.string.move_title));
            moveIntent.setPackage(activity.getPackageName());
            activity.startActivityForResult(moveIntent, 2);
            break;
        default:
            break;
        }
        // Always delegates afterwards, so the base adapter still sees every menu id, including
        // those handled here.
        return super.onMenuItemClick(item);
    }

    public void share(final FileListItem targetItem, final Intent data) {

        final ArrayList<String> emailList = data.getStringArrayListExtra("return_email_list");
        // An empty list from the share screen means nothing is sent and no thread is started.
        if (emailList.size() > 0) {
            final String message = data.getStringExtra("return_email_massage");

            final TFOnlineShareAction.ShareListener shareListener = new TFOnlineShareListener(targetItem);
            final SmbLogin login = (SmbLogin) onlineService.getLogin();
            final TFOnlineShareAction shareAction = new TFOnlineShareAction(login);
            // The thread is created before the listeners are added because the anonymous listener
            // captures it, so it can remove the thread from actionThreadList when the share ends.
            final Thread thread = createOnBackgroundThread(shareAction);
            shareAction.addShareListener(shareListener);
            shareAction.addShareListener(new TFOnlineShareAction.ShareListener() {

                @Override
                public void shareFailed(final int reason) {
                    actionThreadList.remove(thread);
                }

                @Override
                public void shareFinished() {
                    actionThreadList.remove(thread);
                }

                @Override
                public void shareStarted() {
                    // NOP
                }

            });
            shareAction.srcFile = targetItem.file;
            shareAction.emailList = emailList;
            shareAction.message = message;

            // The thread is added to actionThreadList before start(), so the finish or fail
            // callback cannot try to remove it before it has been added.
            actionThreadList.add(thread);

            thread.start();
        }
    }

    /**
     * Turns share results into UI feedback: reason 1 refused connection, 404 missing file (also
     * removed from the cache), 2 session ended (the service is logged out), anything else a
     * generic failure. Every failure path hides the progress dialog.
     */
    final class TFOnlineShareListener implements TFOnlineShareAction.ShareListener {

        private FileListItem item;

        public TFOnlineShareListener(final FileListItem item) {
            this.item = item;
        }

        @Override
        public void shareFailed(final int reason) {
            if (reason == 1) {
                msgHandler.showToast(R.string.msg_connection_refused);
            } else if (reason == 404) {
                errorNotFound(item);
            } else if (reason == 2) {
                msgHandler.showToast(R.string.msg_loggedout_from_server);
                TFOnlineFileActionAdapter.this.onlineService.logout();
            } else {
                msgHandler.showToast(R.string.msg_share_failed);
            }
            msgHandler.hideProgressDialog();
        }

        @Override
        public void shareFinished() {
            msgHandler.hideProgressDialog();
            msgHandler.showToast(R.string.msg_share_completed);
        }

        @Override
        public void shareStarted() {
            msgHandler.showProgressDialog(R.string.msg_processing, null);
        }
    };

    /**
     * Maps copy outcomes the same way as sharing, and also treats reason 6 as a user cancel.
     */
    final class TFOnlineCopyListener implements CopyAction.CopyListener {
        private FileListItem item;

        public TFOnlineCopyListener(final FileListItem item) {
            this.item = item;
        }

        @Override
        public void copyCanceled() {
            // NOP
        }

        @Override
        public void copyFailed(final CopyEvent event, final int reason) {
            if (reason == 1) {
                msgHandler.showToast(R.string.msg_connection_refused);
            } else if (reason == 404) {
                errorNotFound(item);
            } else if (reason == 2) {
                msgHandler.showToast(R.string.msg_loggedout_from_server);
                TFOnlineFileActionAdapter.this.onlineService.logout();
            } else if (reason == 6) {
                msgHandler.showToast(R.string.msg_copy_cancelled);
            } else {
                msgHandler.showToast(R.string.msg_copy_failed);
            }
            msgHandler.hideProgressDialog();
        }

        @Override
        public void copyFinished(final CopyEvent event) {
            final IFile newFile = event.destFile;
            final IFile destDir = event.destDir;
            // The copy is cached under its new parent whether or not that folder is on screen, so
            // a later visit to the folder finds it.
            TFOnlineFileSystemView.cacheFile(newFile.getParentIFile(), newFile);

            // The list is updated only when the copy landed in the folder being shown; copies
            // elsewhere change only the cache.
            if (destDir.getPath().equals(listView.currentDir.getPath())) {

                msgHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The name check keeps a duplicate row from appearing, for example if the
                        // folder was refreshed before this runnable ran.
                        if (!listView.containsFile(newFile.getName())) {
                            listView.updateFile(newFile);
                            listView.notifyDataSetChanged();
                        }
                    }
                });
            }

            msgHandler.hideProgressDialog();
            msgHandler.showToast(R.string.msg_copy_completed);
        }

        @Override
        public void copyItem(final CopyEvent event) {
            // NOP
        }

        @Override
        public void copyPrepared() {
            // NOP
        }

        @Override
        public void copyStarted(final CopyEvent event) {
            // Unlike rename and new folder, the copy progress dialog gets cancelListener, so it
            // can be dismissed to cancel the copy.
            msgHandler.showProgressDialog(R.string.msg_processing, cancelListener);
        }

        @Override
        public void copying(final CopyEvent event) {
            // NOP
        }
    }

    final class TFOnlineDeleteListener extends OnlineFileActionAdapter.OnlineDeleteListener {

        public TFOnlineDeleteListener(final FileListItem item) {
            super(item);
        }

        @Override
        public void deleteFinished(final DeleteEvent event) {
            // Removes the file from the cache before the base listener runs, so any list refresh
            // the base class triggers cannot bring the deleted entry back from the cache.
            TFOnlineFileSystemView.removeCacheFile(event.getSrcFile());
            super.deleteFinished(event);
        }
    }

    final class TFOnlineDownloadListener extends OnlineFileActionAdapter.OnlineDownloadListener {

        public TFOnlineDownloadListener(final FileListItem item) {
            super(item);
        }

        @Override
        public void downloadFinished(final TransferEvent event) {
            super.downloadFinished(event);

            // After the base handling, the local file it reports is passed to
            // MediaFileUtils.updateNewMediaFile; null results and directories are skipped.
            final File destFile = (File) event.currentDestFile;
            if (destFile != null && !destFile.isDirectory()) {
                MediaFileUtils.updateNewMediaFile(activity, destFile);
            }
        }
    }

    final class TFOnlineRenameListener implements RenameAction.RenameListener {

        private FileListItem item;

        public TFOnlineRenameListener(final FileListItem item) {
            this.item = item;
        }

        @Override
        public void renameFailed(final int reason) {
            // The list is redrawn even on failure, so the row shows the item's unchanged name.
            msgHandler.post(new Runnable() {

                @Override
                public void run() {
                    listView.notifyDataSetChanged();
                }
            });
            if (reason == 1) {
                msgHandler.showToast(R.string.msg_connection_refused);
            } else if (reason == 404) {
                errorNotFound(item);
            } else if (reason == 2) {
                msgHandler.showToast(R.string.msg_loggedout_from_server);
                TFOnlineFileActionAdapter.this.onlineService.logout();
            } else {
                msgHandler.showToast(R.string.msg_rename_failed);
            }
            msgHandler.hideProgressDialog();
        }

        @Override
        public void renameFinished(final RenameEvent event) {
            // Sets the new name on both the remote file object and the list item, so the cached
            // file and the visible row agree.
            final TFOnlineFile file = (TFOnlineFile) event.getSrcFile();
            file.name = event.renameTo;
            item.name = file.name;

            msgHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Re-sorts because a new name can change the item's place in the sorted list.
                    listView.sort();
                    listView.notifyDataSetChanged();
                }
            });
            msgHandler.hideProgressDialog();
            msgHandler.showToast(R.string.msg_rename_completed);
        }

        @Override
        public void renameStarted() {
            msgHandler.showProgressDialog(R.string.msg_processing, null);
        }
    }

    final class TFOnlineMoveListener implements MoveAction.MoveListener {

        FileListItem item;

        public TFOnlineMoveListener(final FileListItem item) {
            this.item = item;
        }

        /**
         * Same reason codes as copy: 1 refused, 404 missing, 2 logged out, 6 cancelled, others
         * generic failure.
         */
        @Override
        public void moveFailed(final int reason) {
            if (reason == 1) {
                msgHandler.showToast(R.string.msg_connection_refused);
            } else if (reason == 404) {
                errorNotFound(item);
            } else if (reason == 2) {
                msgHandler.showToast(R.string.msg_loggedout_from_server);
                TFOnlineFileActionAdapter.this.onlineService.logout();
            } else if (reason == 6) {
                msgHandler.showToast(R.string.msg_move_cancelled);
            } else {

                msgHandler.showToast(R.string.msg_move_failed);
            }
            msgHandler.hideProgressDialog();
        }

        @Override
        public void moveFinished(final MoveEvent event) {
            final IFile newFile = event.destFile;

            // The entry is removed from the original parent's cache and added under the
            // destination's, so both folders show the right contents from the cache.
            TFOnlineFileSystemView.removeCacheFileFrom(item.file.getParentIFile(), newFile);
            TFOnlineFileSystemView.cacheFile(newFile.getParentIFile(), newFile);

            msgHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The row leaves the current listing because the file no longer lives in that
                    // folder. The empty view and top menu are refreshed in case it was the last
                    // item. The cast assumes the host activity is a TFOnlineActivity.
                    listView.removeItem(item);
                    listView.notifyDataSetChanged();
                    listView.showEmptyView();
                    ((TFOnlineActivity) activity).updateTopMenu();
                }
            });

            msgHandler.hideProgressDialog();
            msgHandler.showToast(R.string.msg_move_completed);
        }

        @Override
        public void movePrepared() {
            // NOP
        }

        @Override
        public void moveStarted() {
            // Like copy, a move's progress dialog can be cancelled through cancelListener.
            msgHandler.showProgressDialog(R.string.msg_processing, cancelListener);
        }
    }

    @Override
    public void showProperties(final FileListItem item) {
        final TFOnlineFile file = (TFOnlineFile) item.file;

        final Intent i = new Intent();
        i.setAction("com.tf.intent.action.VIEW_PROPERTIES");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        final long time = file.createdTime;
        // Created and last-modified dates are sent only when positive, so an unknown time of 0
        // leaves the extra out. Size is sent only for files.
        if (time > 0) {
            i.putExtra("created", ManagerUtils
                    .formatDateAndTime(activity, new Date(time)));
        }
        i.putExtra("creator", file.creatorName);
        i.putExtra("filename", file.getName());
        if (!file.isDirectory()) {
            i.putExtra("filesize", Formatter.formatFileSize(activity, file.getSize()));
        }
        i.putExtra("shared", file.shared);

        final long lastModified = file.getLastModified();
        if (lastModified > 0) {
            i.putExtra("lastmodified", ManagerUtils
                    .formatDateAndTime(activity, new Date(lastModified)));
        }

        // Limits the properties chooser to activities in this app's package.
        i.setPackage(activity.getPackageName());
        activity.startActivity(Intent.createChooser(i, activity
                .getString(R.string.fileproperties)));
    }

    /**
     * Upload progress, cancel and failure callbacks do nothing in this adapter; only
     * uploadFinished acts.
     */
    @Override
    public void uploadCancelled() {
        // NOP
    }

    @Override
    public void uploadFailed(final TransferEvent event, final int reason) {
        // NOP
    }

    @Override
    public void uploadFinished(final TransferEvent event) {
        final IFile target = event.currentDestFile;
        if (target != null) {
            // Caches the upload under its parent whether or not that folder is on screen.
            TFOnlineFileSystemView.cacheFile(target.getParentIFile(), target);

            // The list is touched only when it exists and shows the upload's parent folder.
            if (listView != null
                    && listView.currentDir.getPath().equals(target.getParentIFile().getPath())) {
                msgHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // listView is checked again because the runnable runs later. The name
                        // check avoids adding a row that is already listed.
                        if (listView != null && !listView.containsFile(target.getName())) {
                            listView.updateFile(target);
                            listView.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void uploadPrepared() {
        // NOP
    }

    @Override
    public void uploadStarted(final TransferEvent event) {
        // NOP
    }

    @Override
    public void uploading(final TransferEvent event) {
        // NOP
    }
}
