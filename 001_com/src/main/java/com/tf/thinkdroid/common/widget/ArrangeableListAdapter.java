/*
 * Wraps a list adapter so that, while one item is being dragged, positions are remapped to preview
 * the list as if the item at the source position already sat at the destination. The view drives
 * it: setArrangementMode starts or ends a preview, and setArrangementDestinationPosition moves the
 * target. Each change fires the local observable so registered observers redraw. getItem,
 * getItemId, getItemViewType and getView all pass through the same remapping, which keeps them
 * consistent with each other.
 */
package com.tf.thinkdroid.common.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

class ArrangeableListAdapter extends SimpleWrapperListAdapter {
	private DataSetObservable observable = new DataSetObservable();
	
	/**
	 * -1 in srcPosition means no arrangement is active; both fields are reset together.
	 */
	private int srcPosition = -1;
	private int dstPosition = -1;
	
	ArrangeableListAdapter(ListAdapter adapter) {
		super(adapter instanceof DraggableItemListAdapter ? adapter
		        : new DraggableItemListAdapter(adapter));
	}
	
	int getSourcePosition() { return srcPosition; }
	
	int getDestinationPosition() { return dstPosition; }
	
	boolean isArrangementMode() { return srcPosition >= 0; }
	
	void setArrangementMode(boolean enabled, int position) {
		if (enabled) {
			// Enabling while already active is ignored, so the source cannot change in the middle
			// of a drag.
			if (!isArrangementMode() && position != srcPosition) {
				srcPosition = position;
				dstPosition = position;
				observable.notifyChanged();
			}
		} else {
			if (isArrangementMode()) {
				srcPosition = dstPosition = -1;
				observable.notifyChanged();
			}
		}
	}
	
	void setArrangementDestinationPosition(int position) {
		if (isArrangementMode() && position != dstPosition) {
			dstPosition = position;
			observable.notifyChanged();
		}
	}
	
	@Override
	public Object getItem(int position) {
		if (isArrangementMode()) {
			position = getDraftPosition(position);
		}
		
		return super.getItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		if (isArrangementMode()) {
			position = getDraftPosition(position);
		}
		
		return super.getItemId(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		if (isArrangementMode()) {
			position = getDraftPosition(position);
		}
		
		return super.getItemViewType(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (isArrangementMode()) {
			view = super.getView(getDraftPosition(position), convertView, parent);
			// The row at the destination is hidden, leaving a gap under the floating draft image.
			view.setVisibility(position == dstPosition ? View.INVISIBLE : View.VISIBLE);
		} else {
			view = super.getView(position, convertView, parent);
			// Reset because convertView may be a recycled row that was hidden during arrangement
			// mode.
			view.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	/**
	 * Example with src 1 and dst 4: positions 1 to 3 show items 2 to 4, position 4 shows item 1,
	 * and the rest are unchanged. With src 4 and dst 1, position 1 shows item 4 and positions 2 to
	 * 4 show items 1 to 3.
	 */
	private int getDraftPosition(int position) {
		int draftPosition;
		if (dstPosition == srcPosition) {
			draftPosition = position;
		} else if (dstPosition < srcPosition) {
			draftPosition = dstPosition <= position && position <= srcPosition
			        ? (position == dstPosition ? srcPosition : position - 1)
			        : position;
		} else {
			draftPosition = srcPosition <= position && position <= dstPosition
			        ? (position == dstPosition ? srcPosition : position + 1)
			        : position;
		}
		
		return draftPosition;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// Observers are also added to the local observable so they hear the arrangement
		// notifications, not only the wrapped adapter's.
		observable.registerObserver(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		try {
			// If the superclass rejects the observer, the local removal is skipped as well.
			super.unregisterDataSetObserver(observer);
			observable.unregisterObserver(observer);
		} catch (IllegalStateException e) {
			/* The observer was not registered. */
		}
	}
}
