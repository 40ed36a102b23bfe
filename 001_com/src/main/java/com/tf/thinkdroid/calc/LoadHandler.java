/*
 * Connects a LoadTask to the activity. handle() registers itself as the task's status listener and
 * then starts the load, asks for a password, or replays a status the task has already reached. The
 * callbacks then set up the view with the book, show the password dialogs, or open the error
 * screen. The constructor reserves memory: a large int array, a softly held smaller one and, on
 * SDK 9 and later, a drawable. That reserve is dropped when loading finishes or runs out of
 * memory, followed by a collection request. The canceled and suspended flags decide what an
 * approved password does, and dispose drops the activity and task references.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.IImportListener;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.common.dialog.InputDialog;

import java.lang.ref.SoftReference;

final class LoadHandler implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,
		LoadTask.StatusListener, InputDialog.ApprovalListener {

	private CalcViewerActivity activity;

	private LoadTask loadTask;

	/** To provide more memory **/
	@SuppressWarnings("unused")
	private int[] dummy;
	@SuppressWarnings("unused")
	private SoftReference<int[]> softReference;
	/**
	 * canceled is set by onCancel and suspended by suspend; both are read only in onTextApproved.
	 */
	private boolean canceled, suspended;
	
	private BitmapDrawable dummyBitmap = null;

	LoadHandler(CalcViewerActivity activity, LoadTask loadTask) {
		this.activity = activity;
		this.loadTask = loadTask;
		// 1,024,000 ints (about 4 MB) are held strongly, plus a tenth of that (102,400 ints) held
		// softly. The strong array and the bitmap are released in onLoadFailed on OutOfMemoryError
		// and at the end of onLoaded.
		int count = 1024000;
		this.dummy = new int[count];

		this.softReference = new SoftReference<int[]>(new int[count / 10]);
		// Below SDK 9 dummyBitmap stays null, and the release code skips it.
		if(Build.VERSION.SDK_INT >= 9) {
			dummyBitmap = (BitmapDrawable)activity.getResources().getDrawable(R.drawable.overscroll_glow);
		}
	}

	/**
	 * The activity null check lets this run after dispose without touching the activity.
	 */
	private void cancelActivity() {
		removeLoaderDialogs();
		if (activity != null) activity.finish();
	}

	@SuppressWarnings("unchecked")
	private void removeLoaderDialogs() {
		if (activity != null) {
			activity.removeDialog(CalcViewerActivity.DIALOG_PASSWORD);
			
			if(activity.getActionbarManager() != null){
				activity.setActionbarProgressIndicator(false); 
			}
		}
	}

	final void dispose() {
		this.activity = null;
		this.loadTask = null;
	}

	/**
	 * Registering the listener before reading the status means a load that ends afterwards reports
	 * to this handler. While the task is running (222) nothing more is done.
	 */
	final void handle() {
		final CalcViewerActivity activity = this.activity;
		final LoadTask task = this.loadTask;
		
		if(activity.getActionbarManager() != null){
			activity.setActionbarProgressIndicator(true);
		}
		
		// Don't do anything if already loading.
		task.setStatusListener(this);
		if (!task.isRunning()) {
			// 111 is the task's initial status, meaning no run has started yet.
			if (task.isStatus(111)) {
				// A task that has not started asks for the password first when the activity
				// carries FLAG_PWD_REQUIRED.
				if (activity.isStatus(CalcViewerActivity.FLAG_PWD_REQUIRED)) {
					onPasswordRequired();
				} else {
					task.startNewThread();
				}
			} else {
				// A status the task has already reached is replayed through the same callback that
				// LoadTask.FireTask would call for it.
				switch (task.getStatus()) {
					case 333:
						onLoaded(task.getResult());
						break;
					case 444:
						onLoadFailed(task.getProblem());
						break;
					case 555:
						onPasswordRequired();
						break;
					case 666:
						onIncorrectPassword();
						break;
				}
			}
		}
	}

	/**
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	public final void onCancel(DialogInterface dialog) {
		// Remembered so that a password approved later finishes the activity instead of restarting
		// the load.
		this.canceled = true;
		cancelActivity();
	}

	/**
	 * @see com.tf.thinkdroid.calc.LoadTask.StatusListener#onIncorrectPassword()
	 */
	public final void onIncorrectPassword() {
		activity.addStatus(CalcViewerActivity.FLAG_PWD_INCORRECT);
		activity.showDialog(CalcViewerActivity.DIALOG_PASSWORD_INCORRECT);
	}

	/**
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The back key cancels the same way as onCancel. Other keys return false, so the dialog
		// handles them.
		boolean retValue = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.onCancel(dialog);
				retValue = true;
				break;
		}
		return retValue;
	}

	/**
	 * @see com.tf.thinkdroid.calc.LoadTask.StatusListener#onLoadFailed(java.lang.Throwable)
	 */
	public final void onLoadFailed(Throwable t) {
		// When memory runs out, the reserve is freed, a message is shown and the book read so far
		// is still opened. Any other failure goes to the error screen.
		if (t instanceof OutOfMemoryError) {
			
			dummy = null;
			if(dummyBitmap != null){
				dummyBitmap.getBitmap().recycle();
				dummyBitmap = null;
			}
			
			System.gc();
			
			activity.showOutOfMemoryError(activity.getResources().getString(
					R.string.tfcalc), false);

			activity.continueOutOfMemoryView();

			// getBook() returns the book that LoadTask.run set on the activity before reading, so
			// it holds whatever was read.
			onLoaded(activity.getBook());
		} else {
			activity.startOpenErrorActivity(t);
		}
		removeLoaderDialogs();
	}

	/**
	 * @see com.tf.thinkdroid.calc.LoadTask.StatusListener#onLoaded(com.tf.cvcalc.doc.CVBook)
	 */
	public final void onLoaded(CVBook model) {
		CVBook book = model;
		// Each import listener is told allLoaded once, and the list is then set to null.
		for (IImportListener importListener : book.importListeners) {
			importListener.allLoaded();
		}
		book.importListeners = null;
		try {
			int count = book.getSheetCount();
			for (int i = 0; i < count; i++) {
				CVSheet sheet = book.getSheet(i);
				// A frozen split is kept only if one axis shows it. For columns that means x > 0,
				// getLeftCol() < x and getColLeft() >= x, and rows are checked the same way. For
				// example, x = 3, left column 0 and col-left 5 give 0 < 3 and 5 >= 3, so the split
				// is kept. With neither axis visible, the freeze is removed and the split reset to
				// 0,0.
				if (sheet.isFrozen()) {
					int y = sheet.getY(), x = sheet.getX();
					boolean isVisibleX = x > 0 && sheet.getLeftCol() < x
							&& sheet.getColLeft() >= x;
					boolean isVisibleY = y > 0 && sheet.getTopRow() < y
							&& sheet.getRowTop() >= y;
					if (!isVisibleX && !isVisibleY) {
						sheet.setFrozen(false);
						sheet.setX(0);
						sheet.setY(0);
					}
				}
			}
		} catch (Exception e) {
			// A failure while adjusting sheets opens the error screen and stops before the view is
			// set up.
			activity.startOpenErrorActivity(e);
			return;
		}
		activity.initViewAfterLoading(model);
		// Announced as an "activeBook" change from null to the model; the event is recycled once
		// propertyChange returns.
		CVMutableEvent evt = CVMutableEvent.obtain(this, "activeBook", null, model);
		activity.propertyChange(evt);
		evt.recycle();

		removeLoaderDialogs();
		
		activity.onLoadCompleted();

		dummy = null;
		if(dummyBitmap != null){
			dummyBitmap.getBitmap().recycle();
			dummyBitmap = null;
		}
		
		System.gc();
	}

	/**
	 * @see com.tf.thinkdroid.calc.LoadTask.StatusListener#onPasswordRequired()
	 */
	public final void onPasswordRequired() {
		activity.showDialog(CalcViewerActivity.DIALOG_PASSWORD);
	}

	/**
	 * @see com.tf.thinkdroid.common.dialog.InputDialog.ApprovalListener#onTextApproved(java.lang.String)
	 */
	public final void onTextApproved(String text) {
		// setPassword writes to the reader that the task created on its first run, and
		// startNewThread runs the task again with it.
		if (!this.suspended) {
			if (this.canceled) {
				cancelActivity();
			} else {
				// Send the password.
				this.loadTask.setPassword(text);
				this.loadTask.startNewThread();
			}
		}
	}

	/**
	 * Suspends this handler.
	 */
	final void suspend() {
		// Save the suspended flag.
		this.suspended = true;
		// The flag blocks only onTextApproved; the task callbacks still run.
		removeLoaderDialogs();
	}
}
