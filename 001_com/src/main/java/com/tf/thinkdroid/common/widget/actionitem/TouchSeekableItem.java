/*
 * Builds a vertical item with a row of icon, wrapping title and value text above a slider, and
 * hands every slider event to the SeekbarProcessor passed in. The processor supplies the maximum,
 * the first value text and the first progress, and it rewrites the value label as the slider moves
 * or when setSelected is called. getSelected reads the progress straight from the slider, so the
 * processor's range is the range callers see.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.SeekbarProcessor;
import com.tf.thinkdroid.common.widget.TFSeekBar;

/**
 * SeekableItem
 */
public class TouchSeekableItem extends TouchItem {

	/** SeekBar Progress Value Change Listener */
	private SeekBar.OnSeekBarChangeListener mSeekbarListener;

	private TFSeekBar mSeekBar;
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	private TextView mValue;
	private SeekbarProcessor processor;

	public TouchSeekableItem(Context context, int parentsID, int id, String title, Drawable drawable, SeekbarProcessor processor) {
		super(context, id, title);
		// setUISet runs before any view is built, so the values it assigns, such as the text
		// colors and size read below, are in place when the views use them.
		setUISet();

		// item layout
		this.processor = processor;
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		// toolbar item title and image
		mTitleImageView = new ImageView(context);
		mTitleImageView.setPadding(0, 0, mPadding_horizontal, mPadding_vertical);
		layout.addView(mTitleImageView);

		mTitleTextView = new TextView(context);
		mTitleTextView.setSingleLine(false);
		// The 190 dp cap becomes pixels from the configured DPI; at 240 dpi that is 190 * 1.5 =
		// 285 px, so longer titles wrap onto more lines.
		mTitleTextView.setMaxWidth(Math.round(190 * (TFConfiguration.DPI / 160f)));
		mTitleTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);		
		mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTitleTextView.setPadding(0, 0, mPadding_horizontal, 0);
		mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
		layout.addView(mTitleTextView);
		
		mValue = new TextView(context);
		mValue.setTextColor(ENABLE_ITEM_TEXT_COLOR);
		mValue.setGravity(Gravity.CENTER_VERTICAL);
		mValue.setPadding(0, 0, mPadding_horizontal, 0);
		layout.addView(mValue);
		addView(layout);
		
		// seekbar
		mSeekbarListener = new SeekBarChangeListener();
		Resources r = getContext().getResources();
		Drawable thumb = r.getDrawable(R.drawable.seekbar_slider);
		mSeekBar = new TFSeekBar(context);
		mSeekBar.setThumb(thumb);
		// Padding is half the thumb width on the left, the full width on the right and a seventh
		// of its height above and below; a 40x35 thumb gives 20, 5, 40, 5.
		mSeekBar.setPadding(thumb.getIntrinsicWidth() / 2,
				thumb.getIntrinsicHeight() / 7,
				thumb.getIntrinsicWidth(),
				thumb.getIntrinsicHeight() / 7);
		mSeekBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		mSeekBar.setOnSeekBarChangeListener(mSeekbarListener);
		// The maximum comes from the processor and is set before initProgress below, so the first
		// progress is measured against it and not against the SeekBar default of 100.
		mSeekBar.setMax(processor.getMaximumValue());
		RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				thumb.getIntrinsicHeight());
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// These params replace the ones set just above, so the slider's final height is the
		// thumb's intrinsic height.
		mSeekBar.setLayoutParams(params);
		Drawable progressDrawable = r.getDrawable(R.drawable.seekbar_progress_color);
		mSeekBar.setProgressDrawable(progressDrawable);

		addView(mSeekBar);

		this.parentsID = parentsID;

		mTitleImageView.setImageDrawable(drawable);
		mTitleTextView.setText(title);
		// The listener is already attached, so any progress change made by initProgress goes back
		// through the processor and may rewrite this label.
		mValue.setText(this.processor.getInitText(mSeekBar));
		this.processor.initProgress(mSeekBar);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	/**
	 * SeekBar Progress Change Listener
	 */
	final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		
		/**
		 * Each callback forwards to the processor together with the value label, which keeps all
		 * formatting of the shown value in the processor.
		 */
		public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			TouchSeekableItem.this.processor.onProgressChanged(seekBar, mValue, progress, fromUser);
		}

		public final void onStartTrackingTouch(SeekBar seekBar) {
			TouchSeekableItem.this.processor.onStartTrackingTouch(seekBar, mValue);
		}

		public final void onStopTrackingTouch(SeekBar seekBar) {
			TouchSeekableItem.this.processor.onStopTrackingTouch(seekBar, mValue);
		}
	}
	
	/**
	 * SeekBar값을 제외한 나머지값은 Selected-Background를 설정하지 않음
	 */
	@Override
	protected final Drawable createSelectedBackgroundDrawable(boolean pressed) {
		// Returning null leaves the item without a selected background, so only the slider shows
		// interaction.
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final Object getSelected() {
		// return selected value
		return (mValue != null) ?
				Integer.valueOf(mSeekBar.getProgress()) : null;
	}

	public void setSelected(Object selected) {
		// The processor also gets the listener with the label and slider; how it updates them is
		// up to the processor.
		processor.setSelected(selected, mValue, mSeekBar, mSeekbarListener);
	}   

}
