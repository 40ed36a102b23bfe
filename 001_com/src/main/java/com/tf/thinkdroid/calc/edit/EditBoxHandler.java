/*
 * Listens to the cell edit box for text, focus and key events. On gaining focus it disables undo
 * and redo, clears copy data and fills the autocomplete list with distinct non-numeric texts from
 * the unbroken run of non-empty cells above and below the active cell in its column. On losing
 * focus it hides the function toast and the soft keyboard and refreshes undo and redo. The key
 * handler turns D-pad center into the cell input action and tracks long presses of Enter.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;

import java.util.ArrayList;
import java.util.List;

final class EditBoxHandler implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

	private CalcEditorActivity activity;
	private AutoCompleteTextView editBox;
	/**
	 * Holds the value from the last focus event; afterTextChanged does nothing while it is false.
	 */
	private boolean hasFocus;

	/**
	 * An Enter key held at least this long counts as a long press.
	 */
	private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	/**
	 * Event time of the first Enter key-down of the current press.
	 */
	private long pressedTime;
	private boolean longPressed;

	private EditBoxHandler(CalcEditorActivity activity, AutoCompleteTextView editBox) {
		this.activity = activity;
		this.editBox = editBox;
	}

	/**
	 * The only way to build a handler; registers it on the box for focus, text and key events.
	 */
	public static EditBoxHandler handle(CalcEditorActivity activity, AutoCompleteTextView editBox) {
		EditBoxHandler handler = new EditBoxHandler(activity, editBox);

		handler.editBox.setOnFocusChangeListener(handler);
		handler.editBox.addTextChangedListener(handler);
		handler.editBox.setOnKeyListener(handler);

		return handler;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (!hasFocus) {
			return;
		}

		int curLine = editBox.getLineCount();
		// Any positive line count becomes 1, so the box stays one line tall while text changes.
		int lines = (curLine > 0) ? 1 : curLine;
		editBox.setLines(lines);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			activity.getActionbarManager().setEnabled(R.id.calc_act_undo, false);
			activity.getActionbarManager().setEnabled(R.id.calc_act_redo, false);
			activity.clearCopyData();

			if (editBox.getLineCount() > 1) {
				editBox.setLines(Math.min(1, editBox.getLineCount()));
			}

			final CVSheet sheet = activity.getEditorBookView().getCurrentSheet();
			CVSelection selection = sheet.getSelection();

			int activeRow = selection.getActiveRow();
			int activeCol = selection.getActiveCol();

			// collect non-numeric texts of the adjacent cells in the active column
			List<String> words = new ArrayList<String>();
			// Walks upward from the row above the active cell, stopping at the first empty cell or
			// after row 0.
			int row = activeRow;
			while (--row >= 0) {
				String word = sheet.getCellTextData(row, activeCol);
				if (word.length() == 0) {
					break;
				}
				if (!words.contains(word) && !sheet.isCellNumeric(row, activeCol)) {
					words.add(word);
				}
			}

			// Then walks downward to the first empty cell or to maxRow, skipping duplicates and
			// numeric cells as before; words from above come first in the list.
			row = activeRow;
			int maxRow = sheet.getMaxRow();
			while (++row <= maxRow) {
				String word = sheet.getCellTextData(row, activeCol);
				if (word.length() == 0) {
					break;
				}
				if (!words.contains(word)) {
					if (!sheet.isCellNumeric(row, activeCol)) {
						words.add(word);
					}
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_dropdown_item_1line, words);
			// The list is rebuilt on every focus gain, so it reflects the column as it stands at
			// that moment.
			editBox.setAdapter(adapter);

			activity.getActionbarManager().invalidate();
		} else {
			activity.hideFunctionToast();
			editBox.setLines(1);
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					editBox.getWindowToken(), 0);
			EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), activity.getActionbarManager());
		}
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		int action = event.getAction();

		// The first D-pad center key-down commits the cell input when the book is editable; key
		// repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (action == KeyEvent.ACTION_DOWN && activity.isEditable() && event.getRepeatCount() <= 0) {
				activity.doAction(R.id.calc_act_input_cell_data, null);
				handled = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER && editBox.getListSelection() < 0) {
			if (action == KeyEvent.ACTION_DOWN) {
				// Once a long press is flagged, further repeats are not tracked until the matching
				// key-up clears the flag.
				if (!longPressed) {
					// initial key down
					if (event.getRepeatCount() <= 0) {
						pressedTime = event.getEventTime();
					} else if (event.getEventTime() - pressedTime >= longPressTimeout) {
						// long-click
						longPressed = true;
						return false;
					}
				}
			} else if (action == KeyEvent.ACTION_UP) {
				// click after long-click
				if (longPressed) {
					longPressed = false;
					return false;
				}
			}
		}
		return handled;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
