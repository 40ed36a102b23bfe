/*
 * Wraps a list adapter so that each row is a horizontal container: the wrapped adapter's row view,
 * then a fixed handle view. Recycled containers are kept, and only their inner view is refreshed.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Shows each row of the wrapped adapter with a dragger at its right end: the handle that
 * {@link ArrangeableListView} moves the row by.
 */
class DraggableItemListAdapter extends SimpleWrapperListAdapter {

	DraggableItemListAdapter(ListAdapter adapter) {
		super(adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraggableItemView itemView;
		View content;
		// A recycled container gives its inner view back to the wrapped adapter for reuse. Any
		// other convertView was not built here, so a new container is made and the wrapped adapter
		// gets null.
		if (convertView instanceof DraggableItemView) {
			itemView = (DraggableItemView) convertView;
			content = super.getView(position, itemView.getContent(), parent);
		} else {
			itemView = new DraggableItemView(parent.getContext());
			content = super.getView(position, null, parent);
		}
		itemView.setContent(content);
		return itemView;
	}

	/**
	 * A row: the wrapped row view, then the dragger.
	 */
	static final class DraggableItemView extends LinearLayout {

		private final TextView mDragger;

		private View mContent;

		DraggableItemView(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			mDragger = new TextView(context);
			mDragger.setText("\u2261");
			mDragger.setTextColor(Color.GRAY);
			mDragger.setTextSize(24);
			mDragger.setPadding(16, 0, 16, 0);
			addView(mDragger, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		View getContent() {
			return mContent;
		}

		View getDragger() {
			return mDragger;
		}

		void setContent(View content) {
			// A view may have only one parent, so new content is detached first. Index 0 keeps the
			// content left of the handle, and weight 1 gives it the width left over.
			if (mContent != content) {
				if (mContent != null) {
					removeView(mContent);
				}
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				mContent = content;
				addView(content, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}
}
