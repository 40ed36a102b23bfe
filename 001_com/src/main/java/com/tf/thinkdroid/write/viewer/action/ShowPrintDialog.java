/*
 * Starts printing the open document in one of two ways. Files that pass isSupportedFilterType go
 * into a print intent as they are; any other file gets a temporary directory of per-page PNG
 * files, and the intent holds that directory's path. startPrint checks again and either launches
 * an intent at once or renders the pages first with a PageImageWritingTask. That task has two
 * listeners: one shows a progress dialog, and the other clears the running task and then reports
 * failure or launches the stored result intent. startImageWritingPrint reads the mImagePath that
 * createTempFiles sets, so createTempFiles must run first.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.concurrent.TaskListener;
import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.PageImageWritingTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowPrintDialog extends WriteAction {
    /**
     * The running render task. It is non-null from startImageWritingPrint until the Handler
     * listener clears it on cancel or completion.
     */
    private PageImageWritingTask task;
    /**
     * Intent to launch once the page images are written; Handler.onPostExecute reads it.
     */
    protected Intent resultIntent;
    /**
     * Absolute path of the temporary image directory; null until createTempFiles succeeds.
     */
    protected String mImagePath;

    public ShowPrintDialog(WriteActivity activity, int res) {
        super(activity, res);
    }

    @Override
    protected void doIt(Extras extra) {
        WriteActivity activity = getActivity();

        DocumentContext documentContext = activity.getDocumentContext();
        String filePath = documentContext.getFilePath();
        int filterType = documentContext.getFilterType();

        Intent intent;
        boolean removeAfterSuccess = false;
        int requestCode = 6516850;

        // Takes the text after the last dot, so "/docs/a.doc" gives "doc". With no dot,
        // lastIndexOf returns -1 and the whole path is used.
        String fileExt = filePath.substring(filePath.lastIndexOf('.') + 1);
        if (isSupportedFilterType(filterType, fileExt)) {
            String mimeType = PrintUtils.getMimeTypeFromExtension(fileExt);
            intent = PrintUtils.createPrintIntent(new File(filePath), mimeType, removeAfterSuccess);
        } else {
            int pageCount = activity.getRootView().getDocumentView().getViewCount();
            createTempFiles(activity, pageCount);

            String fileName = activity.getFileName();
            intent = PrintUtils.createPrintIntent(mImagePath, fileName);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Creates a new directory print/<current millis> under the session's transient directory, then
     * one placeholder file per page, page_0.png to page_{pageCount-1}.png. With pageCount 0 only
     * the directory is made. Throws IllegalStateException if the directory already exists, cannot
     * be made or is not writable, and mImagePath stays unchanged in that case. A file that cannot
     * be created is logged and the loop moves on to the next page.
     */
    protected final void createTempFiles(WriteActivity activity, int pageCount) {
        long currentTimeMillis = System.currentTimeMillis();
        String imageDirName = "print" + File.separator + currentTimeMillis;

        final File imageDir = new File(activity.getDocumentContext().getDocumentSession().getTransientDir(), imageDirName);
        if(imageDir.exists()){
            throw new IllegalStateException("The directory already exists: " + imageDir);
        } else if(!imageDir.mkdirs()){
            throw new IllegalStateException("Cannot create a directory: " + imageDir);
        } else if(!imageDir.canWrite()){
            throw new IllegalStateException("Not allowed to write to the directory: "
                    + imageDir);
        }
        mImagePath = imageDir.getAbsolutePath();

        FileOutputStream fos = null;
        for (int page = 0; page < pageCount; page++) {
            File imageFile = new File(mImagePath, "page_" + page + ".png");
            try {
                // test if the image file is available
                if (!imageFile.exists()) {
                    try {
                        fos = new FileOutputStream(imageFile);
                        // The placeholder content is a single space byte; files that already exist
                        // are left untouched.
                        fos.write(' ');
                    } catch (FileNotFoundException e) {
                        TFLog.warn(TFLog.Category.WRITE, "Cannot create a image file : " + imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * @param filterType filter type
     * @param ext file extension
     * @return if the filter shows the document as Writer
     */
    protected static boolean isSupportedFilterType(int filterType, String ext) {
        // True for filter type 111 unless the extension is "dotx", for type 101 or 103, or for a
        // "txt" extension of any type. For example, type 111 with "dotx" returns false.
        boolean isDocx = !ext.equals("dotx") && (filterType == 111);
        boolean isDoc = (filterType == 101);
        boolean isIWorkPages = (filterType == 103);
        boolean isTxt = ext.equals("txt");

        return isDocx || isDoc || isIWorkPages || isTxt;
    }

    /**
     * Renders pages 0 to pageCount-1 at scale 1 into mImagePath, so pageCount 3 renders pages 0, 1
     * and 2. If createTempFiles has not run, mImagePath is still null and null is passed as the
     * directory.
     */
    protected final void startImageWritingPrint(int pageCount, Intent resultIntent) {

        this.resultIntent = resultIntent;

        Float scale = 1f;
        Integer sPage = 0;
        Integer ePage = Integer.valueOf(pageCount - 1);

        // Only one render may run at a time; the Handler listener resets the field when a render
        // ends.
        if (task != null)
            throw new IllegalStateException("Printing in progress.");

        WriteActivity activity = getActivity();

        PageImageWritingTask task = new PageImageWritingTask();
        task.addListener(new PrintHandler());
        task.addListener(new Handler(mImagePath));
        task.execute(activity, mImagePath, scale, sPage, ePage);
        this.task = task;
    }

    public void startPrint(Intent intent) {

        WriteActivity activity = getActivity();

        DocumentContext documentContext = activity.getDocumentContext();
        String filePath = documentContext.getFilePath();
        int filterType = documentContext.getFilterType();

        String fileExt = filePath.substring(filePath.lastIndexOf('.') + 1);
        boolean isSupportDirectly = false;

        // This direct set differs from isSupportedFilterType: type 103 takes the image path here,
        // and a "dotx" file of type 111 is sent directly.
        if(filterType == 111 ||
                filterType == 101 ||
                fileExt.equals("txt")){
            isSupportDirectly = true;
        }

        if(!isSupportDirectly) {
            int pageCount = activity.getRootView().getDocumentView().getViewCount();
            startImageWritingPrint(pageCount, intent);
        } else {
            // Uses the same request code that Handler uses after rendering, so either route
            // returns the same result.
            activity.startActivityForResult(intent, 7369332);
        }
    }

    /**
     * The dialog is created in onPreExecute, and onCancelled and onPostExecute dismiss it, so they
     * depend on onPreExecute having run.
     */
    private final class PrintHandler extends TaskListener.Adapter<Integer, Object> {
        private ProgressDialog progressDialog;

        PrintHandler() {
        }

        @Override
        public final void onPreExecute() {
            WriteActivity activity = getActivity();
            String fileName = activity.getFileName();
            String msg = activity.getString(R.string.msg_printing, fileName);
            ProgressDialog progressDialog = new TFProgressDialog(activity);
            progressDialog.setMessage(msg);
            progressDialog.setTitle(R.string.tfwrite);
            progressDialog.show();
            this.progressDialog= progressDialog;
        }

        @Override
        public final void onCancelled() {
            progressDialog.dismiss();
        }

        @Override
        public final void onPostExecute(Object result) {
            progressDialog.dismiss();
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
        }
    }

    private final class Handler extends TaskListener.Adapter<Integer, Object> {
        private final String directory;

        Handler(String directory) {
            this.directory = directory;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void onCancelled() {
            // Clearing task lets a later startImageWritingPrint call go ahead.
            task = null;
            Toast.makeText(getActivity(), R.string.msg_print_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onPostExecute(Object result) {
            task = null;

            WriteActivity activity = getActivity();
            // A Throwable result counts as failure; any other result, null included, launches the
            // stored intent.
            if ((result instanceof Throwable)) {
                Toast toast = Toast.makeText(activity, R.string.msg_print_fail, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                activity.startActivityForResult(resultIntent, 7369332);
            }
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
        }
    }
}
