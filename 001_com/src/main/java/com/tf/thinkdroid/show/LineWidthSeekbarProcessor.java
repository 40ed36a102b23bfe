/*
 * Backs the line-thickness seek bar in the editor popup. Seek bar steps are quarter points, so the
 * maximum of 128 is 32 pt. Dragging sends the current progress to the line-width action without
 * closing the popup. onStartTrackingTouch and onStopTrackingTouch wrap the whole drag in one
 * drawing undo edit. setSelected shows an existing value: a Double is read as points and also
 * moves the bar, while an Integer is read as steps and only updates the label.
 */
package com.tf.thinkdroid.show;

import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.widget.SeekbarProcessor;

import java.math.BigDecimal;

/**
 * The class process the seek bar of the popup window in ShowEditor for the
 * Thickness Line.
 * 
 * 
 */
final class LineWidthSeekbarProcessor implements SeekbarProcessor {

	private final ShowEditorActivity showEditorActivity;

	LineWidthSeekbarProcessor(final ShowEditorActivity showEditorActivity) {
		super();
		this.showEditorActivity = showEditorActivity;
	}

	public boolean getDefaultActionFlag() {
		return true;
	}

	public String getInitText(SeekBar seekBar) {
		return ": 0 pt";
	}

	public int getMaximumValue() {
		return 128;
	}

	public void initProgress(SeekBar seekBar) {
		seekBar.setProgress(0);
	}

	public boolean onProgressChanged(SeekBar seekBar, TextView textview,
			int progress, boolean fromUser) {
		final TFAction lineWidthAction = this.showEditorActivity
				.getAction(R.id.show_action_format_shape_line_width);
		if (lineWidthAction != null) {
			final Extras actionParams = new Extras(2);
			// The raw progress, in quarter-point steps, is passed as the selection. This method's
			// progress argument is not used.
			TFAction.setExtraSelected(actionParams, seekBar.getProgress());
			TFAction.setExtraClosePopup(actionParams, false);
			lineWidthAction.action(actionParams);
		}
		return true;
	}

	public void onStartTrackingTouch(SeekBar seekBar, TextView textview) {
		this.showEditorActivity.getUndoSupport().drawingUndoManager.beginEdit();
	}

	public void onStopTrackingTouch(SeekBar seekBar, TextView textview) {
		this.showEditorActivity.getUndoSupport().drawingUndoManager.endEdit();
		// endEdit closes the edit opened at drag start, and postEdit follows it, so one drag forms
		// a single undo step.
		this.showEditorActivity.getUndoSupport().drawingUndoManager.postEdit();
	}

	public boolean onWindowVisibilityChanged(int visibility) {
		return true;
	}

	public boolean setSelected(Object selected, TextView textview,
			SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
		if (selected instanceof Double) {	//if value is double
			double db = (Double) selected;
			BigDecimal bigD = new BigDecimal(db);
			// The label drops the decimals when the value is whole: 2.0 shows ": 2 pt", while 1.5
			// stays 1.5 and shows ": 1.5 pt".
			float fval = bigD.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			int val = bigD.setScale(0, BigDecimal.ROUND_DOWN).intValue();
			if (fval == val) {
				textview.setText(": " + val + " pt");
			} else {
				textview.setText(": " + fval + " pt");
			}
			// Points become steps by truncation: 1.5 pt gives progress 6, and 0.3 pt gives 1.
			int progress = (int) (db * 4.0);
			// The listener is detached while the bar is moved, so showing a value does not fire
			// onProgressChanged and apply it to the shape again.
			seekBar.setOnSeekBarChangeListener(null);
			seekBar.setProgress(progress);
			seekBar.setOnSeekBarChangeListener(listener);
			return false;
		} else if (selected instanceof Integer){ //if value is int
			int value = (Integer) selected; 
			// An Integer counts steps, so 6 is shown as ": 1.5 pt". The bar itself is left where
			// it is.
			float dvalue = value * 0.25F;
			BigDecimal valueDecimal = new BigDecimal(dvalue);
			float fval = valueDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			int val = valueDecimal.setScale(0, BigDecimal.ROUND_DOWN).intValue();
			if (fval == val) {
				textview.setText(": " + val + " pt");
			} else {
				textview.setText(": " + fval + " pt");
			}
		}
		return true;
	}
}
