/*
 * Lays out a vertical column with 6 dip of padding on each side: an optional caption, then one
 * horizontal row for the items. The constructor places the caption and the row with super.addView,
 * which puts them on the column itself. The overridden addView(View) sends later children into the
 * row instead.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;

/**
 * A titled group of popup items: the caption text, then the items side by side (in a horizontal
 * scroll view when asked for). Items are added with {@link #addView(View)}.
 */
public class CaptionViewGroup extends LinearLayout {

	private final LinearLayout mItems;

	public CaptionViewGroup(Context context, String captionName, boolean hasScrollView) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		int padding = KPopupUtils.dipToPixel(context, 6);
		setPadding(padding, padding, padding, padding);

		// With a null caption name, the column holds only the item row.
		if (captionName != null) {
			TextView caption = new TextView(context);
			caption.setText(captionName);
			caption.setTextSize(TFPopupDimensUtil.getItemTextSize());
			caption.setTextColor(TFPopupDimensUtil.getEnableTextColor());
			caption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			super.addView(caption, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		mItems = new LinearLayout(context);
		mItems.setOrientation(LinearLayout.HORIZONTAL);
		mItems.setGravity(Gravity.CENTER_VERTICAL);
		// With a scroll view, a row wider than the column scrolls sideways and shows no scroll
		// bar. Without one, the row is laid out within the column's width.
		if (hasScrollView) {
			HorizontalScrollView scroll = new HorizontalScrollView(context);
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.addView(mItems);
			super.addView(scroll, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			super.addView(mItems, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void addView(View child) {
		// Only this one-argument form is redirected to the row. The other addView overloads still
		// add to the column itself.
		mItems.addView(child);
	}
}
