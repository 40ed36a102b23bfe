package com.tf.thinkdroid.common.widget;

import android.widget.ListView;

/**
 * Scrolls a list view by a set amount of pixels again and again at a period, until stopped (the
 * auto scroll while a row is dragged near the top or bottom edge).
 */
final class ListViewScroller implements Runnable {

	private final ListView mListView;

	private int mAmount;

	private int mPeriod;

	private boolean mScrolling;

	ListViewScroller(ListView listView) {
		mListView = listView;
	}

	public void run() {
		if (mScrolling) {
			mListView.smoothScrollBy(mAmount, mPeriod);
			// Reposts itself every period. The chain ends when stopScroll clears the flag and
			// removes the pending post.
			mListView.postDelayed(this, mPeriod);
		}
	}

	void scrollPeriodically(int period) {
		mPeriod = period;
		// A second call only updates the period; posting again would run two chains and double the
		// speed.
		if (!mScrolling) {
			mScrolling = true;
			mListView.post(this);
		}
	}

	void setAmount(int amount) {
		// Read at every step, so it can change while scrolling; a negative amount scrolls up.
		mAmount = amount;
	}

	void stopScroll() {
		mScrolling = false;
		mListView.removeCallbacks(this);
	}
}
