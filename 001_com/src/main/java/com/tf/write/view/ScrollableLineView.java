package com.tf.write.view;

import com.tf.write.model.Story;

/**
 * A line view with its own horizontal scroll position.
 */
public class ScrollableLineView extends LineView {
	/**
	 * This class never assigns mScrollX, so the value is 0 unless it is changed elsewhere.
	 */
	public final float getScrollX(){ return mScrollX; }

	private float mScrollX;

	public ScrollableLineView(AbstractView rootView, Story.Element pElement){
		super(rootView, pElement);
	}
}
