/*
 * Sends the workbook to an external print activity by one of three routes. An unmodified file in
 * an accepted format is handed over directly. An accepted format or new document is first saved to
 * a temporary copy. Otherwise the active sheet is rendered into page files in a fresh transient
 * directory by a SheetWritingTask. In PRINT_OUTPUT mode a call launches intentFromPrint instead,
 * and isPrintable is false while a save or rendering is running. onSaveFinished and Handler reset
 * both fields when the work ends, and any exception in doIt shows a purchase dialog.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.ProgressDialog;
import android.content.Intent;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.action.SheetWritingTask;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.concurrent.TaskListener;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.PrintUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class EditorPrintAction extends AbstractSave {

	/**
	 * These are the two values of mode: PRINT_SETTING prepares the document, and PRINT_OUTPUT
	 * launches intentFromPrint.
	 */
	public static int PRINT_SETTING = 0;
	public static int PRINT_OUTPUT = 1;
	/**
	 * Set through setIntentFromPrint and started with request code 7369332 once preparation is
	 * done.
	 */
	private Intent intentFromPrint;
	/**
	 * While this is false, doIt in PRINT_OUTPUT mode only shows the progress dialog, and the
	 * completion callbacks launch the intent later.
	 */
	private boolean isPrintable = true;
	private ProgressDialog progressDialog;
	/**
	 * Refers to the running render task and is cleared by Handler when the task ends or is
	 * cancelled.
	 */
	SheetWritingTask task;
	private int mode = PRINT_SETTING;
	private long time;

	public EditorPrintAction(TFActivity activity, int groupId, int type) {
		super(activity, R.id.calc_menu_print, R.string.print);
	}

	/**
	 * Creates one empty placeholder file per page, named calc_0.png to calc_(page-1).png. For
	 * example, page 3 gives calc_0.png, calc_1.png and calc_2.png. It stops at the first file that
	 * cannot be opened.
	 */
	private static void createFiles(int page, String dirName) {
		for (int i = 0; i < page; i++) {
			File file = new File(dirName, "calc" + "_" + i + ".png");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (Exception e) {
				return;
				// Really not expected.
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ioe) {
					}
				}
			}
		}
	}

	@Override
	protected final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected final void doIt(Extras extras) {
		CalcViewerActivity activity = getActivity();
		try {
			PrintUtils.isPrintable(activity);

			if (mode == PRINT_OUTPUT) {
				if (isPrintable) {
					getActivity().startActivityForResult(intentFromPrint, 7369332);
					mode = PRINT_SETTING;
				} else {
					showProgressDialog(null);
				}
			} else {
				DocumentContext context = activity.getDocumentContext();

				String filePath = context.getFilePath();
				boolean isNewFile = context.isNewFile();
				int filterType = context.getFilterType();

				// A new document is always saved with filter type 254 and counts as dirty.
				if (isNewFile) {
					filterType = 254;
				}

				boolean isDirty = context.isModified();
				isDirty |= isNewFile;

				boolean isValid = false;

				// the document can be handed to the printer as is only for these filter types
				if (filterType == 252 || filterType == 254) {
					isValid = true;

					// Type 254 is accepted only when the path's extension is XLSX in any case, so
					// "book.xlsx" passes and "book.xls" does not.
					if (filterType == 254 &&
							!context.getFilePath().substring(filePath.lastIndexOf('.') + 1).
							toUpperCase().equals(new String("XLSX"))) {
						isValid = false;
					}
				}

				if (!isDirty && isValid) {
					File file = new File(filePath);
					isPrintable = true;

					// If the file is missing from disk, control falls through and a temporary copy
					// is saved instead.
					if (file.exists()) {
						String ext = filePath.substring(filePath.lastIndexOf('.') + 1);
						String type = PrintUtils.getMimeTypeFromExtension(ext);

						Intent intent = PrintUtils.createPrintIntent(file, type, false);

						activity.startActivityForResult(intent, 6516850);

						return;
					}
				}

				String fileName = activity.getDocumentFileName();
				String tempDirName = null;

				// The copy is saved in the transient directory under the document's file name.
				// isPrintable stays false until onSaveFinished.
				if (isValid || isNewFile) {
					String temp = DocumentContext.getDocumentSessionFrom(activity.getBook()).getTransientDir() + "/"
							+ fileName;

					isPrintable = false;
					save(filterType, temp, null);

					File dir = new File(temp);
					String ext = temp.substring(temp.lastIndexOf('.') + 1);
					String type = PrintUtils.getMimeTypeFromExtension(ext);

					activity.startActivityForResult
							(PrintUtils.createPrintIntent(dir, type, true), 6516850);
				} else {
					isPrintable = false;

					CalcViewerActivity tempActivity = getActivity();
					showProgressDialog(null);

					// The current time in milliseconds names a new subdirectory under "image". If
					// that directory already exists or can't be created or written, an
					// IllegalStateException goes to the catch below.
					long l = System.currentTimeMillis();
					String name = "image" + File.separator + l;
					File directory = new File(DocumentContext.getDocumentSessionFrom(tempActivity.getBook()).getTransientDir(), name);

					if (directory.exists()) {
						throw new IllegalStateException("The directory already exists: " + directory);
					}

					final boolean created = directory.mkdirs();
					if (!created) {
						throw new IllegalStateException("Cannot create a directory: " + directory);
					}

					final boolean writable = directory.canWrite();
					if (!writable) {
						throw new IllegalStateException("Not allowed to write to the directory: " + directory);
					}

					tempDirName = directory.getAbsolutePath();
					SheetWritingTask t = new SheetWritingTask();
					t.addListener(new Handler(this, tempDirName));
					t.setType(1);
					t.setPrefix("calc" + "_");

					CVSheet sheet = getActivity().getBook().getActiveSheet();
					int maxRow = sheet.getLastRow();
					int maxCol = sheet.getLastCellCol();

					// Pages are counted for the range from (0, 0) to the sheet's last row and last
					// cell column.
					int page = t.calculatePagesCount(new CVRange(0, 0, maxRow, maxCol), sheet);
					createFiles(page, tempDirName);
					// Sheet rendering runs as a task once the placeholders exist; Handler restores
					// state when it ends.
					t.execute(tempActivity, tempDirName, Boolean.FALSE, 0, 0);

					tempActivity.startActivityForResult(PrintUtils.createPrintIntent(tempDirName, tempActivity.getDocumentFileName()),
															6516850);
					// The task is stored so that Handler can clear it when rendering ends.
					this.task = t;
				}
			}
		} catch (Exception e) {
			// Any exception in the steps above ends here, and the purchase dialog is shown with
			// argument 2.
			MarketUtils.showPurchaseDialog(activity, 2);
		}
	}

	@Override
	protected final boolean isPrintable() {
		return true;
	}

	@Override
	protected final void onSaveFinished(boolean isSuccess) {
		dismissProgressDialog();
		super.onSaveFinished(isSuccess);

		if (mode == PRINT_OUTPUT) {
			getActivity().startActivityForResult(intentFromPrint, 7369332);
			mode = PRINT_SETTING;
		} else {
			isPrintable = true;
		}
	}

	public final void setIntentFromPrint(Intent intent) {
		intentFromPrint = intent;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected final void showProgressDialog(String title) {
		CalcEditorActivity activity = getActivity();

		ProgressDialog dialog = this.progressDialog;
		if (dialog == null) {
			dialog = new ProgressDialog(activity) {
				@Override
				public final void onBackPressed() {
					getActivity().showToastMessage(getActivity().getString(R.string.msg_cannot_cancel_save));
				}
			};
			dialog.setIndeterminate(true);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);

			this.progressDialog = dialog;
		}

		dialog.setMessage(getActivity().getString(R.string.prepare_print));
		dialog.setTitle(R.string.tfcalc);
		dialog.show();

		time = System.currentTimeMillis();
	}

	/**
	 * Listens to the render task. As an inner class it also reads and sets mode, intentFromPrint
	 * and isPrintable on the enclosing action. On completion it takes the same steps as
	 * onSaveFinished.
	 */
	final class Handler extends TaskListener.Adapter<Integer, Object> {

		private final EditorPrintAction editprintAction;
		private final String directory;

		Handler(EditorPrintAction editprintAction, String directory) {
			this.editprintAction = editprintAction;
			this.directory = directory;
		}

		@Override
		public final void onCancelled() {
			// Cancellation clears only the task reference, leaving the dialog and isPrintable as
			// they are.
			editprintAction.task = null;
		}

		@Override
		public final void onPostExecute(Object result) {
			editprintAction.task = null;

			dismissProgressDialog();

			getActivity();

			if (mode == PRINT_OUTPUT) {
				getActivity().startActivityForResult(intentFromPrint, 7369332);
				mode = PRINT_SETTING;
			} else {
				isPrintable = true;
			}
		}

		@Override
		public final void onPreExecute() {
		}

		@Override
		public final void onProgressUpdate(Object[] param) {
		}
	}
}
