/*
 * A scroll view that can hold back a scroll position until the next layout pass and that reports
 * size changes to one optional listener. Callers store the position with setScrollOnNextLayout;
 * onLayout applies it after super.onLayout has laid out the children, then drops it.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.thinkdroid.common.widget.TFScrollView;

public class ShowScrollView extends TFScrollView {
	public interface OnSizeChangeListener {
		void onSizeChange(int w, int h, int oldw, int oldh);
	}
	
	private Integer scrollX = null;
	private Integer scrollY = null;
	private OnSizeChangeListener sizeChangeListener;
	
	public ShowScrollView(Context context) {
		super(context);
	}
	
	public ShowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ShowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		Integer x = this.scrollX;
		Integer y = this.scrollY;
		// Both coordinates must be non-null for the scroll to happen. Passing null for either
		// cancels it. It is cleared after one use, so later layouts leave the current position
		// alone.
		if (x != null && y != null) {
			scrollTo(x, y);
			this.scrollX = null;
			this.scrollY = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChange(w, h, oldw, oldh);
		}
	}
	
	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		this.sizeChangeListener = listener;
	}
	
	public void setScrollOnNextLayout(Integer x, Integer y) {
		this.scrollX = x;
		this.scrollY = y;
	}
}
