/*
 * Prints the active sheet in one of two ways: it sends the document file itself to the system
 * print intent, or it renders the sheet to PNG page images in a fresh temporary folder and hands
 * that folder to the print intent. Rendering runs in a SheetWritingTask. Its Handler listener
 * clears the task, dismisses the progress dialog and sets isPrintable back to true. Outside code
 * sets mode and intentFromPrint through setMode and setIntentFromPrint, so a later doIt call in
 * PRINT_OUTPUT mode launches that intent, at once or from onPostExecute if rendering is still
 * running. Any exception in doIt ends in the purchase dialog.
 */
package com.tf.thinkdroid.calc.action;

import android.app.ProgressDialog;
import android.content.Intent;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.concurrent.TaskListener;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.PrintUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PrintAction extends CalcViewerAction {

	/**
	 * Mode values read by doIt and the Handler: PRINT_SETTING prepares the print, PRINT_OUTPUT
	 * launches intentFromPrint.
	 */
	public static int PRINT_SETTING = 0;
	public static int PRINT_OUTPUT = 1;
	
	private Intent intentFromPrint; 
	private int mode = PRINT_SETTING;
	
    public PrintAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_print);
    }

    SheetWritingTask task;
    /**
     * False from the moment rendering starts until onPostExecute; while it is false, a
     * PRINT_OUTPUT request waits behind the progress dialog.
     */
    private boolean isPrintable = true;
    
	/**
	 * Creates empty files "clac_0.png" up to "clac_<pageCount-1>.png" in folder; 3 pages give
	 * clac_0, clac_1 and clac_2. The names match the task's "clac_" prefix, and the loop stops at
	 * the first file that cannot be opened.
	 */
	private static void createFiles(int pageCount, String folder) {
	    for (int i = 0; i < pageCount; i++) {
	        File f = new File(folder, "clac_" + i + ".png");
	        FileOutputStream out = null;
	        try {
	            out = new FileOutputStream(f);
	        }
	        catch (Exception e) {
	            return;
	        }
	        try {
	            out.close();
	        }
	        catch (IOException e) {
	            // ignore
	        }
	    }
	}

    private ProgressDialog progressDialog;
    
    /**
     * Reuses the current dialog or builds one whose back key shows a cannot-cancel toast instead
     * of closing it.
     */
    private void showProgressDialog() {
        CalcViewerActivity it = this.getActivity();
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(it) {
			    @Override
			    public void onBackPressed() {
			        getActivity().showToastMessage(getActivity().getString(R.string.msg_cannot_cancel_save));
			    }
			    
			};
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            this.progressDialog = progressDialog;
        }

        progressDialog.setMessage(this.getActivity().getString(R.string.prepare_print));
        progressDialog.setTitle(R.string.tfcalc);
        progressDialog.show();

        time = System.currentTimeMillis();
    }

    /**
     * Clearing the field makes the next showProgressDialog build a new dialog.
     */
    protected final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
    
    @Override
    protected final void doIt(Extras extras) {
        CalcViewerActivity activity = this.getActivity();
        try {
            // throws when printing is not available
            PrintUtils.isPrintable(activity);
                
            // In PRINT_OUTPUT mode with pages already rendered, the pending intentFromPrint is
            // launched under request code 7369332 and the mode returns to PRINT_SETTING. Otherwise
            // the progress dialog is shown and onPostExecute launches the intent later.
            if(mode == PRINT_OUTPUT) {
                if (isPrintable) {
                	getActivity().startActivityForResult(intentFromPrint, 7369332);
                    mode = PRINT_SETTING;
                } else {
                	showProgressDialog();
                }
            } else {
                DocumentContext documentContext = activity.getDocumentContext();
                String filePath = documentContext.getFilePath();

                int filterType = documentContext.getFilterType();
                // Only filter types 252 and 254 may print the original file, and 254 only when the
                // extension upper-cases to XLSX: "report.xlsx" passes, while "report.xlsm" falls
                // back to rendering.
                boolean printSystem = (filterType == 252 || filterType == 254);
                if (printSystem) {
                    if ((filterType == 254) && !documentContext.getFilePath().substring(
                            filePath.lastIndexOf('.') + 1).toUpperCase().equals(new String("XLSX"))) {
                        printSystem = false;
                    }
                }

                if (printSystem) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        String mimeType = PrintUtils.getMimeTypeFromExtension(filePath.substring(filePath
                                .lastIndexOf('.') + 1));
                        Intent intent = PrintUtils.createPrintIntent(file, mimeType, false);
                        activity.startActivityForResult(intent, 6516850);
                        return;
                    }
                }

                CalcViewerActivity it = this.getActivity();
                showProgressDialog();

                // This local time shadows the field; the folder is image/<millis> under the
                // session's transient directory.
                long time = System.currentTimeMillis();
                String name = "image" + File.separator + time;
                File baseDir = new File(DocumentContext.getDocumentSessionFrom(it.getBook()).getTransientDir());
                File dir = new File(baseDir, name);
                // A folder that already exists, cannot be created or cannot be written throws
                // IllegalStateException, which the outer catch turns into the purchase dialog.
                if (dir.exists()) {
                    throw new IllegalStateException("The directory already exists: " + dir);
                }
                if (dir.mkdirs() == false) {
                    throw new IllegalStateException("Cannot create a directory: " + dir);
                }

                if (dir.canWrite() == false) {
                    throw new IllegalStateException("Not allowed to write to the directory: " + dir);
                }

                String folderPath = dir.getAbsolutePath();

                {
                    SheetWritingTask task = new SheetWritingTask();
                    task.addListener(new Handler(this, folderPath));
                    int type = 1;
                    task.setType(type);
                    task.setPrefix("clac_");
                    // The page count is computed and placeholders are created on this thread
                    // before rendering runs asynchronously.
                    CVSheet sheet = getActivity().getBook().getActiveSheet();
                    int row = sheet.getLastRow();
                    int col = sheet.getLastCellCol();

                    // Pages are counted over the range from the first cell to the last row and
                    // last used column of the active sheet.
                    int count = task.calculatePagesCount(new CVRange(0, 0, row, col), sheet);
                    createFiles(count, folderPath);
                    // Cleared before execute so that a PRINT_OUTPUT call arriving during rendering
                    // waits for onPostExecute.
                    isPrintable = false;
                    task.execute(it, folderPath, false, Integer.valueOf(0), Integer.valueOf(0));
                    // The print intent is started right away with the folder while rendering is
                    // still running.
                    Intent intent = PrintUtils.createPrintIntent(folderPath, it.getDocumentFileName());
                    it.startActivityForResult(intent, 6516850);

                    this.task = task;
                }
            }
        } catch (Exception e) {
            MarketUtils.showPurchaseDialog(activity, 2);
        }
    }
    
    private long time;
    
    /**
     * Task listener that holds the owning action and the output folder; as an inner class it also
     * reaches the action's fields directly.
     */
    final class Handler extends TaskListener.Adapter<Integer, Object> {
        private final PrintAction printAction;
        private final String directory;

        Handler(PrintAction printAction, String path) {
            this.printAction = printAction;
            this.directory = path;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Object[] arg) {
        }

        @Override
        public void onCancelled() {
            this.printAction.task = null;
        }

        @Override
        public void onPostExecute(Object arg) {
            this.printAction.task = null;
            
            dismissProgressDialog();
            getActivity();
            
            isPrintable = true;
            // Launches a print request that arrived while rendering, then resets to PRINT_SETTING
            // so the request fires only once.
            if(mode == PRINT_OUTPUT) {
                getActivity().startActivityForResult(intentFromPrint, 7369332);
                mode = PRINT_SETTING;
            }
        }
    }

	/**
	 * Stores the intent that doIt or onPostExecute launches in PRINT_OUTPUT mode.
	 */
	public void setIntentFromPrint(Intent intent) {
		intentFromPrint = intent;
	}

	public void setMode(int printSetting) {
		mode = printSetting;
	}
}
