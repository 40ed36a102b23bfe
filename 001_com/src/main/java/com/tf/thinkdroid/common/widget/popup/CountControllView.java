/*
 * Shows a row of a 36 dip square minus button, the count text and a 36 dip square plus button.
 * Every click asks setCount for one less or one more. setCount clamps the value into range and
 * rewrites the text, so mCount and the shown number always agree. getCount returns the current
 * value.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;

/**
 * A count with a minus and a plus button (the rows or columns of a table to insert), from
 * {@link #MIN_COUNT} to {@link #MAX_COUNT}.
 */
public class CountControllView extends LinearLayout {

	public static final int MIN_COUNT = 1;

	public static final int MAX_COUNT = 99;

	private int mCount = MIN_COUNT;

	private final TextView mCountView;

	public CountControllView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		int buttonSize = KPopupUtils.dipToPixel(context, 36);
		Button minus = new Button(context);
		minus.setText("-");
		minus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// At 1 this asks for 0, which setCount clamps back to 1, so minus does nothing at
				// the bottom of the range. Plus behaves the same way at 99.
				setCount(mCount - 1);
			}
		});
		Button plus = new Button(context);
		plus.setText("+");
		plus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCount(mCount + 1);
			}
		});
		mCountView = new TextView(context);
		mCountView.setGravity(Gravity.CENTER);
		mCountView.setTextColor(0xff000000);
		mCountView.setTextSize(TFPopupDimensUtil.getItemTextSize());
		mCountView.setMinWidth(KPopupUtils.dipToPixel(context, 40));

		addView(minus, new LayoutParams(buttonSize, buttonSize));
		addView(mCountView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(plus, new LayoutParams(buttonSize, buttonSize));
		// The text view would stay empty until the first click without this call. It also keeps
		// mCount and the text in step from the start.
		setCount(MIN_COUNT);
	}

	public int getCount() {
		return mCount;
	}

	private void setCount(int count) {
		// Clamps the requested count into range. For example, 0 becomes 1, 100 becomes 99 and 42
		// stays 42.
		mCount = Math.max(MIN_COUNT, Math.min(MAX_COUNT, count));
		mCountView.setText(String.valueOf(mCount));
	}
}
