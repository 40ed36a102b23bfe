/*
 * Runs save-as in two passes through doIt. With no result code in the extras, it first warns if a
 * password would be lost, then picks a destination and launches the save-as screen. When that
 * screen returns RESULT_OK, the chosen path drives the inherited save, using the callback stored
 * on the first pass. onSaveFinished clears the template and password state, deletes the previous
 * file of a document that was new, and registers the new file with the media index. oldPath and
 * callback carry state from the request pass to the result pass.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import com.tf.calc.doc.Book;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.MediaFileUtils;

import java.io.File;

public final class SaveAs extends AbstractSave {

    /** e.g. /sdcard/my documents/my.xlsx */
    private String oldPath;
    
    public SaveAs(TFActivity activity, int id, int renameOnDialog) {
        super(activity, R.id.calc_menu_save_as, R.string.save_as);
    }

    
    /** keep the extra call back for folder selecting case  */
    private Runnable callback;


    /** Determines the destination path and launches the save-as screen. */
    final void onRequest(Extras extras) {
        CalcEditorActivity activity = getActivity();
        
        // Recorded here so onSaveFinished can delete the previous file once a new document has
        // been saved elsewhere.
        oldPath = activity.getDocumentContext().getFilePath();
        String destPath = null;
        
        // extras check
        if (extras != null) {
            Object req = extras.get("thinkdroid.action.save.filePath");
            if (req instanceof String) {
                destPath = (String) req;
            }
        }
        
        // destination path check...
        if (destPath == null) {
            // Without a requested path, the document's current path is proposed.
            destPath = oldPath;
        }
        
        Intent intent = activity.getIntent();
        boolean templateFile = intent.getBooleanExtra("templatefile", false);
        
        // Templates, and paths that contain the cache root, cache or files directory, are
        // redirected to My Documents on external storage, keeping only the document's file name.
        if (templateFile
            || (destPath.indexOf(FileUtils.getCacheRootDir()) != -1)
            || (destPath.indexOf(activity.getCacheDir().getAbsolutePath()) != -1)
            || (destPath.indexOf(activity.getFilesDir().getAbsolutePath()) != -1)) {
            
            String extRootPath = FileUtils.getExtDir();
            destPath = extRootPath + "My Documents/" + activity.getDocumentFileName();
        }

        // launch
        callback = getExtraCallback(extras);
        callSaveAsActivity(activity, destPath);
    }
    
    @Override
    protected final void doIt(final Extras extras) {

        final CalcEditorActivity activity = getActivity();

        if (beforeSave(activity)) {
            Integer resultCode = getExtraResultCode(extras);
            // No result code means a fresh request; a code means the save-as screen has returned.
            if (resultCode == null) {
                
                DocumentContext documentContext = activity.getDocumentContext();
                
                if (documentContext == null) {
                    return;
                }
                
                // show a dialog to tell the password issue
                if (documentContext.getPassword() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_lost_password);
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                onRequest(extras);
                            }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                } else {
                    onRequest(extras);
                }
            } else if (resultCode == Activity.RESULT_OK) {
                Intent intent = getExtraIntent(extras);
                // Used as the full destination file path; its ending picks the format below.
                String destPath = intent.getStringExtra("selected_dir");
                int filterType;
                // book.xls gets filter 252, and any other ending, such as book.xlsx, gets 254.
                if (destPath.endsWith("xls")) {
                    filterType = 252;
                } else {
                    filterType = 254;
                }
                save(filterType, destPath, this.callback);
            }
        }
    }

    @Override
    public final void onPrepareMenuItem(MenuItem menuItem) {
        CalcEditorActivity activity = getActivity();
        
        Book book = activity.getEditorBookView().getBook();
        DocumentContext context = DocumentContext.getContext(book);
        // Save as stays enabled for unmodified documents; only a false DRM write permission
        // disables it.
        boolean writable = context.getBooleanProperty("drm_write_permission", true);
        menuItem.setEnabled(writable);
    }

    @Override
    protected final void onSaveFinished(boolean succeeded) {
        CalcEditorActivity activity = getActivity();

        activity.requestFileListRefresh();

        DocumentContext documentContext = activity.getDocumentContext();

        if (succeeded && documentContext.isNewFile()) {
            // rename on save as
            documentContext.setNewFile(false);

            // If the file cannot be deleted now, it is scheduled for deletion when the VM exits.
            File old = new File(oldPath);
            if (!old.delete()) {
                old.deleteOnExit();
            }
        }

        if (succeeded) {
            Intent intent = activity.getIntent();
            boolean templateFile = intent.getBooleanExtra("templatefile", false);
            if (templateFile) {
                // Clearing the flag lets a later Save overwrite this file in place instead of
                // redirecting here again.
                intent.putExtra("templatefile", false);
            }

            // Matches the earlier warning; with no password, Save no longer routes the document to
            // save as.
            documentContext.setPassword(null);

            MediaFileUtils.updateNewMediaFile(activity, documentContext.getFilePath());
        }
        
        if (!succeeded) {
            restoreProperty();
        }

        cleanBackupProperty();
    }
}
