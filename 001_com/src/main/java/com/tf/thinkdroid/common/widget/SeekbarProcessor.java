package com.tf.thinkdroid.common.widget;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The behaviour of a seek bar item in a popup
 * ({@link com.tf.thinkdroid.common.widget.actionitem.TouchSeekableItem}): its range, the text
 * shown beside it, what a move does, and how a selected value is shown.
 */
public interface SeekbarProcessor {

	String getInitText(SeekBar seekBar);

	/**
	 * The top of the seek bar range.
	 */
	int getMaximumValue();

	void initProgress(SeekBar seekBar);

	boolean onProgressChanged(SeekBar seekBar, TextView textview, int progress, boolean fromUser);

	void onStartTrackingTouch(SeekBar seekBar, TextView textview);

	void onStopTrackingTouch(SeekBar seekBar, TextView textview);

	/**
	 * The listener is handed over together with the text view and the seek bar.
	 */
	boolean setSelected(Object selected, TextView textview, SeekBar seekBar,
			SeekBar.OnSeekBarChangeListener listener);
}
