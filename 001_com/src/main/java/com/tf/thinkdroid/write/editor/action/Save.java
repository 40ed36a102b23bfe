/*
 * Implements the write editor's save action: doIt decides from the extras, the returned intent and
 * the document context whether to save in place or to open a save-as picker, and it calls save for
 * an in-place save or when the picker returns OK. save resolves an exporter constructor into the
 * shared mExporterConstructor field through checkInstallation, then starts a SaveWorker thread.
 * The worker writes to a temporary file, moves it into place, updates the activity's intent, path,
 * session and filter type, and reports back through posted runnables. printSave runs the same
 * worker in print mode, which writes a DOCX copy but leaves the activity's path, session, filter
 * type and modified flag unchanged. The progress dialog built in the constructor is shown and
 * dismissed by the worker, and the back key does not cancel it.
 */
package com.tf.thinkdroid.write.editor.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.export.WriteExportHint;
import com.tf.write.export.WriteExporter;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;
import com.tf.write.model.Document;
import com.tf.write.model.properties.DocumentProperties;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Date;

public final class Save extends WriteEditorAction {

    
    /**
     * Set by checkInstallation and read by SaveWorker.run, so each worker uses the exporter
     * resolved just before it was started.
     */
    private Constructor<?> mExporterConstructor;
    
    /**
     * Created once in the constructor and reused by every save and print run.
     */
    private ProgressDialog mProgressDialog; 
    
    private String TAG = "action.save";
    
    /**
     * Set only when the extras carry the callback key, so a callback given on the first save-as
     * pass is still held when the picker's result comes back and the worker starts.
     */
    private Runnable callBack;

