/*
 * Handles user actions on files in local storage for the file manager screen: opening, sending,
 * creating, renaming, copying, moving, deleting and uploading, then refreshing the list view and
 * the media database. Toolbar clicks arrive in onClick and context-menu picks in onMenuItemClick;
 * most either open a dialog or chooser in the hosting activity or call the public methods here,
 * which first validate paths with checkValidFileItem and checkValidDirectory. The base class runs
 * copy, move and delete through the factory methods. The inner listener classes receive their
 * progress callbacks, drive the progress dialogs and wake locks, and post list changes to the
 * message handler. The list view must be set with setFileListView before any action runs, and
 * fileItemList carries a batch of rows from a delete or move request to its finished callback.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerPreferences;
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
import com.tf.thinkdroid.manager.action.event.TransferEvent;
import com.tf.thinkdroid.manager.action.local.LocalCopyAction;
import com.tf.thinkdroid.manager.action.local.LocalDeleteAction;
import com.tf.thinkdroid.manager.action.local.LocalMoveAction;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.UploadAction;
import com.tf.thinkdroid.manager.activity.ExtractActivity;
import com.tf.thinkdroid.manager.activity.LoginActivity;
import com.tf.thinkdroid.manager.activity.StartDocActivity;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.online.OnlineService;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalFileActionAdapter extends FileActionAdapter implements MenuItem.OnMenuItemClickListener, View.OnClickListener, DownloadAction.DownloadListener {
    
    /**
     * Host screen; several methods cast it to LocalActivity, so the selection, menu and upload
     * paths need it to be one.
     */
    private Activity activity;
    /**
     * Shows toasts and progress dialogs and runs posted Runnables; list changes made from worker
     * callbacks go through its post method rather than touching the list directly.
     */
    private MessageHandler msgHandler;
    /**
     * Stays null until setFileListView is called, and nearly every action here reads it.
     */
    private FileListView listView;
    /**
     * Rows handed to the last deleteItems or moveItems call; the delete and move listeners remove
     * these rows when they finish and reset the field to null, falling back to their own single
     * item when it is already null.
     */
    protected ArrayList<FileListItem> fileItemList;
    
    /**
     * Attached to the progress dialogs; cancelling a dialog cancels whatever currentAction was
     * last stored, and does nothing when none is set.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public final void onCancel(DialogInterface dialog) {
            Log.i(getClass().getSimpleName(), "onCancel : " + dialog);
            if (currentAction != null)
                currentAction.cancel();
        }
    };
    
    /**
     * Registers this adapter as the download callback of both the "webtop" and "google" services,
     * so downloadFinished runs for downloads from either of them into local storage.
     */
    public LocalFileActionAdapter(Activity act, MessageHandler msgHandler) {
        this.activity = act;
        this.msgHandler = msgHandler;
        
        OnlineService webtopService = OnlineService.getService("webtop");
        webtopService.setDownloadCallBack(this);
        OnlineService googleService = OnlineService.getService("google");
        googleService.setDownloadCallBack(this);
    }
    
    /**
     * Returns true when the directory exists. Otherwise it toasts the missing path and, if that
     * path's parent is the directory on screen, looks the row up by path and posts its removal, a
     * refresh and the empty view to the handler.
     */
    private boolean checkValidDirectory(File file) {
        if (!file.exists()) {
            String path = file.getPath();
            String msg = String.format(activity.getString(R.string.msg_file_not_found), path);
            msgHandler.showToast(msg);

            if (listView.currentDir.getPath().equals(file.getParentFile().getPath())) {
                final FileListItem item = listView.findItem(path);

                msgHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listView.removeItem(item);
                        listView.notifyDataSetChanged();
                        listView.showEmptyView();
                    }
                });
            }
            return false;
        }
        return true;
    }
    
    /**
     * Returns false without any message when no SD card is present. A missing file gets a toast
     * and, 500 ms later, a reload of the list: the root directory when the row is the up-to-parent
     * entry, otherwise the current directory.
     */
    private boolean checkValidFileItem(FileListItem item) {
        if (!ManagerUtils.isSdPresent()) {
            return false;
        }
        
        LocalFile file = (LocalFile) item.file;
        if (!file.exists()) {
            String msg = String.format(activity.getString(R.string.msg_file_not_found), file.getName());
            msgHandler.showToast(msg);
            
            final IFile currentDir = item.upToDirectory ? listView.ROOT_DIR : listView.currentDir;
            msgHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    listView.changeDirectory(currentDir);
                }
            }, 500);
            return false;
        }
        
        return true;
    }
    
    /**
     * Validates every item and the destination before anything starts; the first failing check
     * ends the call with no copy begun. The destination is checked again for each item, but a
     * missing one toasts and returns on the first pass.
     */
    public final void copyItems(ArrayList<FileListItem> fileList, String destPath) {
        for (FileListItem item : fileList) {
            if (checkValidFileItem(item) && checkValidDirectory(new File(destPath))) {
                // Worked example of the check below: copying folder /sdcard/a into /sdcard/a/b
                // tests "/sdcard/a/b/".startsWith("/sdcard/a/"), which is true, so it is refused;
                // copying it into /sdcard/ab tests "/sdcard/ab/".startsWith("/sdcard/a/"), which
                // is false, so it is allowed. Adding "/" to both sides is what keeps sibling names
                // apart.
                IFile file = item.file;
                // A folder cannot be copied into itself or one of its subfolders.
                if (file.isDirectory() && (destPath + "/").startsWith(file.getPath() + "/")) {
                    msgHandler.showToast(R.string.msg_cannot_work_to_same_path);
                    return;
                }
                continue;
            }
            return;
        }
        
        // Hands the whole list to the base class copy, which builds the action and its listener
        // through createCopyAction and createCopyListener.
        copy(fileList, destPath);
    }
    
    /**
     * Creates a document from a bundled template in the current directory and opens it for
     * editing. The name is normalised first; if a file of that name exists, the progress dialog is
     * hidden again and a toast is shown instead of overwriting.
     */
    public final void createNewFile(int templateRes, String fileName) {
        fileName = validateName(fileName);
        msgHandler.showProgressDialog(R.string.msg_processing, null);
        
        LocalFile currentDir = (LocalFile) listView.currentDir;
        final LocalFile file = new LocalFile(currentDir, fileName);
        
        if (file.exists()) {
            msgHandler.hideProgressDialog();
            msgHandler.showToast(R.string.msg_exist_file_name);
            
        } else {
            // templateRes 0, 1 and 2 select the blank docx, xls and ppt templates respectively.
            int rawId = 0;
            switch (templateRes) {
            case 0:
                rawId = R.raw.blank_docx;
                break;
            case 1:
                rawId = R.raw.blank_xls;
                break;
            case 2:
                rawId = R.raw.blank_ppt;
                break;
            }
            
            final int rawId_final = rawId;
            // The template is copied off the calling thread; the progress dialog shown above stays
            // up until this thread hides it, on failure and on success alike.
            new Thread() {

                @Override
                public void run() {
                    
                    InputStream is = null;
                    FileOutputStream fos = null;
                    
                    try {
                        file.createNewFile();
                        is = activity.getResources().openRawResource(rawId_final);
                        fos = new FileOutputStream(file);
                        
                        IoUtil.copy(is, fos);
                    } catch (IOException e) {
                        // On failure the partly written file is removed, so the same name does not
                        // later trip the exists check above.
                        e.printStackTrace();
                        
                        msgHandler.hideProgressDialog();
                        if (file.exists()) {
                            file.delete();
                        }
                        msgHandler.showToast(R.string.msg_newfile_failed);
                        return;
                    }
                    
                    // The list update and the edit launch are posted to the handler: the new row
                    // is added and selected, then the file is opened with ACTION_EDIT restricted
                    // to this app's package under request code 11, the same code openFile uses.
                    msgHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            FileListItem item = listView.updateFile(file);
                            listView.notifyDataSetChanged();
                            listView.setSelection(item);

                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.addCategory("com.tf.intent.category.DEFAULT");
                            String extension = FileUtils.getExtension(file.getName());
                            String mimeType = MimeTypeMapper.getMimeTypeFromExtension(extension);
                            intent.setDataAndType(Uri.fromFile(file), mimeType);
                            try {
                                intent.setPackage(activity.getPackageName());
                                activity.startActivityForResult(intent, 11);
                            } catch(ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    
                    msgHandler.hideProgressDialog();
                }
            }.start();
        }
    }
    
    /**
     * Delete, copy and move use the local action classes; each listener is created for one row so
     * its callbacks can refer back to that row.
     */
    @Override
    protected final DeleteAction createDeleteAction() {
        return new LocalDeleteAction();
    }
    
    @Override
    protected final DeleteAction.DeleteListener createDeleteListener(FileListItem item) {
        return new LocalDeleteListener(item);
    }
    
    @Override
    protected final CopyAction createCopyAction() {
        return new LocalCopyAction();
    }
    
    @Override
    protected final CopyAction.CopyListener createCopyListener(FileListItem item) {
        return new LocalCopyListener(item);
    }
    
    @Override
    protected final MoveAction createMoveAction() {
        return new LocalMoveAction();
    }
    
    @Override
    protected final MoveAction.MoveListener createMoveListener(FileListItem item) {
        return new LocalMoveListener(item);
    }
    
    /**
     * No rename or new-folder action objects are supplied: rename and newFolder are overridden
     * below and work on the file system directly.
     */
    @Override
    protected final RenameAction createRenameAction() {
        return null;
    }
    
    @Override
    protected final RenameAction.RenameListener createRenameListener(FileListItem item) {
        return null;
    }
    
    @Override
    protected final NewFolderAction createNewFolderAction() {
        return null;
    }

    @Override
    protected final NewFolderAction.NewFolderListener createNewFolderListener() {
        return null;
    }

    /**
     * Gives the base class a LocalFile for the given path.
     */
    @Override
    protected final IFile getIFile(String path) {
        return new LocalFile(path);
    }

    /**
     * The list is stored in fileItemList before the base class delete starts, so
     * LocalDeleteListener can remove every one of these rows when the delete finishes.
     */
    public final void deleteItems(ArrayList<FileListItem> fileList) {
        for (FileListItem item : fileList) {
            checkValidFileItem(item);
        }
        
        this.fileItemList = fileList;
        super.delete(fileList);
    }

    /**
     * Clears the selected flag on every row, including the up-to-parent row, then clears the
     * activity's selected item, refreshes the list and finally updates the top menu.
     */
    public final void deSelectAll() {
        for (int i = 0; i < listView.getCount(); i++) {
            listView.getAdapter().getItem(i).selected = false;            
        }
        
        ((LocalActivity) activity).setSelectedItem(null);
        listView.notifyDataSetChanged();        
        ((LocalActivity) activity).updateTopMenu();
    }

    /**
     * Checks the destination once, then each item; an invalid item, a source already in the
     * destination, or a move into its own subtree stops the request with a toast before anything
     * moves.
     */
    public final void moveItems(ArrayList<FileListItem> fileList, String destPath) {
        File destFile = new File(destPath);
        
        if (checkValidDirectory(destFile) == false) {
            return;
        }
        
        for (FileListItem item : fileList) {
            if (checkValidFileItem(item) == false) {
                return;
            }
            
            IFile file = item.file;
            // Example: moving /sdcard/a/x.doc to /sdcard/a is refused as the same directory;
            // moving folder /sdcard/a into /sdcard/a/b is refused below because "/sdcard/a/b/"
            // starts with "/sdcard/a/", while /sdcard/ab passes. Unlike copyItems, the prefix
            // check here is applied to files as well as folders.
            if (file.getParentIFile().getPath().equals(destPath)) {
                msgHandler.showToast(R.string.msg_same_directory);
                return;
            }
            
            // A folder cannot be moved into itself or one of its subfolders.
            if ((destPath + "/").startsWith(file.getPath() + "/")) {
                msgHandler.showToast(R.string.msg_cannot_move);
                return;
            }
        }
        
        // Stored so LocalMoveListener removes every moved row once the move finishes.
        this.fileItemList = fileList;
        super.move(fileList, destPath);
    }

    /**
     * Creates the folder synchronously on the calling thread and posts only the list update. An
     * existing name toasts and creates nothing; a failed mkdir gets its own failure toast.
     */
    @Override
    public final void newFolder(IFile currentDir, String folderName) {
        LocalFile currentDirFile = (LocalFile) currentDir;
        folderName = validateName(folderName);
        final LocalFile folder = new LocalFile(currentDirFile, folderName);
        
        if (folder.exists()) {
            msgHandler.showToast(R.string.msg_exist_folder_name);

        } else if (folder.mkdir()) {
            msgHandler.post(new Runnable() {
                @Override
                public final void run() {
                    listView.updateFile(folder);
                    listView.notifyDataSetChanged();
                }
            });
            
            // Scan the local path to get it recognized by the media database.
            String path = folder.getPath();
            MediaFileUtils.updateNewMediaFile(activity, path);
        } else {
            msgHandler.showToast(R.string.msg_newfolder_failed);
        }
    }

    /**
     * Dispatches the toolbar buttons. Most only open a dialog in the host activity or start a
     * chooser, and the activity's result handling does the rest, keyed by request code 2 for move
     * and 3 for copy, the same codes the context menu uses.
     */
    @Override
    public final void onClick(View v) {
        final LocalActivity local = (LocalActivity) activity;
        final FileListItem selectedItem = local.getSelectedItem();
        
        switch (v.getId()) {
        case R.id.quick_menu_home:
            // If the manager screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
            // screens above it instead of stacking another copy.
            Intent goHome = new Intent("com.tf.thinkdroid.manager.Manager");
            goHome.setPackage(activity.getPackageName());
            goHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(goHome);
            break;
            
        case R.id.quick_menu_help:
            Intent goWeb = new Intent(Intent.ACTION_VIEW);
            goWeb.setData(Uri.parse(activity.getResources().getString(R.string.manager_help_url)));
            activity.startActivity(goWeb);
            break;
            
        case R.id.top_menu_sort:
            activity.showDialog(1);
            break;
            
        // Reloading the current directory is how the list is refreshed.
        case R.id.top_menu_refresh:
            listView.changeDirectory(listView.currentDir);
            break;
            
        case R.id.top_menu_new_folder:
            activity.showDialog(6);
            break;
            
        case R.id.top_menu_delete:
            showConfirmDeleteDialog();
            break;
            
        case R.id.top_menu_move:
            Intent move = ManagerUtils.createIntentForDiectoryChooser("local", activity.getString(R.string.move_title));
            move.setPackage(activity.getPackageName());
            activity.startActivityForResult(move, 2);
            break;
            
        case R.id.top_menu_copy:
            Intent copy = ManagerUtils.createIntentForDiectoryChooser("local", activity.getString(R.string.copy_title));
            copy.setPackage(activity.getPackageName());
            activity.startActivityForResult(copy, 3);
            break;
         
        case R.id.top_menu_send:
            send(selectedItem);
            break;
            
        // Upload first goes through a size check on a background task, before any chooser or login
        // screen appears.
        case R.id.top_menu_upload:
            FileSizeCheck fileSizeCheck = new FileSizeCheck();
            fileSizeCheck.execute();
            break;
            
        case R.id.top_menu_rename:
            activity.showDialog(7);
            break;
            
        case R.id.top_menu_search:
            activity.showDialog(12);
            break;
        }
    }
    
    /**
     * Checks the selected files off the main thread: folders are expanded with collectFiles and
     * plain files are added as they are, and the result is true only when every file is under
     * 10,485,760 bytes (10 × 1024 × 1024). onPreExecute shows a progress dialog, and onPostExecute
     * hides it and then continues to prepareUpload or shows dialog 17.
     */
    private final class FileSizeCheck extends AsyncTask {
        @Override
        protected final Object doInBackground(Object... data) {
            ArrayList<FileListItem> list = ((LocalActivity) activity).getSeletedItems();
            ArrayList<File> allFiles = new ArrayList<File>();
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).file.isDirectory()) 
                    allFiles.addAll(collectFiles((File) list.get(i).file));
                else
                    allFiles.add((File) list.get(i).file);
            }
            for (int i=0; i<allFiles.size(); i++) {
                // The limit is strict: a file of exactly 10,485,760 bytes already fails, and the
                // first oversized file ends the scan.
                if(allFiles.get(i).length() >= 10485760L) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            msgHandler.hideProgressDialog();
            // doInBackground returns a boxed Boolean; with the raw AsyncTask type the result
            // arrives as Object and has to be cast back.
            if ((Boolean) result) {
                prepareUpload();
            } else 
                activity.showDialog(17);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            msgHandler.showProgressDialog(R.string.msg_processing, cancelListener);
        }
    }
    
    /**
     * Starts the upload flow: with a webtop session it opens the webtop folder chooser under
     * request code 4, otherwise it opens the login screen for the "webtop" tag under request code
     * 1.
     */
    private void prepareUpload() {
        OnlineService webtopService = OnlineService.getService("webtop");
        if (webtopService.isLoggedIn()) {
            Intent upload = ManagerUtils.createIntentForDiectoryChooser("webtop", activity.getString(R.string.upload_title));
            upload.setPackage(activity.getPackageName());
            activity.startActivityForResult(upload, 4);
        } else {
            // Not logged in yet: show the login screen first.
            Intent login = new Intent(activity, LoginActivity.class);
            login.putExtra("tag", "webtop");
            activity.startActivityForResult(login, 1);
        }
    }
    
    /**
     * Shares one file through ACTION_SEND, with a subject made of the file name and the app name.
     * DRM rows use the original extension and MIME type recorded in drmContent; other rows derive
     * both from the file name.
     */
    private void send(FileListItem item) {
        Log.i(activity.getPackageName(), "send : " + item.file.getPath());
        
        LocalFileListItem localItem = (LocalFileListItem) item;
        LocalFile file = (LocalFile) item.file;
        
        boolean isDrmContent = (localItem.drmContent != null);
        String extension = null;
        String mimeType = null;
        
        if (isDrmContent) {
            extension = localItem.drmContent.orgExtension;
            mimeType = localItem.drmContent.orgMimeType;
            
        } else {
            extension = FileUtils.getExtension(file.getName());
            mimeType = MimeTypeMapper.getMimeTypeFromExtension(extension);
        }
        
        String title = file.getName() + " - " + activity.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        
        // A media-store content URI is used when the file is known there; otherwise a plain file
        // URI is used.
        Uri scanUri = MediaFileUtils.getMediaContentUri(activity, file.getPath(), mimeType);
        
        Uri streamUri = null;
        if (scanUri != null) {
            streamUri = scanUri;
            
            // For non-DRM mp4 files the MIME type is replaced by the type the content resolver
            // reports for that media URI.
            if (isDrmContent == false && extension.equalsIgnoreCase("mp4")) {
                mimeType = activity.getContentResolver().getType(streamUri);
            }
            
        } else {
            streamUri = Uri.fromFile(file);
        }
        
        // When no type was found, the generic binary type is used so the chooser still has targets
        // to list.
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        
        send.setType(mimeType);
        send.putExtra(Intent.EXTRA_STREAM, streamUri);
        activity.startActivity(Intent.createChooser(send, null));
    }
    
    /**
     * Deletes the selected rows at once when the confirm-deletion preference is off; otherwise
     * dialog 8 is shown and the delete waits for it.
     */
    private void showConfirmDeleteDialog() {
        ManagerPreferences pref = ManagerPreferences.getInstance(activity);
        if (pref.confirmDeletion() == false) {        	
            deleteItems(((LocalFileListView) listView).getSelectedItemList());
            
        } else {
            activity.showDialog(8);
        }
    }
    
    /**
     * Handles the long-press menu for one row. It returns false for an empty list or a missing
     * file, records the row as the list's current item, then dispatches on the menu id; ids not
     * listed still return true.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (listView.getCount() == 0) return false;
        
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        FileListItem fileItem = listView.getItem(position);
        
        if (checkValidFileItem(fileItem) == false) {
            return false;
        }

        listView.setCurrentItem(fileItem);

        switch (item.getItemId()) {
        // Ids 1 and 11 both open for viewing, and 12 opens for editing.
        case 1:
            openFile(fileItem, Intent.ACTION_VIEW);
            break;

        case 8:
            send(fileItem);
            break;

        // Copy and move use the same chooser request codes, 3 and 2, as the toolbar buttons, so
        // one result handler serves both entry points.
        case 4: {
            Intent copy = ManagerUtils.createIntentForDiectoryChooser("local", activity.getString(R.string.copy_title));
            copy.setPackage(activity.getPackageName());
            activity.startActivityForResult(copy, 3);
            break;
        }

        case 3: {
            Intent move = ManagerUtils.createIntentForDiectoryChooser("local", activity.getString(R.string.move_title));
            move.setPackage(activity.getPackageName());
            activity.startActivityForResult(move, 2);
            break;
        }

        case 5:
            showConfirmDeleteDialog();
            break;

        case 2:
            activity.showDialog(7);
            break;

        case 11:
            openFile(fileItem, Intent.ACTION_VIEW);
            break;

        case 12:
            openFile(fileItem, Intent.ACTION_EDIT);
            break;

        case 9:
            showProperties(fileItem);
            break;
            
        case 6:
            prepareUpload();
            break;
            
        // The row is validated again here before the extract screen opens under request code 12.
        case 10:
            LocalFile file = (LocalFile) fileItem.file;
            if (checkValidFileItem(fileItem)) {
                Intent decomp = new Intent(activity, ExtractActivity.class);
                decomp.setData(Uri.fromFile(file));
                decomp.setPackage(activity.getPackageName());
                activity.startActivityForResult(decomp, 12);
            }
            break;
        }

        return true;
    }
    
    /**
     * A directory is opened by navigating into it. For a file it builds a view or edit intent,
     * tries this suite's own editors first and otherwise falls back to the system chooser; a
     * successful open of a supported or pdf file is then recorded in the recent-files provider.
     */
    public final void openFile(FileListItem item, String action) {
        
        if (checkValidFileItem(item) == false) {
            return;
        }        
        
        LocalFileListItem localItem = (LocalFileListItem) item;
        LocalFile lf = (LocalFile) item.file;
        
        if (lf.isDirectory()) {
            listView.changeDirectory(lf);
            
        } else {
            Intent intent = new Intent(action);
            
            boolean isDrmContent = (localItem.drmContent != null);
            String extension = null;
            String mimeType = null;
            
            if (isDrmContent) {
                extension = localItem.drmContent.orgExtension;
                mimeType = localItem.drmContent.orgMimeType;
                
            } else {
                extension = FileUtils.getExtension(lf.getName());
                mimeType = MimeTypeMapper.getMimeTypeFromExtension(extension);             
            }
            
            if (mimeType == null) {
                mimeType = "*/*";
            }

            intent.setDataAndType(Uri.fromFile(lf), mimeType);

            boolean isRegisteredExtension = false;
            boolean isValidLicense = false;
            int resultCode = Activity.RESULT_CANCELED;
            
            // Supported extensions depend on a license check: a valid suite license covers all of
            // them; otherwise the calc, show or write license for the matching extension decides.
            // A supported extension of none of those three kinds keeps isValidLicense false unless
            // the suite license is valid.
            if (ProductUtils.isSupportedExtension(extension)) {
                intent.addCategory("com.tf.intent.category.DEFAULT");

                isRegisteredExtension = true;
                isValidLicense = ManagerUtils.isValidSuiteLicense();

                if (isValidLicense) {
                    String editMode = "";
                    if (!editMode.equalsIgnoreCase("")) {
                        intent.addCategory("com.tf.intent.category.SUITE");
                    }
                    
                } else {
                    if (ProductUtils.isCalcExtension(extension)) {
                        isValidLicense = ManagerUtils.isValidCalcLicense();
                    } else if (ProductUtils.isShowExtension(extension)) {
                        isValidLicense = ManagerUtils.isValidShowLicense();
                    } else if (ProductUtils.isWriteExtension(extension)) {
                        isValidLicense = ManagerUtils.isValidWriteLicense();
                    }
                }
                
            } else {
                // Unsupported files go to the chooser and still count as opened.
                resultCode = Activity.RESULT_OK;
            }
            
            Log.i(activity.getPackageName(), "Open : " + intent);

            // When we tried to open MS Office files, but there is no TF app,
            // then we should show another applications to open the Office file.
            // First, check if we can open this document by an intent call.
            
            boolean tryOpenByIntent = isRegisteredExtension;
            // Outcomes: a launch into an own editor sets RESULT_OK. An ActivityNotFoundException
            // or a missing license falls through to the chooser below with resultCode still
            // RESULT_CANCELED, so neither case writes a recent-file entry.
            if (isRegisteredExtension) {
                if (isValidLicense) {
                    try {
                        // For HWP files the intent is rebuilt as a plain ACTION_VIEW on the file,
                        // with no MIME type and no package. Every activity that can take it is
                        // checked for a package name containing either of the two viewer package
                        // strings, and the first match ends the search.
                        if (ProductUtils.isHwpExtension(extension)) {
                            PackageManager pm;

                            // Second, Check if Hancom viewer is installed.
                            boolean hasHancomViewer = false;
                            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(lf));
                            pm = activity.getPackageManager();
                            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                            if (infos.isEmpty() == false) {
                                for (ResolveInfo resolveInfo : infos) {
                                    if (resolveInfo.activityInfo.packageName.contains("kr.co.hancom.hancomviewer")) {
                                        hasHancomViewer = true;
                                        break;
                                    }

                                    if (resolveInfo.activityInfo.packageName.contains("com.hancom.office.hwp")) {
                                        hasHancomViewer = true;
                                        break;
                                    }
                                }
                            }

                            // Third, offer the purchase dialog when no Hancom viewer is installed.
                            if (hasHancomViewer == false) {
                                // Returning here skips both the chooser and the recent-files
                                // entry.
                                MarketUtils.showPurchaseDialog(activity, 4);
                                return;
                            }
                        } else {
                            // Other supported files are restricted to this app's package, so only
                            // the suite's editors can take them; if none responds, the catch below
                            // falls back to the chooser.
                            intent.setPackage(activity.getPackageName());
                        }

                        activity.startActivityForResult(intent, 11);
                        resultCode = Activity.RESULT_OK;
                        
                    } catch (ActivityNotFoundException e) {
                        tryOpenByIntent = false;
                    }
                } else {
                    tryOpenByIntent = false;
                }
            }

            // Finally, we will call createChooser intent if we cannot find registered apps that can handle
            // the file.
            if (tryOpenByIntent == false) {
                // The chooser wraps the intent as built so far. Unsupported files already have
                // resultCode RESULT_OK from the branch above, so they can still reach the recent
                // list when they are pdf.
                Intent chooser = Intent.createChooser(intent, activity.getText(R.string.open_title));
                intent.putExtra("key_filename", lf.getAbsolutePath());
                intent.putExtra("preview", false);
                intent.putExtra("sort_order", 2);
                activity.startActivityForResult(chooser, 11);
            }
            
            // Example: a pdf that is not a supported extension gets RESULT_OK in the unsupported
            // branch and is recorded with the pdf icon. A supported file that reached the chooser
            // after a failed launch is not recorded.
            boolean shouldAddToRecentFiles = isRegisteredExtension || extension.equalsIgnoreCase("pdf");
            if (resultCode == Activity.RESULT_OK && shouldAddToRecentFiles) {
                // The icon is chosen in the order calc, write, show, pdf; when none matches,
                // icon_resource is left out of the row.
                int iconResId = -1;
                
                if (ProductUtils.isCalcExtension(extension)) {
                    iconResId = R.drawable.ic_file_xls_32;
                } else if (ProductUtils.isWriteExtension(extension)) {
                    iconResId = R.drawable.ic_file_doc_32;
                } else if (ProductUtils.isShowExtension(extension)) {
                    iconResId = R.drawable.ic_file_ppt_32;
                } else if (extension.equalsIgnoreCase("pdf")) {
                    iconResId = R.drawable.ic_file_pdf_32;
                }
                
                ContentValues values = new ContentValues();
                values.put("name", item.name);
                values.put("description", item.description);
                if (iconResId != -1) {
                    values.put("icon_resource", iconResId);
                }
                values.put("file_path", lf.getPath());
                // The stored intent is a copy of the launch intent redirected to StartDocActivity,
                // saved as a URI string together with state 1.
                Intent storedIntent = new Intent(intent);
                storedIntent.setClass(activity, StartDocActivity.class);
                values.put("intent", storedIntent.toURI());
                values.put("state", 1);
                
                activity
                    .getContentResolver()
                        .insert(RecentFilesProvider.getContentUri(activity), values);
            }
        }
    }
    
    /**
     * Normalises a typed name: newlines become spaces, the part before the last dot is trimmed,
     * and the extension reported by FileUtils is appended again. For example, if "draft .docx"
     * yields the extension "docx", the stem "draft " is trimmed to "draft" and the result is
     * "draft.docx". A dot at index 0 is not treated as a separator, so a leading dot stays in the
     * stem.
     */
    private static String validateName(String name) {
        name = name.replace('\n', ' ');

        String ext = FileUtils.getExtension(name);
        boolean hasExtension = (ext.length() > 0);
        
        int lastDot = name.lastIndexOf('.');
        if (lastDot > 0) {
            name = name.substring(0, lastDot);
        }
        
        name = name.trim();
        
        return name + (hasExtension ? ("." + ext) : ("")) ;
    }
    
    /**
     * Renames on disk, then updates the row in place: its file, name, icon and, depending on
     * whether the MIME type changed, its thumbnail cache. The same name returns at once. A name
     * already used by an entry of the same kind toasts and returns, while a clash between a file
     * and a folder is left to renameTo.
     */
    @Override
    public final void rename(FileListItem selectedItem, String fileNewName) {
        if (checkValidFileItem(selectedItem) == false) {
            return;
        }

        LocalFile srcFile = (LocalFile) selectedItem.file;
        boolean folder = srcFile.isDirectory();

        fileNewName = validateName(fileNewName);
        if (selectedItem.name.equals(fileNewName)) {
            return;
        }
        
        File destFile = new File(srcFile.getParent(), fileNewName);
        if (destFile.exists()) {
            if (srcFile.isDirectory() && destFile.isDirectory()) {
                msgHandler.showToast(R.string.msg_exist_folder_name);
                return;

            } else if (srcFile.isFile() && destFile.isFile()) {
                msgHandler.showToast(R.string.msg_exist_file_name);
                return;
            }
        }
        
        if (srcFile.renameTo(destFile)) {
            LocalFileListItem localItem = (LocalFileListItem) selectedItem;
            // The old MIME type must be read before the row's file is replaced, because
            // getMimeType reads the row; null becomes "" so the two types can be compared.
            String oldMimeType = getMimeType(localItem);
            if (oldMimeType == null) {
                oldMimeType = "";
            }

            LocalFile newFile = new LocalFile(destFile.getPath());
            selectedItem.file = newFile;
            selectedItem.name = fileNewName;
            
            String newMimeType = getMimeType(localItem);
            if (newMimeType == null) {
                newMimeType = "";
            }
            
            if (localItem.drmContent != null) {
                LocalFileListItem.DrmContent drmContent = localItem.drmContent;
                selectedItem.icon = listView.iconMap.getDrmedIcon(selectedItem.file.getPath(), drmContent.orgExtension, drmContent.orgMimeType, drmContent.isValid);
            } else {
                selectedItem.icon = listView.iconMap.getIcon(selectedItem.file);
            }

            // Example: renaming a.docx to b.docx keeps the MIME type, so the cache directory is
            // moved to the new file's base directory and the thumbnail stays. Renaming a.docx to
            // a.txt changes it, so the thumbnail is dropped and the old cache directory is deleted
            // on a background thread.
            if (oldMimeType.equalsIgnoreCase(newMimeType)) {
                Uri oldUri = Uri.fromFile(srcFile);
                String oldBaseDir = FileUtils.getCacheBaseDirFor(activity.getContentResolver(), oldUri);
                File oldCacheDir = new File(oldBaseDir);
                if (oldCacheDir.exists()) {
                    Uri newUri = Uri.fromFile(destFile);
                    String newBaseDir = FileUtils.getCacheBaseDirFor(activity.getContentResolver(), newUri);
                    oldCacheDir.renameTo(new File(newBaseDir));
                }
            } else {
                selectedItem.thumbnail = null;
                Uri oldUri = Uri.fromFile(srcFile);
                String oldBaseDir = FileUtils.getCacheBaseDirFor(activity.getContentResolver(), oldUri);
                if (new File(oldBaseDir).exists()) {
                    new Thread() {
                        @Override
                        public void run() {
                            IoUtil.rmdirs(new File(oldBaseDir));
                        }
                    }.start();
                }
            }

            // Sorting again moves the renamed row to its place by the new name.
            listView.sort();
            listView.notifyDataSetChanged();
            msgHandler.showToast(R.string.msg_rename_completed);
            
            // Scan the local path to be recognized by the media database.
            if (folder && destFile.isDirectory()) {
                // When a folder is renamed, remove the items under its old path from the media database.
                MediaFileUtils.deleteMediaFile(activity, srcFile);
            }

            // The media database entries move from the old path to the new one, for files and
            // folders alike.
            MediaFileUtils.updateMediaFilePath(activity, srcFile.getPath(), destFile.getPath(), null);
            
        } else {
            // On failure the directory is reloaded, so the list shows what is actually on disk.
            listView.changeDirectory(listView.currentDir);
            msgHandler.showToast(R.string.msg_rename_failed);
        }
    }
    
    /**
     * Only the finished download callback does any work; the other download callbacks are empty.
     */
    @Override
    public final void downloadPrepared() {
    }

    @Override
    public final void downloadStarted(TransferEvent event) {
    }

    @Override
    public final void downloading(TransferEvent event) {
    }

    /**
     * A file downloaded into the directory on screen is added to the list unless a row with that
     * name already exists; that check runs on the handler, when the Runnable runs. The media scan
     * runs for every finished download, whatever directory is shown.
     */
    @Override
    public final void downloadFinished(TransferEvent event) {
        final IFile destFile = event.currentDestFile;
        
        // If the currentDir has been already changed, then we skip to add the file view item.
        if (destFile.getParentIFile().getPath().equals(listView.currentDir.getPath())) {
            msgHandler.post(new Runnable() {
                public final void run() {
                    // If there is no addition, then add the downloaded file.
                    boolean contains = listView.containsFile(destFile.getName());
                    if (contains == false) {
                        listView.updateFile(destFile);
                        listView.notifyDataSetChanged();
                    }
                }
            });
        }
        
        // Scan the local path to be recognized by the media database.
        String localPath = destFile.getPath();
        MediaFileUtils.updateNewMediaFile(activity, localPath);
    }

    @Override
    public final void downloadCancelled(TransferEvent event) {
    }

    @Override
    public final void downloadFailed(TransferEvent event, int resultType) {
    }

    /**
     * Receives the callbacks of one delete started by the base class; item is the row passed to
     * createDeleteListener and is used only when fileItemList is null.
     */
    private final class LocalDeleteListener implements DeleteAction.DeleteListener {
        FileListItem item;
        
        public LocalDeleteListener(FileListItem item) {
            this.item = item;
        }
        
        @Override
        public final void deleteStarted() {
            msgHandler.showProgressDialog(R.string.msg_processing, cancelListener);
        }
        
        /**
         * Called for each deleted file, removing that file's media database entry while the delete
         * proceeds.
         */
        @Override
        public final void deleteItem(DeleteEvent de) {
            IFile file = de.currentFile;
            MediaFileUtils.deleteMediaFile(activity, (LocalFile) file);
        }
        
        @Override
        public final void deleteFinished(DeleteEvent de) {
            // Row removal and the menu update are posted to the handler, while the dialog is
            // hidden and the toast shown right away from this callback.
            msgHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (fileItemList != null) {
                        for (FileListItem item : fileItemList) {
                            listView.removeItem(item);
                        }                        
                    } else {
                        listView.removeItem(item);
                    }                    
                    // Clearing the shared list keeps a later single-item delete or move from
                    // removing this batch's rows a second time.
                    fileItemList = null;
                    
                    listView.notifyDataSetChanged();
                    ((LocalActivity) activity).updateTopMenu();
                }
            });
            msgHandler.hideProgressDialog();
            msgHandler.showToast(R.string.msg_delete_completed);
            
            // Remove the deleted path from the media database.
            File file = new File(de.getSrcFile().getPath());
            MediaFileUtils.deleteMediaFile(activity, file);
        }
        
        /**
         * Result type 6 gets the cancelled toast and every other value the generic failure toast;
         * the copy and move listeners use the same mapping.
         */
        @Override
        public final void deleteFailed(int resultType) {
            msgHandler.hideProgressDialog();
            
            switch (resultType) {
            case 6:
                msgHandler.showToast(R.string.msg_delete_cancelled);
                break;
            default:
                msgHandler.showToast(R.string.msg_delete_failed);
                break;
            }
        }
    }

    /**
     * Receives copy callbacks: it keeps the device awake, shows a one-line progress dialog with
     * per-file counts, and refreshes the list when done. The wake lock acquired in copyPrepared is
     * released in copyFinished, copyCanceled and copyFailed.
     */
    private final class LocalCopyListener implements CopyAction.CopyListener {
        private FileListItem item;
        private PowerManager.WakeLock wakeLock;
        /**
         * Collects each destination file reported through copying.
         */
        private ArrayList<IFile> fileList = new ArrayList<IFile>();
        MessageHandler.OneLineProgressMsg msg = new MessageHandler.OneLineProgressMsg();
        
        public LocalCopyListener(FileListItem item) {
            this.item = item;
            wakeLock = ManagerUtils.createWakeLock(activity, getClass().getSimpleName());
        }
        
        @Override
        public final void copyPrepared() {
            ManagerUtils.acquireWakeLock(wakeLock);
            // A new Drawable is made from the row icon's constant state, so the dialog does not
            // share the list's Drawable instance.
            msgHandler.showOneLineProgressDialog(activity.getString(R.string.copy), item.icon.getConstantState().newDrawable(), item.name, "", cancelListener, true);
        }
        
        @Override
        public final void copyStarted(CopyEvent ce) {
            // Example: file index 1 of 5 gives progress 2 and the text " (2/5)". A single-file
            // copy uses progress -1 and no count text.
            if (ce.totalFileCount > 1) {
                int max = ce.totalFileCount;
                int progress = ce.currentFileIndex + 1;            
                msg.progress = progress;
                msg.progressMax = 100;
                msg.progressText = " (" + progress + "/" + max + ")";
                
            } else {
                msg.progress = -1;
                msg.progressMax = 100;
                msg.progressText = "";
            }
            
            msgHandler.updateOneLineProgressDialog(msg);
        }
        
        @Override
        public final void copying(CopyEvent ce) {
            fileList.add(ce.destFile);
            // Example: index 2 of 5 gives 2/5 = 0.4, so progress 40 of 100 with the text " (2 /
            // 5)". Single-file copies skip this update and keep the state set in copyStarted.
            if (ce.totalFileCount > 1) {
                double f = (double) ce.currentFileIndex / (double) ce.totalFileCount;
                msg.fileName = ce.currentFile.getName();
                msg.progress = (int) (f * 100.0);
                msg.progressText = " (" + ce.currentFileIndex + " / " + ce.totalFileCount + ")";
                msgHandler.updateOneLineProgressDialog(msg);
            }
        }
        
        @Override
        public final void copyItem(CopyEvent ce) {
            // Each copied file is handed to the media scanner as soon as it is written.
            IFile file = ce.currentDestFile;
            
            // Scan the local path to be recognized by the media database.
            LocalFile destFile = (LocalFile) file;
            MediaFileUtils.updateNewMediaFile(activity, destFile);
        }
        
        @Override
        public final void copyFinished(CopyEvent ce) {
            // If the currentDir has been already changed, then we skip to refresh the screen.
            if (ce.destDir.getPath().equals(listView.currentDir.getPath())) {
                // The list is reloaded only while the user is still in the destination directory.
                msgHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listView.changeDirectory(listView.currentDir);
                    }
                });
            }
            
            msgHandler.hideOneLineProgressDialog();
            ManagerUtils.releaseWakeLock(wakeLock);
            msgHandler.showToast(R.string.msg_copy_completed);
            
            // Scan the local path to be recognized by the media database.
            Iterator<IFile> iter = ce.getSrcFiles().iterator();
            while (iter.hasNext()) {
                final String srcFile = iter.next().getPath();
                // Each source path is passed as both the old and the new path, with an empty last
                // argument.
                MediaFileUtils.updateMediaFilePath(activity, srcFile, srcFile, "");
            }
        }
        
        @Override
        public final void copyCanceled() {
            msgHandler.hideOneLineProgressDialog();
            ManagerUtils.releaseWakeLock(wakeLock);
            msgHandler.showToast(R.string.msg_copy_cancelled);
        }
        
        @Override
        public final void copyFailed(final CopyEvent ce, int resultType) {
            // If a destination file exists after the failure and the destination is on screen, its
            // row is added on the handler unless that name is already listed.
            IFile destDir = ce.destDir;
            final IFile destFile = ce.destFile;
            
            // Add the partially copied file if it is not listed yet.
            if (destFile != null && ((LocalFile) destFile).exists()) {
                if (destDir.getPath().equals(listView.currentDir.getPath())) {
                    msgHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listView.containsFile(destFile.getName()) == false) {
                                listView.updateFile(destFile);
                                listView.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
            
            // This hides the one-line dialog that copyPrepared showed.
            msgHandler.hideOneLineProgressDialog();
            ManagerUtils.releaseWakeLock(wakeLock);
            
            switch (resultType) {
            case 6:
                msgHandler.showToast(R.string.msg_copy_cancelled);
                break;
            default:
                msgHandler.showToast(R.string.msg_copy_failed);
                break;
            }
        }
    }

    /**
     * Receives move callbacks: the wake lock is acquired in movePrepared and released in
     * moveFinished or moveFailed, and both of those hide the progress dialog shown in moveStarted.
     */
    private final class LocalMoveListener implements MoveAction.MoveListener {
        FileListItem item;
        private PowerManager.WakeLock wakeLock;
        /**
         * Taken only from the listener's own item, yet applied to every source file in
         * moveFinished.
         */
        private boolean isDir = false;

        public LocalMoveListener(FileListItem item) {
            this.item = item;
            if (item.file.isDirectory()) {
                isDir = true;
            }
            wakeLock = ManagerUtils.createWakeLock(activity, getClass().getSimpleName());
        }
        
        @Override
        public final void movePrepared() {
            ManagerUtils.acquireWakeLock(wakeLock);
        }
        
        @Override
        public final void moveStarted() {
            msgHandler.showProgressDialog(R.string.msg_processing, cancelListener);
        }
        
        @Override
        public final void moveFinished(MoveEvent me) {
            msgHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (fileItemList != null) {
                        for (FileListItem item : fileItemList) {
                            listView.removeItem(item);
                        }                        
                    } else {
                        listView.removeItem(item);
                    }                    
                    fileItemList = null;
                    
                    listView.notifyDataSetChanged();
                    ((LocalActivity) activity).updateTopMenu();
                }
            });
            msgHandler.hideProgressDialog();
            ManagerUtils.releaseWakeLock(wakeLock);
            msgHandler.showToast(R.string.msg_move_completed);
            
            // Scan the local path to be recognized by the media database.
            String destPath = me.destDir.toString();
            // Example: if destDir prints as /sdcard/b, moving /sdcard/a/x.doc updates the media
            // path from /sdcard/a/x.doc to /sdcard/b/x.doc.
            Iterator<IFile> iter = me.getSrcFiles().iterator();
            IFile srcFile;
            String srcPath;
            while (iter.hasNext()) {
                srcFile = iter.next();
                // The source path
                srcPath = srcFile.getPath();
                // Refresh the local paths of the all medias which is contained in the source path.
                MediaFileUtils.updateMediaFilePath(activity, srcPath, destPath + "/" + srcFile.getName(), null);
                if (isDir) {
                    // Remove the moved folder's old path from the media database.
                    MediaFileUtils.deleteMediaFile(activity, srcPath, null);
                }
            }
        }
        
        @Override
        public final void moveFailed(int resultType) {
            msgHandler.hideProgressDialog();
            ManagerUtils.releaseWakeLock(wakeLock);
            
            switch (resultType) {
            case 6:
                msgHandler.showToast(R.string.msg_move_cancelled);
                break;
            default:
                msgHandler.showToast(R.string.msg_move_failed);
                break;
            }
        }
    }

    /**
     * Receives webtop upload callbacks. Dialog id 11 ties show, update and hide to the same
     * up/down progress dialog, and the wake lock is held from uploadPrepared until the last file
     * finishes, a failure that does not continue, or a cancel.
     */
    private final class LocalUploadListener implements UploadAction.UploadListener {

        private FileListItem item;
        private PowerManager.WakeLock wakeLock;
        MessageHandler.OneLineProgressMsg msg = new MessageHandler.OneLineProgressMsg();

        public LocalUploadListener(FileListItem item) {
            this.item = item;
            wakeLock = ManagerUtils.createWakeLock(activity, getClass().getSimpleName());
        }

        @Override
        public final void uploadPrepared() {
            ManagerUtils.acquireWakeLock(wakeLock);
            msgHandler.showFileUpDownProgressDialog(activity.getString(R.string.upload), item.icon.getConstantState().newDrawable(), item.name, activity.getString(R.string.msg_upload_prepared), 11, cancelListener, true);
        }

        @Override
        public final void uploadStarted(TransferEvent te) {
            msg.progressMax = 100;
            // Progress is set to the raw file index against a maximum of 100; uploading then
            // replaces it with a percentage.
            msg.progress = te.currentFileIndex;
            msg.progressText = " (" + te.currentFileIndex + "/" + te.totalFileCount + ")";
            msg.fileName = te.currentFile.getName();
            
            msgHandler.updateFileUpDownProgressDialog(msg, 11);
        }

        @Override
        public final void uploading(TransferEvent te) {
            // Example: index 1 of 4 gives 0.25, so progress 25 with the text " (1 / 4)".
            double f = (double) te.currentFileIndex / (double) te.totalFileCount;
            
            msg.fileName = te.currentFile.getName();
            msg.progress = (int) (f * 100.0);
            msg.progressText = " (" + te.currentFileIndex + " / " + te.totalFileCount + ")";
            
            msgHandler.updateFileUpDownProgressDialog(msg, 11);
        }

        @Override
        public final void uploadFinished(TransferEvent te) {
            // Called once per file; only the last one, where index + 1 equals the total (index 2
            // of 3), closes the dialog, releases the lock and shows the completion toast.
            if (te.totalFileCount == te.currentFileIndex + 1) {
                msgHandler.hideFileUpDownProgressDialog(11);
                ManagerUtils.releaseWakeLock(wakeLock);
                msgHandler.showToast(R.string.msg_upload_completed);
            }
        }

        @Override
        public final void uploadFailed(TransferEvent te, int resultType) {
            // When the transfer goes on with the next file, the dialog and the lock stay. The
            // toast is shown either way, with result types 1 and 7 getting their own messages.
            if (te.continueTransfer == false) {
                msgHandler.hideFileUpDownProgressDialog(11);
                ManagerUtils.releaseWakeLock(wakeLock);
            }

            if (resultType == 1) {
                msgHandler.showToast(R.string.msg_connection_refused);
            } else if (resultType == 7) {
                msgHandler.showToast(R.string.msg_upload_size_exceeded);
            } else {
                msgHandler.showToast(R.string.msg_upload_failed);
            }
        }

        @Override
        public final void uploadCancelled() {
            msgHandler.hideFileUpDownProgressDialog(11);
            ManagerUtils.releaseWakeLock(wakeLock);
            msgHandler.showToast(R.string.msg_upload_cancelled);
        }
    }
    
    /**
     * Marks every row except the up-to-parent entry as selected and makes the last row the
     * activity's selected item; an empty list changes nothing.
     */
    public final void selectAll() {
        if (listView.getCount() > 0) {
            for (int i=0; i<listView.getCount(); i++) {
                if (listView.getAdapter().getItem(i).upToDirectory == false)
                listView.getAdapter().getItem(i).selected = true;
            }
            
            ((LocalActivity) activity).setSelectedItem(listView.getAdapter().getItem(listView.getCount() - 1));
            listView.notifyDataSetChanged();        
            ((LocalActivity) activity).updateTopMenu();
        }
    }

    /**
     * Must be called before any action here runs, because the constructor does not set the list
     * view.
     */
    public final void setFileListView(FileListView fileListView) {
        this.listView = fileListView;
    }

    /**
     * Opens the file properties screen through a chooser, using this app's properties action
     * restricted to its own package, with the file name passed as an extra.
     */
    @Override
    public final void showProperties(FileListItem item) {
        LocalFile file = (LocalFile) item.file;
        Intent intent = new Intent();
        intent.setAction("com.tf.intent.action.VIEW_PROPERTIES");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.fromFile(file));
        intent.putExtra("filename", file.getName());
        intent.setPackage(activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.fileproperties)));
    }

    /**
     * Returns null for directories; for DRM rows it returns the recorded original type, and
     * otherwise the type mapped from the path's extension. It reads item.file, so the result
     * follows whichever file the row holds when it is called.
     */
    private static String getMimeType(LocalFileListItem item) {
        return item.file.isDirectory() ? null : (item.drmContent == null) ? 
                MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(item.file.getPath())) : item.drmContent.orgMimeType;
    }

    /**
     * Every item is validated first, and any failure drops the whole upload. One item uses the
     * single-file upload; several use the list upload, with the first item's icon and name shown
     * in the dialog; an empty list starts nothing. The returned action is kept in currentAction so
     * cancelling the dialog can cancel it.
     */
    public final void uploadItems(ArrayList<FileListItem> fileList, String destPath) {
        for (FileListItem item : fileList) {
            if (checkValidFileItem(item) == false) {
                return;
            }
        }
        
        OnlineService webtopService = OnlineService.getService("webtop");
        if (fileList.size() == 1) {
            FileListItem item = fileList.get(0);
            currentAction = webtopService.upload(item, destPath, new LocalUploadListener(item));
        } else if (fileList.size() > 1) {
            FileListItem item = fileList.get(0);
            currentAction = webtopService.upload(fileList, destPath, new LocalUploadListener(item));
        }
    }

}
