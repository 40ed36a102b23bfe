/*
 * Runs one save in two phases on two threads. start resets state and posts the task to the
 * activity's background worker. That first run writes the book to a hidden temporary file beside
 * the destination, may rename the existing file to a backup, then moves the temporary file over
 * the destination, through the DRM handler for DRM documents. It records the outcome in succeeded
 * and posts the same instance to the UI thread. The second run dismisses the progress dialog,
 * reports the outcome to the owning save action and fires a saved event on success.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.util.Log;

import com.tf.calc.doc.Book;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

final class SaveTask implements Runnable {

    /** AbstractSave has this SaveTask */
    private final AbstractSave abstractSave;
    
    // parameters
    
    private int filterId;
    
    private String destPath;
    
    private Runnable callback;
    
    /**
     * When true, the document keeps its path and filter and no saved toast is shown.
     */
    private boolean isPrintable = false;
    
    // runtime context
    
    private boolean atFirst;
    
    /**
     * Written on the worker thread and read on the UI thread after the repost.
     */
    private boolean succeeded;
    
    /**
     * Constructor.
     * 
     * @param abstractSave - the save action running this task.
     */
    SaveTask(AbstractSave abstractSave) {
        this.abstractSave = abstractSave;
    }
    
    /**
     * @param tempFile - a temporary file to be saved
     * @param destFile - a destination file to rename
     * @param sourceFilepath - the DRM source file
     * 
     * @throws DRMException
     */
    private boolean forceRenameDRMFile(File tempFile, File destFile, File sourceFilepath) {
        // Returns false when no DRM handler exists or the timestamp cannot be set. On success it
        // stores the canonical destination path in the session, where later saves pick it up as
        // the DRM source. Any failure in the apply or move step becomes a DRMException, which
        // deletes the temporary file and propagates to the caller.
        ThinkdroidDRMHandler handler = ThinkdroidDRMHandler.getInstance();
        boolean result = false;
        if (handler != null) {
            try {
                handler.applyDRMFile(tempFile, sourceFilepath);
                // forceRename
                try {
                    FileUtils.move(tempFile, destFile);
                    if (destFile.setLastModified(System.currentTimeMillis()) == false) {
                        result = false;
                    } else {                        
                        DocumentContext context = abstractSave.getActivity().getDocumentContext();
                        
                        context.getDocumentSession().put("session.filepath", destFile.getCanonicalPath());
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new DRMException("Fail to save !");
                }
            } catch (DRMException e) {
                tempFile.delete();
                throw e;
            }
        }
        
        return result;
    }

    /** @see Runnable#run() */
    @Override
    public final void run() {
        
        // checks the phase
        if (atFirst) {
            
            // AT FIRST, SAVES A BOOK
            
            atFirst = false;
            CalcEditorActivity activity = abstractSave.getActivity();

            File dest = new File(destPath);
            // For /sdcard/My Documents/a.xlsx the temporary file is /sdcard/My
            // Documents/.~a.xlsx.tmp, so the destination is untouched until the final move.
            File tmp = new File(dest.getParent(), ".~" + dest.getName() + ".tmp");

            Book book = activity.getEditorBookView().getBook();

            try {
                AbstractSave.saveBook(book, filterId, tmp, activity.getDocumentContext().getDocumentSession());
            } catch (Exception ex) {

                CdLog.e("failed to save", ex);
                activity.showToastMessage(activity.getString(R.string.msg_failed));
                // The failure path still posts this task to the UI thread, so the progress dialog
                // is dismissed and the failure is reported.
                succeeded = false;

                if (!tmp.delete()) {
                    tmp.deleteOnExit();
                }

                // BACK TO UI THREAD
                activity.runOnUiThread(this);
                return;
            }

            DocumentContext context = DocumentContext.getContext(book);
            String sourcePath = context.getFilePath();
            File sourcePathFile = null;
            
            boolean drm = context.getBooleanProperty("drm_file", false);
            
            // The DRM source is the document's current file when saving elsewhere, and the
            // destination itself when overwriting or when the document has no path.
            if (sourcePath != null && !destPath.equals(sourcePath)) {
                sourcePathFile = new File(sourcePath);
            } else {
                sourcePathFile = dest;
            }

            // Adds the backup file's flow.
            if (dest.exists() && !destPath.startsWith(FileUtils.getCacheRootDir())) {
                final boolean backupFile = CalcPreferences.makesBackup(activity);

                if (backupFile) {
                    
                    String srcExt = FileUtils.getExtension(dest);
                    // book.xlsx gives the extension bak.xlsx, and a file with no extension gets
                    // plain bak.
                    String bakExt = ((srcExt == null || srcExt.equals("")) ? "bak" : "bak." + srcExt);
                    File backup = FileUtils.replaceExtension(dest, bakExt);

                    if (!AbstractSave.forceRename(dest, backup)) {
                        CalcEditorActivity.log(Log.WARN, "failed to make a backup: " + backup);
                    }
                    
                    // When overwriting the document's own file, the original content now sits at
                    // the backup path, so the DRM source follows it.
                    if (destPath.equals(sourcePath)) {
                        sourcePathFile = backup;
                    }
                }
            }
            
            // A path recorded by an earlier DRM save takes priority over the path chosen above
            // while that file still exists.
            Object sourcePathObj = activity.getDocumentContext().getDocumentSession().get("session.filepath");
            if (sourcePathObj != null && new File((String) sourcePathObj).exists()) {
                sourcePathFile = new File((String)sourcePathObj);
                System.out.println(">> get DRM source path :" + sourcePathObj);
            }
            
            // Non-DRM saves, and DRM saves whose rename returned false, fall back to a plain move.
            if (!drm || !forceRenameDRMFile(tmp, dest, sourcePathFile)) {
                Log.d("Thinkdroid", "AbstractSave.SaveTask.save() : " + tmp + " , \n" + dest);
                try {
                    FileUtils.move(tmp, dest);
                } catch (IOException e) {
                    Log.d("Thinkdroid", "AbstractSave.SaveTask.save()", e);
                    activity.showToastMessage(activity.getString(R.string.msg_failed));
                    succeeded = false;

                    // BACK TO UI THREAD
                    activity.runOnUiThread(this);
                    return;
                }
            }

            // Non-print saves make the document adopt the new path and format, so later saves
            // target that file.
            if (!isPrintable) {
                context = activity.getDocumentContext();
                context.setFilePath(destPath);
                context.setFilterType(filterId);
                
                String msg = activity.getString(R.string.msg_saved_to, destPath);
                activity.showToastMessage(msg);
            }
            
            succeeded = true;

            // BACK TO UI THREAD
            activity.runOnUiThread(this);

            // Posted after the UI phase, so the callback runs after onSaveFinished in the UI
            // queue.
            if (callback != null) {
                activity.runOnUiThread(callback);
            }

        } else {
            
            // AS A RUNNING UI THREAD, NOTIFIES THE FINISHING TO ITS ACTIVITY
            
            CalcEditorActivity activity = abstractSave.getActivity();
            
            abstractSave.dismissProgressDialog();
            abstractSave.onSaveFinished(succeeded);

            // fires an event after
            if (succeeded) {
                abstractSave.fireEvent(activity, "saved", null, destPath);
            }
        }
    }
    
    public final void setPrintable(boolean b) {
        // Marks whether the task saves for printing.
        this.isPrintable = b;
    }
    
    /**
     * Begins performing this task on the activity's background worker.
     */
    final void start(int filterId, String destPath, Runnable callback) {
        // Resetting atFirst sends the next run to the background phase, and succeeded starts false
        // until the write completes.
        atFirst = true;
        succeeded = false;
        this.filterId = filterId;
        this.destPath = destPath;
        this.callback = callback;
        abstractSave.getActivity().getBgWorker().post(this);
    }
}
