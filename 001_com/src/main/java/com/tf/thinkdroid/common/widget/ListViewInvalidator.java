package com.tf.thinkdroid.common.widget;

import android.database.DataSetObserver;
import android.widget.ListView;

/**
 * Redraws a list view whenever its adapter reports a change.
 */
final class ListViewInvalidator extends DataSetObserver {

	private final ListView mListView;

	ListViewInvalidator(ListView listView) {
		mListView = listView;
	}

	@Override
	public void onChanged() {
		// invalidateViews rebuilds and redraws the visible rows, so a change and an invalidation
		// both refresh the list.
		mListView.invalidateViews();
	}

	@Override
	public void onInvalidated() {
		mListView.invalidateViews();
	}
}
