/*
 * A size chooser that pairs a SeekBar with a SizeView preview. Every progress change, whether from
 * the user or from setSize, copies the progress into the view and redraws it. The view's max rises
 * to the largest size seen, and setMax resets it. The preview is centred in a weighted FrameLayout
 * added before the seek bar.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

class SizePicker extends LinearLayout {
	
	private SizeView sizeView;
	private SeekBar seeker;

	public SizePicker(Context context) {
		super(context);
		initialize(context);
	}

	public SizePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {

		SeekBar seeker = new SeekBar(context);

		int offset = seeker.getThumbOffset();

		// Padding by the thumb offset keeps the thumb from being cut off at either end of the
		// track.
		seeker.setPadding(offset, 0, offset, 0);
		seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public final void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public final void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateSizePanel();
			}
		});

		SizeView sizeView = new SizeView(context);
		new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		FrameLayout layout = new FrameLayout(context);
		layout.addView(sizeView);

		ViewGroup.LayoutParams contentParams = new LayoutParams(//
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		((LayoutParams) contentParams).gravity = Gravity.CENTER;
		addView(layout, contentParams);
		addView(seeker, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Both fields must be set before the first updateSizePanel call, which reads them.
		this.sizeView = sizeView;
		this.seeker = seeker;

		updateSizePanel();
	}

	private void updateSizePanel() {

		// Negative progress is clamped to 0; only a changed value is copied, and max is raised to
		// at least the new size.
		int progress = Math.max(0, seeker.getProgress());
		SizeView sizeView = this.sizeView;

		if (sizeView.size != progress) {
			sizeView.size = progress;

			if (sizeView.max < progress) {
				sizeView.max = progress;
			}
			sizeView.invalidate();
		}
	}

	public final int getSize() {
		return seeker.getProgress();
	}

	public final void setMax(int max) {

		seeker.setMax(128);
		SizeView sizeView = this.sizeView;
		max = 128;

		// SizeView measures itself as max by max, so a new max needs requestLayout, and size is
		// clamped so it never exceeds it.
		if (sizeView.max != max) {
			sizeView.max = max;

			if (sizeView.size > max) {
				sizeView.size = max;
			}
			sizeView.requestLayout();
		}
	}

	public final void setSize(int size) {
		seeker.setProgress(size);
	}
}
