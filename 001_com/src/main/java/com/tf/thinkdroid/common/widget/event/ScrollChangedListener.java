package com.tf.thinkdroid.common.widget.event;

/**
 * Told by a {@link com.tf.thinkdroid.common.widget.TFScrollView} when its scroll position has
 * changed.
 */
public interface ScrollChangedListener {

	/**
	 * The new scroll offsets, then the previous ones.
	 */
	void onScrollChanged(int l, int t, int oldl, int oldt);

	void onScrollStateChanged(int scrollState);
}
