/*
 * Carries out the actions of the recent-files list: opening an entry, removing it from the recent
 * list, deleting it from storage, and handling the two quick menu buttons. Removal sets the
 * provider row for the file to state 2 and reloads the list. A successful open writes a state 1
 * row back into RecentFilesProvider, which is how entries appear in RecentActivity. Deletion runs
 * through the inherited delete flow with a LocalDeleteAction and a LocalDeleteListener that drives
 * the progress dialog and updates the list. Open and delete both first check that storage is
 * present and the file exists, and drop the entry when the file is gone.
 */
package com.tf.thinkdroid.manager.recent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.CopyAction;
import com.tf.thinkdroid.manager.action.DeleteAction;
import com.tf.thinkdroid.manager.action.MoveAction;
import com.tf.thinkdroid.manager.action.NewFolderAction;
import com.tf.thinkdroid.manager.action.RenameAction;
import com.tf.thinkdroid.manager.action.event.DeleteEvent;
import com.tf.thinkdroid.manager.action.local.LocalDeleteAction;
import com.tf.thinkdroid.manager.activity.StartDocActivity;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListItem;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Action Adapter for the Recent list.</P> Deleting and Opening files are only
 * supported.
 */
public final class RecentFileActionAdapter extends FileActionAdapter implements View.OnClickListener {

    /**
     * LocalDeleteListener Class is to delete a file from the local machine
     */
    private final class LocalDeleteListener implements DeleteAction.DeleteListener {
        /**
         * The item whose deletion this listener reports; it is removed from the list once deletion
         * finishes.
         */
        FileListItem item;

        public LocalDeleteListener(FileListItem item) {
            this.item = item;
        }

        /**
         * When deletion is failed
         */
        @Override
        public final void deleteFailed(int reasonCode) {
            // The progress dialog is hidden in both cases; reason code 6 shows the cancelled
            // message, and every other code shows the generic failure message.
            msgHandler.hideProgressDialog();
            switch (reasonCode) {
            case 6:
                msgHandler.showToast(R.string.msg_delete_cancelled);
                break;
            default:
                msgHandler.showToast(R.string.msg_delete_failed);
                break;
            }
        }

        /**
         * When deletion is finished
         */
        @Override
        public final void deleteFinished(DeleteEvent file) {
            // The list changes are posted through the message handler instead of running here,
            // while the dialog and toast calls go to it directly.
            msgHandler.post(new Runnable() {
                @Override
                public final void run() {
                    listView.removeItem(item);
                    listView.notifyDataSetChanged();
                    listView.showEmptyView();
                }
            });
            msgHandler.hideProgressDialog();
            msgHandler.showToast(R.string.msg_delete_completed);
        }

        @Override
        public final void deleteItem(DeleteEvent file) {
            // delete the current file through MediaFileUtils
            IFile iFile = file.currentFile;
            // Called for the file being deleted; the cast relies on the current file being a
            // LocalFile.
            MediaFileUtils.deleteMediaFile(activity, (LocalFile) iFile);
        }

        /**
         * When deletion is started
         */
        @Override
        public final void deleteStarted() {
            // Cancelling this dialog reaches cancelListener, which cancels the running action.
            msgHandler.showProgressDialog(R.string.msg_processing, cancelListener);
        }
    }

    /**
     * {@link FileListView} for the whole files
     */
    FileListView listView;
    /**
     * My parent Activity
     */
    private Activity activity;
    /**
     * Message handler for showing UI messages
     */
    private MessageHandler msgHandler;

    /**
     * Cancelling the progress dialog cancels currentAction, the inherited action in progress, when
     * there is one.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public final void onCancel(DialogInterface dialog) {

            Log.i(getClass().getSimpleName(), "onCancel : " + dialog);
            if (currentAction != null) {
                currentAction.cancel();
            }
        }
    };

    /**
     * The list view is not passed here; RecentActivity assigns listView after it constructs the
     * list.
     */
    public RecentFileActionAdapter(Activity activity, MessageHandler handler) {
        this.activity = activity;
        this.msgHandler = handler;
    }

    /**
     * Check the file item for the validation. </P> 1. Check the sd card
     * existing or not. </P> 2. Check the file existing or not.
     */
    private boolean checkValidFileItem(FileListItem item) {
        // Returns false with no message when no SD card is present. A missing file also shows a
        // not-found toast and removes the entry from the recent list, so callers only need to stop
        // when this returns false.
        boolean result = true;
        // Is SD Card Present?
        if (!ManagerUtils.isSdPresent()) {
            result = false;
        } else {
            final LocalFile file = (LocalFile) item.file;
            if (!file.exists()) {
                // The file no longer exists, drop it from the recent list
                String msg = String.format(activity.getString(R.string.msg_file_not_found), file.getName());
                result = false;
                msgHandler.showToast(msg);
                removeItem(item);
            }
        }

        return result;
    }

