package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The page of a popup that holds its items, one below the other: the first page of a
 * {@link KPopup}, or the page of a depth item.
 */
public class ContentView extends LinearLayout {

	/**
	 * Items are stacked top to bottom in the order they are added.
	 */
	public ContentView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}
}
