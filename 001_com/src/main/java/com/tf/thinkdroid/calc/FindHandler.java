package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.widget.FinderView;

/**
 * Drives find-in-sheet from a FinderView. Each search runs on its own thread, and run() applies
 * the result on the UI thread.
 */
public class FindHandler
	implements
		FinderView.OnCloseListener,
		FinderView.OnKeyboardCloseListener,
		FinderView.OnKeyboardOpenListener,
		FinderView.OnKeywordChangeListener,
		FinderView.OnNextListener,
		Runnable {
	
	protected CalcViewerActivity activity;
	
	public FindHandler(CalcViewerActivity activity) {
		this.activity = activity;
	}
	
	public boolean findInitially(String key) {
		BookView bookView = activity.getBookView();
		// Moves the selection to the top-left visible cell so the search starts from what the user
		// sees.
		bookView.getCurrentSheet()
				.initSelection(bookView.getFirstVisibleRow(),
					bookView.getFirstVisibleCol());
		return findNext(key);
	}
	
	/**
	 * Searches from the current selection up to the last row and column the user can see.
	 */
	protected final boolean findNext(String key) {
		CVSheet sheet = activity.getBookView().getCurrentSheet();
		//@formatter:off
		return sheet.find(
			true, 
			(byte) 0, 
			false, 
			false, 
			key,
			CalcUtils.getLastViewableRow(sheet), /* Last row a user can see */
			CalcUtils.getLastViewableCol(sheet) /* Last col a user can see */
		);
		//@formatter:on
	}

	protected FinderView finder;

	public final void installTo(FinderView finder) {
		if (finder == null) return;
		this.finder = finder;
		finder.setOnCloseListener(this);
		finder.setOnNextListener(this);
		finder.setOnKeywordChangeListener(this);
		finder.setOnKeyboardOpenListener(this);
		finder.setOnKeyboardCloseListener(this);
	}

	/**
	 * @see com.tf.thinkdroid.common.widget.FinderView.OnCloseListener#onClose()
	 */
	public void onClose() {
		showSelection(false);
		// Set so that run() drops the result of a search finishing after the finder closed.
		this.closed = true;
		this.found = false;
		activity.getBookView().requestFocus();
	}

	private Thread lastThread;
	private boolean closed;
	/** A flag indicating whether the last found result is true or not. */
	private boolean lastResult;

	/**
	 * Callback method that the thread searching calls.
	 * 
	 * @param b
	 *            The result
	 */
	final void onFound(boolean b) {
		// Written on the search thread and read in run() on the UI thread.
		this.lastResult = b;
		activity.runOnUiThread(this); // Call run method on the UI thread.
	}

	/**
	 * @see com.tf.thinkdroid.common.widget.FinderView.OnKeyboardCloseListener#onKeyboardClose()
	 */
	public void onKeyboardClose() {
		activity.onSystemKeyboardHidden();
	}

	/**
	 * @see com.tf.thinkdroid.common.widget.FinderView.OnKeyboardOpenListener#onKeyboardOpen()
	 */
	public void onKeyboardOpen() {
		activity.onSystemKeyboardShow();
	}

	/**
	 * @see com.tf.thinkdroid.common.widget.FinderView.OnKeywordChangeListener#onKeywordChange(java.lang.CharSequence)
	 */
	public void onKeywordChange(CharSequence s) {
		finder.showMessageAndHideProgress(null);
		// An empty keyword becomes null, which onNext treats as nothing to search for.
		lastText = (s.length() > 0 ? s.toString() : null);
	}

	String lastText;

	/**
	 * @see com.tf.thinkdroid.common.widget.FinderView.OnNextListener#onNext()
	 */
	public void onNext() {
		// Nothing to search for: only the indicator that FinderView.next showed goes.
		if (lastText == null) { finder.showMessageAndHideProgress(null); return; }
		// While the previous thread is not terminated, only its "Searching..." message stays.
		if (lastThread != null) { finder.showMessageAndHideProgress(activity.getString(R.string.calc_msg_searching)); return; }
		// Cleared so that run() does not drop this new search's result.
		this.closed = false;
		lastThread = new Thread(new NextRunnable(this));
		lastThread.start();
		finder.showMessageAndHideProgress(activity.getString(R.string.calc_msg_searching));
	}

	/** True if the matched cell is found. */
	boolean found;

	/**
	 * Reset the found flag.
	 */
	public final void reset() {
		this.found = false;
	}

	/**
	 * Do works of <code>onFound</code> on the UI Thread.
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Remove the "Searching..." message.
		finder.showMessageAndHideProgress(null);
		// Lets onNext start the next search.
		this.lastThread = null;
		// Runs once; break skips all result handling when the finder is closed.
		do {
			if (closed == true) break; // Don't do any work.
			if (lastResult == true) {
				BookView bookView = activity.getBookView();
                CVSelection selection = bookView.getCurrentSheet().getSelection();
                bookView.dragCellOntoViewport(selection.getActiveRow(), 
                                             selection.getActiveCol());
                bookView.selectionView.setRange(selection);
				// Only the first hit turns the selection on; later hits just repaint the moved
				// selection.
				if (found == false) {
					found = true;
					showSelection(true);
				} else {
					bookView.invalidate();
				}
			} else {
				// A miss clears found, so the next search starts again from the viewport.
				found = false;
				showSelection(false);
				activity.showToastMessage(activity.getString(R.string.msg_no_matches));
			}
		} while (false);
	}

	public void showSelection(boolean show) {
		activity.getBookView().showSelection(show);
	}
}
