/*
 * Prints the editor's document through an external print app, and offers a purchase dialog instead
 * when that app is not installed. doIt builds the print intent and starts it with one request
 * code. startPrint receives an intent, makes the same decisions again and launches it with another
 * request code. Supported formats, other than modified txt files, are sent as files: unchanged
 * files go directly, while modified, new or filter-type-103 documents go as a docx copy that the
 * Save action writes first. Everything else is printed as images of the rendered pages.
 */
package com.tf.thinkdroid.write.editor.action;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.viewer.action.ShowPrintDialog;

import java.io.File;

public final class EditorPrintAction extends ShowPrintDialog {

    public EditorPrintAction(WriteActivity activity, int id) {
        super(activity, R.id.write_action_show_print_dialog);
    }

    /**
     * The app counts as installed when PackageManager returns package info for its fixed package
     * name; NameNotFoundException means it is absent.
     */
    private static boolean checkInstallPrintApp(WriteEditorActivity activity) {
        boolean bInstall = false;

        try {
            activity.getPackageManager().getPackageInfo("com.softwareimaging.seltatec", 0);
            bInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            bInstall = false;
        }
        return bInstall;
    }

    @Override
    protected final void doIt(Extras extra) {
        WriteEditorActivity activity = (WriteEditorActivity) getActivity();

        if (!checkInstallPrintApp(activity)) {
            MarketUtils.showPurchaseDialog(activity, 2);
        } else {
            DocumentContext documentContext = activity.getDocumentContext();
            String docPath = documentContext.getFilePath();
            int filterType = documentContext.getFilterType();
            // The extension is the text after the last dot. Without a dot, lastIndexOf gives -1
            // and the whole path is used: "a/b.docx" gives "docx", while "notes" stays "notes".
            int extIdx = docPath.lastIndexOf('.');
            String docType = docPath.substring(extIdx + 1);
            boolean isSupported = isSupportedFilterType(filterType, docType);
            // A file copy is needed when the document is modified, new, or of filter type 103.
            boolean isSave = (documentContext.isModified() || documentContext.isNewFile() || filterType == 103);
            // A modified txt document is never sent as a file; it falls through to the page-image
            // branch.
            boolean isNoTxtSave = (documentContext.isModified() && docType.equals("txt"));
            Intent intent = null;
            String title = activity.getFileName();
            if (isSupported && !isNoTxtSave) {
                // Modified or new documents are printed from a docx copy
                if (isSave) {
                    // The copy is named after the document title, placed under the external
                    // directory, and sent with the docx MIME type.
                    String path = FileUtils.getExtDir() + ".seltatec/" + title;
                    String mimeType = PrintUtils.getMimeTypeFromExtension("docx");
                    intent = PrintUtils.createPrintIntent(new File(path), mimeType, true);
                } else {
                    // An unchanged file is sent as is, with the MIME type taken from its own
                    // extension.
                    int index = docPath.lastIndexOf('.');
                    String type = docPath.substring(index + 1);
                    String mimeType = PrintUtils.getMimeTypeFromExtension(type);
                    intent = PrintUtils.createPrintIntent(new File(docPath), mimeType, false);
                }
                // Both branches launch with the same request code, which is distinct from the one
                // startPrint uses.
                activity.startActivityForResult(intent, 6516850);
            } else {
                // print rendered page images
                int pageCount = activity.getRootView().getDocumentView().getViewCount();
                // The page count is the number of child views of the document view, and it is
                // passed to createTempFiles before the intent is built from the inherited
                // mImagePath.
                createTempFiles(activity, pageCount);
                intent = PrintUtils.createPrintIntent(mImagePath, title);
                activity.startActivityForResult(intent, 6516850);
            }
        }
    }

    @Override
    public final void startPrint(final Intent intent) {
        final WriteEditorActivity activity = (WriteEditorActivity) getActivity();

        // Recomputes the same flags as doIt from the current document context, so the two methods
        // must stay in step.
        DocumentContext documentContext = activity.getDocumentContext();
        String docPath = documentContext.getFilePath();
        int filterType = documentContext.getFilterType();
        int extIdx = docPath.lastIndexOf('.');
        String docType = docPath.substring(extIdx + 1);
        boolean isSupported = isSupportedFilterType(filterType, docType);
        boolean isSave = (documentContext.isModified() || documentContext.isNewFile() || filterType == 103);
        boolean isNoTxtSave = (documentContext.isModified() && docType.equals("txt"));
        String title = activity.getFileName();
        if (isSupported && !isNoTxtSave) {
            // Modified or new documents are saved as docx before printing
            if (isSave) {
                String path = FileUtils.getExtDir() + ".seltatec/" + title;

                // The launch is wrapped in a Runnable and handed to printSave with the target
                // path, so the save action decides when the print app starts.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivityForResult(intent, 7369332);
                    }
                };
                
                Save saveAction = (Save) activity.getAction(R.id.write_action_save);
                saveAction.printSave(path, runnable);
            } else {
                activity.startActivityForResult(intent, 7369332);
            }
        } else {
            // print rendered page images
            int pageCount = activity.getRootView().getDocumentView().getViewCount();
            // Page images are written through the inherited startImageWritingPrint along with the
            // given intent.
            startImageWritingPrint(pageCount, intent);
        }
    }
}