    /**
     * Get the same file from the local file system by doing File.listFiles()
     * and comparing the paths ignoring case.
     */
    private static LocalFile getValidLocalFile(IFile file) {
        LocalFile result = null;
        // Lists the parent directory and returns a LocalFile for the entry whose path equals the
        // given one ignoring case, so the result carries the spelling on disk; with no match the
        // result stays null.
        File[] localFiles = new File(file.getParentIFile().getPath()).listFiles();
        for (File localFile : localFiles) {
            if (localFile.getPath().equalsIgnoreCase(file.getPath())) {
                result = new LocalFile(localFile.getPath());
                break;
            }
        }
        return result;
    }

    @Override
    protected final CopyAction createCopyAction() {
        // do nothing
        return null;
    }

    @Override
    protected final CopyAction.CopyListener createCopyListener(FileListItem item) {
        // do nothing
        return null;
    }

    @Override
    protected final DeleteAction createDeleteAction() {
        return new LocalDeleteAction();
    }

    @Override
    protected final DeleteAction.DeleteListener createDeleteListener(FileListItem item) {
        return new LocalDeleteListener(item);
    }

    @Override
    protected final MoveAction createMoveAction() {
        // do nothing
        return null;
    }

    @Override
    protected final MoveAction.MoveListener createMoveListener(FileListItem item) {
        // do nothing
        return null;
    }

    /**
     * Like the copy and move factories, the new folder and rename factories return null; only
     * delete gets a real action and listener here.
     */
    @Override
    protected final com.tf.thinkdroid.manager.action.NewFolderAction createNewFolderAction() {
        return null;
    }

    @Override
    protected final com.tf.thinkdroid.manager.action.NewFolderAction.NewFolderListener createNewFolderListener() {
        return null;
    }

    @Override
    protected final com.tf.thinkdroid.manager.action.RenameAction createRenameAction() {
        return null;
    }

    @Override
    protected final com.tf.thinkdroid.manager.action.RenameAction.RenameListener createRenameListener(FileListItem item) {
        return null;
    }

    @Override
    public final void delete(FileListItem item) {
        // Validation runs first, so an entry whose file is missing is dropped from the recent list
        // instead of being deleted.
        if (checkValidFileItem(item)) {
            super.delete(item);
        }
    }

    /**
     * return the file by calling IFile
     */
    @Override
    protected final IFile getIFile(String path) {
        // Every path becomes a LocalFile.
        return new LocalFile(path);
    }

