/*
 * Forwards every ListAdapter call to one wrapped adapter, so a subclass can override just the
 * method it changes, such as getView, and inherit the rest.
 */
package com.tf.thinkdroid.common.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * A list adapter that hands every call on to the adapter it wraps; subclasses change what they
 * need.
 */
class SimpleWrapperListAdapter implements WrapperListAdapter {

	/**
	 * Set once in the constructor. getWrappedAdapter hands it back, as WrapperListAdapter
	 * requires.
	 */
	private final ListAdapter mAdapter;

	SimpleWrapperListAdapter(ListAdapter adapter) {
		mAdapter = adapter;
	}

	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	public int getCount() {
		return mAdapter.getCount();
	}

	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	/**
	 * The base version returns the wrapped adapter's view unchanged. DraggableItemListAdapter
	 * overrides it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return mAdapter.getView(position, convertView, parent);
	}

	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}

	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	/**
	 * Observers are registered straight on the wrapped adapter, so its change notices reach them
	 * without passing through this wrapper.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}
}
