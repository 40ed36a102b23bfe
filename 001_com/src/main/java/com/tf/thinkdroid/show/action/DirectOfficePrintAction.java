/*
 * Starts printing the open presentation in two phases. perform picks one of three routes and
 * launches a print intent for a result. The route depends on the file's filter type and on whether
 * the document counts as changed (edited, new, or launched with the "templatefile" extra): writing
 * placeholder slide images into a fresh transient folder, printing the file on disk as it is, or
 * targeting a copy path in the session's transient directory. requestPrint then saves to that
 * copy, renders slide images with a SlideImageWritingTask, or goes straight to the print intent.
 * imagePath and newFilePath carry state from perform into requestPrint, so perform must run first.
 */
package com.tf.thinkdroid.show.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.tf.base.TFLog;
import com.tf.show.filter.ShowFileFormat;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.doc.PrintHandler;
import com.tf.thinkdroid.show.doc.PrintSaveHandler;
import com.tf.thinkdroid.show.doc.SaveTask;
import com.tf.thinkdroid.show.doc.SlideImageWritingTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DirectOfficePrintAction extends ShowAction {

    /**
     * Non-null while a slide image rendering started by requestPrint runs;
     * DirectOfficePrintHandler sets it back to null on completion or cancel, and requestPrint
     * throws rather than start a second run while it is set. Package-private so the handler can
     * clear it.
     */
    SlideImageWritingTask task;
    /**
     * imagePath is the absolute folder path made by createFiles; newFilePath is set only on the
     * changed-document route and cleared on the image route, and requestPrint saves only when it
     * is non-null.
     */
    private String imagePath, newFilePath;


    public DirectOfficePrintAction(ShowActivity activity, int action) {
        super(activity, R.id.show_action_print);
    }

    
    @Override
    protected boolean perform(Extras extras) {
        ShowActivity activity;

        try {
            PrintUtils.isPrintable(getActivity());
            activity = getActivity();
            Show core = activity.getCore();
            String path = core.getFilePath();
            // The same change test is repeated in requestPrint, so both methods agree on whether
            // the document must be saved first.
            boolean isChanged = core.isDocumentModified() || activity.getDocumentContext().isNewFile();
            if (activity.getIntent().getBooleanExtra("templatefile", false)) {
                isChanged = true;
            }
            final int filterType = ShowFileFormat.getDocumentFilterType(path);
            // Any filter type other than 301 and 304 takes the image route, whatever isChanged
            // says.
            boolean isEmbedded = filterType != 301 && filterType != 304;
            
            if (isEmbedded) {
                String fileName = core.getFileName();
                AsyncShowDoc asyncDoc = core.getDocumentController().getAsyncShowDoc();
                int countSlide = asyncDoc.getTotalSlideCount();
                // Clearing this keeps a path left from an earlier changed-document print from
                // sending requestPrint down the save route instead of rendering images.
                newFilePath = null;
                // Must run before the intent is built, because createFiles is what sets imagePath.
                createFiles(activity, countSlide);
                Intent print = PrintUtils.createPrintIntent(imagePath, fileName);
                activity.startActivityForResult(print, 6516850);
            } else if (!isChanged) {
                File file = new File(path);
                // The extension is the text after the last '.', e.g. "/dir/a.pptx" gives "pptx";
                // with no dot, lastIndexOf returns -1 and the whole path is used.
                String ext = path.substring(path.lastIndexOf('.')+1);
                String mimeType = PrintUtils.getMimeTypeFromExtension(ext);
                Intent print = PrintUtils.createPrintIntent(file, mimeType, false);
                activity.startActivityForResult(print, 6516850);
            } else {
                String fileName = core.getFileName();
                // The copy keeps the document's own file name inside the transient directory, so
                // repeated prints of one document target the same path. Nothing is written there
                // until requestPrint runs its save.
                newFilePath = activity.getDocumentSession().getTransientDir() + "/" + fileName;
                File file = new File(newFilePath);
                String ext = newFilePath.substring(newFilePath.lastIndexOf('.')+1);
                String mimeType = PrintUtils.getMimeTypeFromExtension(ext);
                Intent print = PrintUtils.createPrintIntent(file, mimeType, true);
                activity.startActivityForResult(print, 6516850);
            }
        } catch(ActivityNotFoundException e) {
            // Reached when no installed activity handles the print intent; it is logged and a
            // purchase dialog is shown. Other exceptions, such as the IllegalStateException from
            // createFiles, are not caught here.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage());
            MarketUtils.showPurchaseDialog(getActivity(), 2);
        }
        // Returns false on every route.
        return false;
    }

    
    /**
     * Called after the user select the printer.
     * If the showDoc is modified, we have to save this before printing.
     * Otherwise, we can print the original file and print it.
     * @param print the print request
     */
    public void requestPrint(Intent print) {
        ShowActivity activity;
        // The MIME type comes from the intent handed back after printer selection and only matters
        // when no save is needed.
        String mimeType = print.getType();

        activity = getActivity();
        Show core = activity.getCore();

        boolean isChanged = core.isDocumentModified() || activity.getDocumentContext().isNewFile();
        if (activity.getIntent().getBooleanExtra("templatefile", false)) {
            isChanged = true;
        }
        
        // Saves only when the document is changed and perform took the copy route; a change made
        // after an image-route perform leaves newFilePath null, so images are rendered instead.
        if (isChanged && newFilePath != null) { // save and print
            // Handed to SaveTask, which decides when it runs; it launches the print intent under
            // the second request code.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(activity.getIntentFromPrint(), 7369332);
                }
            };
            Show showCore = activity.getCore();
            AsyncShowDoc asyncDoc = showCore.getDocumentController().getAsyncShowDoc();
            // Local copy captured by the PrintSaveHandler below, shadowing the field.
            String newFilePath = this.newFilePath;
            // The new task is stored on asyncDoc.saveTask before its listener is added and it is
            // executed.
            asyncDoc.saveTask = new SaveTask(asyncDoc.session, run, activity, asyncDoc);
            asyncDoc.saveTask.addListener(new PrintSaveHandler(asyncDoc, newFilePath));
            asyncDoc.saveTask.execute(asyncDoc.doc, newFilePath, Boolean.FALSE);
        } else {
            // Slide images are rendered for any MIME type except the two PowerPoint types, which
            // go straight to the print intent.
            if (!"application/vnd.ms-powerpoint".equals(mimeType) && 
                    !"application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
                if (task != null) {
                    throw new IllegalStateException("Printing in progress.");
                }
                
                ShowActivity show   = getActivity();
                SlideImageWritingTask task = new SlideImageWritingTask();
                AsyncShowDoc asyncDoc = show.getCore().getDocumentController().getAsyncShowDoc();
                // Two listeners: PrintHandler on the document, then DirectOfficePrintHandler,
                // which clears task and either launches printing or shows a failure toast.
                task.addListener(new PrintHandler(asyncDoc));
                
                task.addListener(new DirectOfficePrintHandler(this));
                // Renders into the folder whose path createFiles stored in imagePath.
                task.execute(show, imagePath);
                // Stored after execute; DirectOfficePrintHandler resets it when the task ends.
                this.task = task;
            } else {
                activity.startActivityForResult(activity.getIntentFromPrint(), 7369332);
            }
        }
    }

    
    /**
     * Makes a fresh folder print/<millis> under the transient directory and fills it with one
     * placeholder file per slide; each failed directory check throws IllegalStateException.
     */
    private void createFiles(ShowActivity activity, int countSlide) {
        // Two calls within the same millisecond produce the same folder name, which the exists
        // check below turns into an exception.
        String name = System.currentTimeMillis() + "";
        String path = "print" + File.separator  + name;
        
        final File folder = new File(activity.getDocumentSession().getTransientDir(), path);
        // Set before the checks, so imagePath already holds the new path even when a check throws.
        imagePath = folder.getAbsolutePath();
        
        if (folder.exists()) {
            throw new IllegalStateException("The directory already exists: " + folder);
        }
        if (!folder.mkdirs()) {
            throw new IllegalStateException("Cannot create a directory: " + folder);
        }
        if (!folder.canWrite()) {
            throw new IllegalStateException("Not allowed to write to the directory: " + folder);
        }
        
        // one placeholder file per slide
        FileOutputStream fos = null;
        // Files are named slide_0.png through slide_(countSlide-1).png; a count of 0 leaves the
        // folder empty.
        for (int i = 0; i < countSlide; i++) {
            File file = new File(imagePath, "slide_" + i + ".png");
            try {
                if (file.exists()) continue;
                fos = new FileOutputStream(file);
                // A single space byte, so each placeholder is non-empty.
                fos.write(' ');
            } catch (FileNotFoundException e) {
                TFLog.warn(TFLog.Category.SHOW, "Cannot create a image file : " + file);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Resetting matters because a skipped existing file still runs this finally block;
                // without it the previous stream would be closed again.
                fos = null;
            }
        }
    }
    
}