    @Override
    public final void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        // Goes to the manager's main screen inside this package; FLAG_ACTIVITY_CLEAR_TOP reuses an
        // existing instance in the task and closes the activities above it.
        case R.id.quick_menu_home:
            intent = new Intent("com.tf.thinkdroid.manager.Manager");
            intent.setPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            break;
        case R.id.quick_menu_help:
            intent = new Intent(Intent.ACTION_VIEW);
            // Opens the help address from the string resources in whatever activity handles that
            // URI.
            intent.setData(Uri.parse(activity.getResources().getString(R.string.manager_help_url)));
            activity.startActivity(intent);
            break;
        }
    }

    /**
     * Open file by using the specified action string
     */
    public final void openFile(FileListItem item, String action) {
        Log.i(activity.getPackageName(), "Open File : " + item.name);

        // A missing file has already been removed from the list by the check, so nothing is
        // opened.
        if (!checkValidFileItem(item)) {
            return;
        }

        final LocalFileListItem localFileItem = (LocalFileListItem) item;

        // Resolved against the directory listing so the intent carries the on-disk spelling of the
        // path.
        LocalFile openFile = getValidLocalFile(item.file);

        Intent i = new Intent(action);
        i.setPackage(activity.getPackageName());
        
        // For DRM content, the extension and MIME type come from the original file recorded in
        // drmContent, not from the name on disk.
        final boolean isDRMContent = localFileItem.drmContent != null;
        final String extension;
        final String mimetype;
        
        if (isDRMContent) {
            extension = localFileItem.drmContent.orgExtension;
            mimetype = localFileItem.drmContent.orgMimeType;
        } else {
            extension = FileUtils.getExtension(openFile.getName());
            mimetype = MimeTypeMapper.getMimeTypeFromExtension(extension);
        }
        
        i.setDataAndType(Uri.fromFile(openFile), (mimetype != null ? mimetype : "*/*"));

        boolean isOpenableFile = ProductUtils.isSupportedExtension(extension);

        boolean isSuiteExist = false;
        
        // Check the suite license first, otherwise the license of the product that handles the extension
        if (isOpenableFile) {
            i.addCategory("com.tf.intent.category.DEFAULT");
            // A valid suite license settles it. Otherwise the license of the product matching the
            // extension decides: a calc extension with no suite license but a valid calc license
            // still sets isSuiteExist. An extension matching none of the three products leaves it
            // false.
            isSuiteExist = ManagerUtils.isValidSuiteLicense();
            if(isSuiteExist) {
                if ("".equalsIgnoreCase(""))
                    ;
                else
                    i.addCategory("com.tf.intent.category.SUITE");
            }
            else if (ProductUtils.isCalcExtension(extension))
                isSuiteExist = ManagerUtils.isValidCalcLicense();
            else if (ProductUtils.isShowExtension(extension))
                isSuiteExist = ManagerUtils.isValidShowLicense();
            else if (ProductUtils.isWriteExtension(extension))
                isSuiteExist = ManagerUtils.isValidWriteLicense();
        }

        Log.i(activity.getPackageName(), "Open : " + i);

        boolean isHandled = false;

        // There are three outcomes. A licensed openable file is started directly. An unlicensed
        // one, or one whose start throws ActivityNotFoundException, falls through to the chooser.
        // A file whose extension is not supported is marked handled and also goes to the chooser.
        if (isOpenableFile) {
            try {
                if (isSuiteExist) {
                    if (ProductUtils.isHwpExtension(extension)) {
                        boolean isHancomViewerInstalled = false;
                        // HWP files get a new VIEW intent with no package or type. It is started
                        // only when a resolving activity comes from a package whose name contains
                        // one of the two viewer names; otherwise the purchase dialog is shown and
                        // nothing is recorded.
                        i = new Intent("android.intent.action.VIEW", Uri.fromFile(openFile));
                        final List<ResolveInfo> resolveList = activity.getPackageManager().queryIntentActivities(i, 0);
                        if (!resolveList.isEmpty()) {
                            for (ResolveInfo resolveInfo : resolveList) {
                                if (resolveInfo.activityInfo.packageName.contains("kr.co.hancom.hancomviewer")) {
                                    isHancomViewerInstalled = true;
                                    break;
                                } else if (resolveInfo.activityInfo.packageName.contains("com.hancom.office.hwp")) {
                                    isHancomViewerInstalled = true;
                                    break;
                                }
                            }
                        } else {
                            isHancomViewerInstalled = false;
                        }
                        if (!isHancomViewerInstalled) {
                            MarketUtils.showPurchaseDialog(activity, 4);
                            return;
                        }
                    } else {
                        // Applies this application's package again, so only its own activities can
                        // receive the intent.
                        i.setPackage(activity.getPackageName());
                    }
                    activity.startActivityForResult(i, 11);
                    isHandled = true;
                }
            } catch (ActivityNotFoundException ex) {
                isHandled = false;
            }
        } else {
            isHandled = true;
        }
        if (!isOpenableFile || !isHandled) {
            // If true, it means no activity specifically for the calling mime
            // type is available on the device,
            // and the system should be allowed to choose their own.
            Intent choice = Intent.createChooser(i, activity.getText(R.string.open_title));
            i.putExtra("key_filename", openFile.getAbsolutePath());
            i.putExtra("preview", false);
            i.putExtra("sort_order", 2);
            
            // chooser
            activity.startActivityForResult(choice, 11);
        }

        boolean isPdf = extension.equalsIgnoreCase("pdf"); 
        // Only opened files are recorded: openable files started directly, plus PDFs sent through
        // the chooser, since that path leaves isHandled true. Unlicensed openable files and other
        // unsupported types are not recorded.
        if (isHandled && (isOpenableFile || isPdf)) {
            // -1 means no icon, and icon_resource is then left out of the row.
            int iconResID = -1;
            if (ProductUtils.isCalcExtension(extension))
                iconResID = R.drawable.ic_file_xls_32;
            else if (ProductUtils.isWriteExtension(extension))
                iconResID = R.drawable.ic_file_doc_32;
            else if (ProductUtils.isShowExtension(extension))
                iconResID = R.drawable.ic_file_ppt_32;
            else if (isPdf)
                iconResID = R.drawable.ic_file_pdf_32;
               
            ContentValues values = new ContentValues();
            values.put("name", item.name);
            values.put("description", item.description);
            if (iconResID != -1)
                values.put("icon_resource", iconResID);
            values.put("file_path", openFile.getPath());
            // The stored intent is a copy of the one used, redirected to StartDocActivity and
            // saved as a URI string; state 1 makes the row visible to RecentActivity's query.
            Intent intent = new Intent(i);
            intent.setClass(activity, StartDocActivity.class);
            values.put("intent", intent.toURI());
            values.put("state", Integer.valueOf(1));
            activity.getContentResolver().insert(RecentFilesProvider.getContentUri(activity), values);
        }
    }

    /**
     * Removes the specified item.
     */
    public final void removeItem(FileListItem item) {
        // A null item is ignored.
        if (item != null) {
            ContentValues initialValues = new ContentValues();
            // The row is not deleted but set to state 2, which RecentActivity's state=1 query
            // leaves out; every row with this file_path is updated.
            initialValues.put("state", Integer.valueOf(2));
            int updated = activity.getContentResolver().update(RecentFilesProvider.getContentUri(activity), initialValues,
                    "file_path=?", new String[] { item.file.getPath() });
            if (updated > 0) {
            }
            // After the item leaves the adapter, initialize reloads the list from the provider,
            // which no longer returns the row.
            listView.getAdapter().remove(item);
            listView.notifyDataSetChanged();
            listView.initialize(null);
            msgHandler.showToast(R.string.msg_remove_success);
        }
    }

    @Override
    public final void showProperties(FileListItem item) {
    }
}