    /**
     * Looks up a public (OutputStream, Document) constructor: 161 loads the DOCX exporter through
     * the multidex class loader and 182 loads the text writer with Class.forName. Any Throwable is
     * printed and swallowed, and the result reports whether the field is non-null afterwards.
     */
    private boolean checkInstallation(int filterType) {
        Class c = null;
        try {
            switch(filterType) {
            case 161:
                c = MultiDexSupport.getClassLoader().loadClass("com.tf.write.filter.docx.ex.DocxExporter");
                break;
            case 182:
                c = Class.forName("com.tf.write.filter.TextWriter");
                break;
            }
            mExporterConstructor = c.getConstructor(new Class[] {OutputStream.class, Document.class});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mExporterConstructor != null;
    }
    
    @Override
    protected final void doIt(Extras extras) {
        WriteEditorActivity activity = getActivity();
        
        // The instanceof check also rejects null, so a missing or wrongly typed value clears the
        // callback.
        if (extras != null && extras.containsKey("thinkdroid.action.savecallback")) {
            Object object = extras.get("thinkdroid.action.savecallback");
            callBack = (object != null && object instanceof Runnable) ? (Runnable)object : null;
        }
        
        boolean isDRMFile = activity.getDrmFlag("drm_file", false);
        boolean isDRMWritable = activity.getDrmFlag("drm_write_permission", false);
           
        // A DRM file without write permission is never saved, by either path.
        if (isDRMFile && !isDRMWritable) return;
        
        Integer code = getExtraResultCode(extras);
        // A cancelled picker result ends the action before anything is written.
        if (code != null) {
            if(code.intValue() == Activity.RESULT_CANCELED) return;
        }
        
        Intent intent = getExtraIntent(extras);
        DocumentContext context = activity.getDocumentContext();
        
        boolean shouldSaveAs = true;
        boolean isPasswordProtected = context.getPassword() != null;
        boolean isNewFile = context.isNewFile();
        // A save-as flag in the result intent wins, then an explicit flag in the extras. Otherwise
        // the action starts as an in-place save.
        if (intent != null && intent.getBooleanExtra(EXTRA_SAVEAS, false)) {
            shouldSaveAs = true;
        } else if (extras != null && extras.containsKey(EXTRA_SAVEAS)) {
            shouldSaveAs = ((Boolean) extras.get(EXTRA_SAVEAS)).booleanValue();
        } else {
            shouldSaveAs = false;
        }

        // A plain save still becomes save-as in four cases: the opened data URI is not a local
        // file, the filter type is not -1, 111 or 132, the document is new, or a password is set.
        if (!shouldSaveAs) {
            boolean isLocalFile = IntentUtils.isLocalFileUri(activity.getIntent().getData());
            if (!isLocalFile) {
                shouldSaveAs = true;
            } else {
                boolean isSupportedFilter = false;
                switch (context.getFilterType()) {
                    case -1:
                    case 111:
                    case 132:
                        isSupportedFilter = true;
                        break;
                    default:
                        isSupportedFilter = false;
                        break;
                }

                if (!isSupportedFilter || isNewFile || isPasswordProtected) {
                    shouldSaveAs = true;
                } else {
                    shouldSaveAs = false;
                }
            }
        }
        if (shouldSaveAs) {
            // First pass: no picker result yet, so a destination is proposed and the picker is
            // opened.
            if (intent == null && code == null) {
                String filePath = activity.getFilePath();
                // Files opened from either cache root, and new documents, get a default path under
                // My Documents in the external directory with the current file name. This keeps
                // the picker from proposing a cache location.
                if (filePath.startsWith(FileUtils.getCacheRootDir()) ||
                    filePath.startsWith(activity.getCacheDir().getAbsolutePath())) {
                    filePath = FileUtils.getExtDir() + "My Documents/" + activity.getFileName();
                } else if (isNewFile) {
                    filePath = FileUtils.getExtDir() + "My Documents/" + activity.getFileName();
                }
                // The picker offers DOCX and TXT, and it receives the export type mapped from the
                // current filter type.
                SaveAsRadioItem[] filterItems = new SaveAsRadioItem[] {
                    new SaveAsRadioItem(161, activity.getResources().getString(R.string.write_label_docx_saveas), ".docx"),
                    new SaveAsRadioItem(182, activity.getResources().getString(R.string.write_label_txt_saveas), ".txt", activity.getResources().getString(R.string.write_msg_select_txt_extention))};                
                intent = IntentUtils.createForSaveAs(activity,
                                                     filePath,
                                                     getExportFilterType(context.getFilterType()),
                                                     filterItems, filterItems.length);

                // These flags travel in the picker intent and come back with the result. The
                // second pass therefore sees save-as and the original exit request.
                intent.putExtra(EXTRA_SAVEAS, true);
                intent.putExtra(Save.EXTRA_EXIT, getExtraExit(extras));
                    
                // A password-protected document first shows the lost-password message, and the
                // picker opens only if the user presses OK.
                if(isPasswordProtected) {
                    String message = activity.getString(R.string.msg_lost_password);
                    showConfirmDialog(message, intent);
                } else {
                    activity.startActivityForResult(intent, getActionID());
                }
            } else if (intent != null && code != null) {
                if(code.intValue() == Activity.RESULT_OK) {
                    String destFile = intent.getStringExtra("selected_dir");
                    int exportFilterType = extractFileFromPath(destFile);
                    
                    boolean needExit = intent.getBooleanExtra(EXTRA_EXIT, false);
                    save(destFile, needExit, true, callBack, exportFilterType);
                }
            }
        } else {
            // In-place save to the current path. The export type is derived from the opened filter
            // type, so a 132 document is written as text and a 111 document as DOCX.
            save(activity.getFilePath(), getExtraExit(extras), false, callBack, getExportFilterType(context.getFilterType()));
        }
    }

    /**
     * Shows a confirmation dialog; OK starts the given save-as intent.
     */
    private void showConfirmDialog(String message, final Intent intent) {
        final WriteEditorActivity activity = getActivity();
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(message);
        // The listener is null only when no intent is given. The negative button has no listener,
        // so Cancel just closes the dialog.
        DialogInterface.OnClickListener listener = intent != null ? new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                activity.startActivityForResult(intent, getActionID());
            }
        } : null;
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel),
                (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    // Filter types -1 and 132 are exported as text (182), all others as DOCX (161).
    private static int getExportFilterType(int inputFileType) {
        int ret = 161;
        switch (inputFileType) {
            case -1:
            case 132:
                ret = 182;
                break;
            default:
                ret = 161;
                break;
        }
        return ret;
    }
    
    /**
     * Picks the exporter from the text after the last dot. "notes.txt" gives 182, while
     * "notes.docx" gives 161. A name with no dot compares the whole string, and the comparison is
     * case-sensitive, so "NOTES.TXT" gives 161.
     */
    private static int extractFileFromPath(String selectedFile) {
        int exportFilterType = 161;
        int dotIndex = selectedFile.lastIndexOf(".");
        String extension = selectedFile.substring(dotIndex + 1);
        if ("txt".equals(extension)) {
            exportFilterType = 182;
        } else {
            exportFilterType = 161;
        }
        return exportFilterType;
    }

    /**
     * These keys are used both in Extras and as extras on the picker intent.
     */
    private static String EXTRA_SAVEAS = "write.action.save.saveas";
    private static String EXTRA_EXIT = "write.action.save.exit";
    
    private static boolean getExtraExit(Extras extras) {
        // Null extras or a missing key mean the activity stays open after saving.
        return (extras != null && extras.containsKey(EXTRA_EXIT)) ? (((Boolean) extras.get(EXTRA_EXIT)).booleanValue()) : false;
    }
    
    public static void setExtraExit(Extras extras, boolean exit) {
        // Stores true under the exit key, which getExtraExit reads back on the next doIt.
        extras.put(EXTRA_EXIT, true);
    }
    
    public static void setExtraSaveAs(Extras extras, boolean saveas) {
        // Stores true under the save-as key, which doIt checks before its in-place rules.
        extras.put(EXTRA_SAVEAS, true);
    }
    
    /**
     * Saves the document as DOCX for printing.
     */
    public final void printSave(String destFile, Runnable callBack) {
        if (!checkInstallation(161)) {
            getActivity().showToastMessage("No exporter has been installed.");
        } else {
            // saveas is true, so the worker points the activity's intent and file name at
            // destFile. mIsPrintMode is set before start, and it suppresses the path, session,
            // filter-type and modified-flag updates and the "saved to" toast.
            SaveWorker worker = new SaveWorker(destFile, false, true, callBack, 161);
            worker.mIsPrintMode = true;
            
            new Thread(worker).start();
        }
    }
    
    @Override
    public final boolean isEnabled() {
        // Enabled only when all of these hold: the base action is enabled, a document is loaded,
        // it is modified or new, it is not a read-only DRM file, and it is not a DRM file lacking
        // write permission.
        boolean enabled = false;
        WriteEditorActivity activity = getActivity();
        enabled = super.isEnabled();
        if (activity.getDocument() != null) {
            DocumentContext context = DocumentContext.getContext(activity.getDocument());
            boolean datacheck = (context.isModified() || context.isNewFile());
            boolean specialFlag = activity.isReadOnlyDRMFile();
            boolean isDRMFile = activity.getDrmFlag("drm_file", false); 
            boolean isDRMWritable = activity.getDrmFlag("drm_write_permission", false);
            
            enabled = (enabled && datacheck && (!specialFlag) && (!isDRMFile || isDRMWritable));
        } else {
            enabled = false;
        }
        return enabled;
    }

    private void save(String file, boolean exit, boolean saveas, Runnable callback, int exportFilterType) {
        // The exporter must be resolved before the worker starts, because the worker builds it
        // from mExporterConstructor.
        if (!checkInstallation(exportFilterType)) {
            getActivity().showToastMessage("No exporter has been installed.");
        } else {
            new SaveWorker(file, exit, saveas, callback, exportFilterType).start();
        }
    }
    
    public Save(WriteEditorActivity activity, int extra) {
        super(activity, R.id.write_action_save);

        // Overriding back re-shows the dialog with a toast, so a running save cannot be dismissed
        // before the worker finishes.
        mProgressDialog = new ProgressDialog(activity) {
            public final void onBackPressed() {
                final WriteEditorActivity a = getActivity();
                a.runOnUiThread(new Runnable() {
                    public final void run() {
                        Resources res = a.getResources();
                        a.showToastMessage(res.getString(R.string.msg_cannot_cancel_save));
                        mProgressDialog.show();
                    }
                });
            };
        };
        mProgressDialog.setTitle(R.string.tfwrite);
    }

    /**
     * Runs one export off the UI thread. mSuccess is written on this thread and read later by the
     * runnable posted from the finally block.
     */
    private final class SaveWorker extends Thread {
        
        private String mPath;
        private boolean mSuccess = false;
        private boolean mExit = false;
        private boolean mSaveAs = false;
        private Runnable mCallback = null;
        /**
         * Set by printSave after construction and before the thread starts.
         */
        private boolean mIsPrintMode = false;
        private int mExportFilterType;
        
        SaveWorker(String path, boolean exit, boolean saveas, Runnable callback, int exportFilterType) {
            mPath = path;
            mExit = exit;
            mSaveAs = saveas;
            mCallback = callback;
            mExportFilterType = exportFilterType;
        }
        
        public final void run() {
            final WriteEditorActivity a = getActivity();
            boolean isDRMFile = false;
            DocumentContext context = a.getDocumentContext();
            final File file = new File(mPath);
            
            // When the context's path no longer exists, the source is taken from the session's
            // file-backed binary. This source is copied on unmodified DOCX saves, used for DRM on
            // save-as, and deleted after the first save of a new document.
            File oldFile = new File(context.getFilePath());
            if( !oldFile.exists()) {    
                FileRoBinary frb = (FileRoBinary)context.getDocumentSession().getBinary();
                oldFile = new File(frb.getFile().getAbsolutePath());
            }
            
            // The progress dialog is touched only through the activity's handler, never from this
            // thread directly.
            a.getHandler().post(new Runnable() {
                public void run() {
                    String message = "";
                    if (mIsPrintMode) {
                         message = a.getString(R.string.msg_printing, file.getName());
                    } else {
                         message = String.format(a.getString(R.string.msg_saving), file.getName());
                    }
                    mProgressDialog.setMessage(message);
                    mProgressDialog.show();
                }
            });

            File tmpfile = null;
            
            FileOutputStream out = null;
            Document doc = a.getDocument();
            // The current property values are captured so the catch block can restore them if the
            // export fails.
            DocumentProperties docProperties = doc.getPropertiesPool().documentProperties;
            String oldAuthor = docProperties.getAuthor(true);
            String oldLastAuthor = docProperties.getLastAuthor(true);
            Date oldLastSaved = docProperties.getLastSaved(true);
            int oldRevision = docProperties.getRevision(true);
            
            final long now = System.currentTimeMillis();
            try {
                // Makes the backup file. 
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(a.getApplicationContext());
                boolean backup = pref.getBoolean("write_pref_key_create_backup", false);
                boolean enableEdit = a.isReadOnlyDRMFile() ? true : false;
                // A backup is made only for in-place saves, with the preference on and the file
                // not a read-only DRM file.
                if (!mSaveAs && backup && !enableEdit) {
                    FileUtils.createBackup(a, mPath);
                    // GUI need to be updated since backup file has been created.
                    a.requestFileListRefresh();
                }
                
                // An unmodified document opened as 111 and exported as 161 is copied byte for
                // byte. The canonical-path check avoids copying a file onto itself when saving in
                // place.
                boolean isExportDOCX
                    = (context.getFilterType() == 111 && mExportFilterType == 161);
                if (!context.isModified() && isExportDOCX) {
                    /* Just copy file; saved onto itself it is already there. */
                    if (!oldFile.getCanonicalFile().equals(file.getCanonicalFile()))
                        FileUtils.copyFile(oldFile, file);
                    
                } else {
                    // The export goes to a temporary file that is moved over the target only after
                    // writing succeeds, so a failed export leaves the target untouched. The fixed
                    // external-storage name is used only when there is no session.
                    DocumentSession session = context.getDocumentSession();
                    if (session != null) {
                        tmpfile = session.createTempFile("saving");
                    } else {
                        tmpfile = new File(Environment.getExternalStorageDirectory().getPath() + "/writeroid.tmp.$$$");
                    }
                    out = new FileOutputStream(tmpfile);
                    // The on-save hint stays set during the export and is cleared in the finally
                    // block on every outcome.
                    WriteExportHint.setOnSave(true);
                    boolean isNewFile = DocumentContext.getContext(a.getDocument()).isNewFile();
                    
                    if (111 == context.getFilterType()) {
                        XMLFilterUtil.setMode(2);
                    }
                    // newInstance wraps constructor failures in exceptions, which the Exception
                    // handler below turns into the failure toast.
                    WriteExporter exporter = (WriteExporter)mExporterConstructor.newInstance(
                            new Object[] {out, a.getDocument()});
                    exporter.write();
                    isDRMFile = a.getDrmFlag("drm_file", false);
                    DocumentSession session2 = context.getDocumentSession();
                    
                    // For DRM files, the DRM source is the session's "session.filepath" when
                    // present. Otherwise it is the old file for save-as and the target for an
                    // in-place save.
                    if( isDRMFile ) {
                        final ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
                        File tempDRMFile = tmpfile;
                        Object objDRMTempFilePath = session2.get("session.filepath");
                        File drmFile;
                        if( objDRMTempFilePath != null ) {
                            drmFile = new File((String) objDRMTempFilePath);
                            Log.d(TAG, ">> get DRM source path : " + objDRMTempFilePath);
                        } else {
                            drmFile = mSaveAs ? oldFile : file;
                        }
                        
                        drmHandler.applyDRMFile(tempDRMFile, drmFile);
                    }
                    
                    // Non-DRM saves stamp the in-memory properties: author for new documents only,
                    // last author, last-saved time and the captured revision plus one. For
                    // example, revision 4 becomes 5.
                    if (!isDRMFile) {
                        UserInformationProfileManager uipManager = UserInformationProfileManager.getManager();
                        String name = uipManager.getUsername();
                        if (isNewFile) {
                            docProperties.setAuthor(name);
                        }
                        // Always update last author to current logged in user.
                        docProperties.setLastAuthor(name);
                        
                        docProperties.setLastSaved(new Date(now));
                        docProperties.setRevision(oldRevision + 1);
                    }
                    
                    FileUtils.move(tmpfile, file);
                    if (isDRMFile) {
                        // Recording the new path keeps later DRM saves pointing at the file just
                        // written.
                        session2.put("session.filepath", file.getCanonicalPath());
                        Log.d(TAG, "Save.SaveWorker.run() - update session drm filepath : " + file.getCanonicalPath());
                    }
                }
                // Print mode leaves the modified flag alone, so the document still counts as
                // unsaved.
                if (!mIsPrintMode) {
                    a.getDocument().setModified(false);
                }
                Uri fileUri = Uri.fromFile(file);
                // Save-as retargets the activity's intent data and file name to the new file. The
                // stored path changes only outside print mode.
                if( mSaveAs ) {
                    Intent intent2 = new Intent(a.getIntent());
                    intent2.setData(fileUri);
                    
                    a.setIntent(intent2);
                    if (!mIsPrintMode) {
                        a.setFilePath(mPath);
                    }
                    a.setFileName(file.getName());
                    a.requestFileListRefresh();
                }
                if (!mIsPrintMode) {
                    // Rebinding the session to the saved URI makes later temp files and path
                    // lookups use the new file.
                    AndroidDocumentSession session = new AndroidDocumentSession(a, fileUri.toString());
                    context.setDocumentSession(session);
                }
                // After the first real save of a new document, its old backing file is removed. If
                // delete fails, it is scheduled for removal at VM exit.
                if (!mIsPrintMode && context.isNewFile()) {
                    context.setNewFile(false);
                    if (!oldFile.delete()) {
                        oldFile.deleteOnExit();
                    }
                }
                
                // Text export (182) leaves a text document (132), otherwise a DOCX document (111).
                int filterType;
                // After a non-print save, the context's filter type matches the written format, which
                // decides whether the next plain save can skip the save-as dialog.
                switch (mExportFilterType) {
                    case 182:
                        filterType = 132;
                        break;

                    default:
                        filterType = 111;
                        break;
                }
                if (!mIsPrintMode) {
                    context.setFilterType(filterType);
                }
                mSuccess = true;
            } catch (OutOfMemoryError e) {
                a.processOutOfMemory();
            } catch (Exception e) {
                e.printStackTrace();
                a.showToastMessage(a.getString(R.string.msg_failed_to_save));
                if (!isDRMFile) {
                    docProperties.setAuthor(oldAuthor);
                    docProperties.setLastAuthor(oldLastAuthor);
                    docProperties.setLastSaved(oldLastSaved);
                    docProperties.setRevision(oldRevision);
                }
            } finally {
                // Re-preparing the save item re-evaluates isEnabled, which now sees the cleared
                // modified flag.
                a.runOnUiThread(new Runnable() {
                    public final void run() {
                        final IActionbarManager actionbarManager = a.getActionbarManager();
                        if (actionbarManager != null) {
                            final WriteAction action = (WriteAction)a.getAction(R.id.write_action_save);
                            if (action != null) {
                                action.onPrepareToolbarItem();
                            }
                            actionbarManager.invalidate();
                        }
                    }
                });
                
                WriteExportHint.setOnSave(false);
                
                // The stream is closed here in all cases, including after the temp file was moved.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The temp file is deleted only on failure. On success it has already been moved
                // to the target.
                if (!mSuccess && tmpfile != null)
                    tmpfile.delete();
                
                // Final UI step: the dialog is dismissed on every outcome. A successful save also
                // updates the title, shows the "saved to" toast outside print mode, runs the
                // callback and updates the media store.
                a.getHandler().post(new Runnable() {
                    public final void run() {
                        mProgressDialog.dismiss();
                        if (mSuccess) {
                            // Update actionbar title immediately after saving.
                            IActionbarManager actionbarManager = a.getActionbarManager();
                            // To show file name as title of title bar
                            actionbarManager.setActionbarTitle(a.getFileName());
                            
                            if (!mIsPrintMode) {
                                a.showToastMessage(String.format(a.getString(R.string.msg_saved_to), mPath));
                            }
                            if (mCallback !=null) {
                                a.runOnUiThread(mCallback);
                            }
                            // Save-as registers a new media file, while an in-place save refreshes
                            // the existing entry under the same path.
                            if (mSaveAs) {
                                MediaFileUtils.updateNewMediaFile(a, mPath);
                            } else {
                                MediaFileUtils.updateMediaFilePath(a, mPath, mPath, null);
                            }
                        }
                        
                        // Exit is honoured whether or not the save succeeded.
                        if (mExit) {
                            a.finish();
                        }
                    }
                });                
            }
        }
    }
}
