/*
 * Writes a ShowDoc to a path on the task's background thread. saveDocument checks the parameters
 * and updates the document properties unless the file has a DRM restriction. It can copy the
 * existing target to a .bak file, then writes through save into a session temp file and applies
 * DRM to that temp file when needed. The temp file is moved over the target only when save
 * returned a status. The caller's callback then runs on the UI thread; a failure is published as a
 * ShowFilterEvent and the task returns null.
 */
package com.tf.thinkdroid.show.doc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.filter.IShowWriter;
import com.tf.show.filter.ShowFileFormat;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.util.DocumentDateConverter;
import com.tf.show.util.DocumentPropertiesUpdater;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.tf.thinkdroid.common.dex.fastole2.TFRoBinaryWrapper;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Date;

public final class SaveTask
        extends CallbackAsyncTask {

    /**
     * Supplies the temp file and the writer, and stores the saved path under session.filepath.
     */
    private DocumentSession session;

    /**
     * Posted to the UI thread once per save whatever the outcome, including invalid parameters.
     */
    private Runnable saveCallback;

    private Context context;

    private AsyncShowDoc asyncShowDoc = null;

    public SaveTask(DocumentSession session, Runnable callback, Context context, AsyncShowDoc asyncShowDoc) {
        super();
        this.session = session;
        this.saveCallback = callback;
        this.context = context;
        this.asyncShowDoc = asyncShowDoc;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return saveDocument(params);
    }

    /**
     * params are the ShowDoc, the target path and an optional backup flag that defaults to true. A
     * missing document or a non-String path becomes an IllegalArgumentException result rather than
     * a throw. Returns the writer's status on success and null on any failure.
     */
    private Integer saveDocument(Object... params) {
        ShowDoc showDoc = null;
        String filePath = null;
        boolean backUp = true;
        if (params.length > 1 && params[0] instanceof ShowDoc) {
            showDoc = (ShowDoc)params[0];
            if (params[1] instanceof String) {
                filePath = (String)params[1];
                if (params.length > 2 && params[2] instanceof Boolean) {
                    backUp = (Boolean)params[2];
                }
            }
        }

        // params 가 옳지 않으면...
        Object result;
        if (showDoc == null || filePath == null) {
            result = new IllegalArgumentException("Document and file path should be specified.");
        } else {
            // check DRM
            boolean isDRM = false;
            // Without an AsyncShowDoc the file is treated as having no DRM restriction.
            if (asyncShowDoc != null) {
                isDRM = asyncShowDoc.getDrmRestriction("drm_file", false);
            }

            // Properties are updated only for files without a DRM restriction; DRM files keep
            // their stored dates, revision and statistics.
            if (!isDRM) {

                ShowDocumentProperties docProps = showDoc.getDocumentProperties();
                Object[] docInfo = DocumentPropertiesUpdater.getStatistics(showDoc);

                // set modified date to the document properties before creating context.
                if (docProps != null) {

                    // update modified date and revision
                    long curtime = System.currentTimeMillis();
                    docProps.setModified(new Date(curtime));
                    String userName = UserInformationProfileManager.getManager().getUsername();
                    docProps.setLastModifiedBy(userName);
                    // A missing revision counts as 0, so the first save writes revision 1.
                    Integer revision = docProps.getRevision();
                    if (revision == null) {
                        revision = 0;
                    }
                    docProps.setRevision(revision + 1);

                    // update total time
                    BigInteger curTime = docProps.getTotalTime();
                    if (curTime == null) {
                        curTime = BigInteger.ZERO;
                    }
                    // The editing time in milliseconds is divided by MILLISECOND_TO_MINUTE with
                    // long division, which drops any remainder, and is added to the stored total;
                    // a null total counts as zero.
                    BigInteger totalTime = curTime.add(BigInteger.valueOf(showDoc.getEditingTime()
                            / DocumentDateConverter.MILLISECOND_TO_MINUTE));
                    // A total at or above Integer.MAX_VALUE is reset to zero instead of being
                    // stored.
                    docProps.setTotalTime(totalTime.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) >= 0 ? BigInteger.ZERO : totalTime);
                    showDoc.setTimeAsCurrentTime();

                    // update doc info
                    docProps.setWords((Integer)docInfo[2]);
                    docProps.setSlides((Integer)docInfo[0]);
                    docProps.setParagraphs((Integer)docInfo[1]);
                    docProps.setNotes((Integer)docInfo[3]);
                    docProps.setHiddenSlides((Integer)docInfo[4]);
                    docProps.setMMClips((Integer)docInfo[5]);
                    docProps.setPresentationFormat((String)docInfo[6]);
                }
            }

            // set creator name.
            DocumentContext context = DocumentContext.getContext(showDoc);
            // Only new documents get a creator name, taken from the user profile when a profile
            // manager exists; this step also runs for DRM files.
            if (context.isNewFile()) {
                UserInformationProfileManager manager = UserInformationProfileManager.getManager();
                if (manager != null) {
                    String userName = manager.getUsername();
                    showDoc.getDocumentProperties().setCreator(userName);
                }
            }

            File dest = new File(filePath);
            File bakFile = null;

            // Backup naming example: /sd/deck.pptx becomes /sd/deck.bak.pptx, and a path without a
            // dot gets .bak appended. A failed copy is only printed, and the save goes on without
            // a backup.
            if (backUp && dest.exists()) {
                try {

                    int idx = filePath.lastIndexOf(".");
                    File backup = new File((idx >= 0) ? (filePath.substring(0, idx) + ".bak" + filePath.substring(idx)) : (filePath + ".bak"));
                    FileUtils.copyFile(dest, backup);
                    // The backup takes the current time as its modification time rather than
                    // keeping the copied file's time.
                    backup.setLastModified(System.currentTimeMillis());
                    bakFile = backup;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Writing goes to a session temp file, so the target stays untouched if the writer
            // fails.
            File tempFile = session.createTempFile();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tempFile);
                result = this.save(showDoc, fos, filePath);
            } catch (Exception ex) {
                result = ex;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if (isDRM) {
                // the DRM source is the backup, else the session's original file
                if (bakFile == null) {
                    // session.filepath, set after an earlier successful move, is preferred;
                    // without it the path is derived from the session's file binary.
                    Object sessionObj = session.get("session.filepath");
                    if (sessionObj != null) {
                        bakFile = new File((String)sessionObj);
                        System.out.println(">> get DRM source path : " + sessionObj);
                    } else {
                        bakFile = new File(getFilePath(session));
                    }
                }
                ThinkdroidDRMHandler.getInstance().applyDRMFile(tempFile, bakFile);
            }

            try {
                // The target is replaced only after a successful write; a move error is reported
                // as the result, since the target was not replaced.
                if (result instanceof Integer) {
                    FileUtils.move(tempFile, dest);

                    // reset session file path
                    session.put("session.filepath", dest.getCanonicalPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = e;
            }
        }

        // The callback runs before the outcome is published, for success and failure alike.
        if (saveCallback != null) {
            Activity a = (Activity)context;
            a.runOnUiThread(saveCallback);
        }

        // Only an Integer counts as success; any Throwable is published as one ShowFilterEvent,
        // which SaveHandler stores as the error.
        Integer saveResult = null;
        if (result instanceof Integer) {
            saveResult = (Integer)result;
        } else if (result instanceof Throwable) {
            ShowFilterEvent event = new ShowFilterEvent((Throwable)result);
            publishProgress(new ShowFilterEvent[]{event});
        }
        return saveResult;
    }

    /**
     * Turns the session's file binary into a file URI, decodes it and canonicalizes it through
     * XFile, returning null if canonicalization fails; the session binary must be a FileRoBinary.
     */
    private static String getFilePath(DocumentSession session) {
        String uriStr = Uri.decode(Uri.fromFile(((FileRoBinary)session.getBinary()).getFile()).toString());
        XFile xf = new XFile(uriStr);
        String retString = null;
        try {
            retString = xf.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * Picks the writer from the filter type of the target path, sets the TFRoBinaryWrapper copy
     * flag for saving, and writes the whole document to the stream. The status is 0 whenever write
     * returns, and any exception goes to the caller.
     */
    private Object save(ShowDoc showDoc, OutputStream outputStream, String filePath) throws Exception {

        Object result;
        int documentFilterType;

        documentFilterType = ShowFileFormat.getDocumentFilterType(filePath);
        IShowWriter showWriter = ShowWriterFactory.createWriter(session, documentFilterType);
        if (showWriter != null)
            showWriter.setShowDoc(showDoc);

        int saveStatus = 0;

        try {
            TFRoBinaryWrapper.setCopyFlagForSave(true);
            showWriter.write(outputStream, filePath, documentFilterType);
            result = saveStatus;
        } catch (Exception e) {
            throw e;
        }

        return result;

    }
}
