/*
 * A ScrollView that keeps a shared list of ScrollButtons, held by its ContentWrapper, in step with
 * its scroll position and shows or hides them as a group. The scroll, draw and window-visibility
 * callbacks push the current offset to each button, and each draw then reads the buttons' enabled
 * state to decide whether they are visible. A flipper page change of type -1 sends the view back
 * to the top.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

/**
 * 화살표를 띄울 전용으로 만들어진 ScrollView.
 */
final class ScrollButtonView extends ScrollView implements ViewFlipperChangeListener
{
	private boolean isSetScrollbar = false;
	/**
	 * Upper bound for the measured height. It stays 0 until setMaxHeight is called, so a measure
	 * before that clamps the height to 0.
	 */
	private int maxHeight;
	private final ContentWrapper contentWrapper;

	public ScrollButtonView(ContentWrapper contentWrapper, Context context)
	{
		super(context);
		this.contentWrapper = contentWrapper;
	}
	
	@Override
	protected final void dispatchDraw(Canvas c)
	{
		// Every button is refreshed before its enabled state is read below, so the show/hide
		// decision uses the current offset.
		for (int i = 0; i < this.contentWrapper.scrollButtons.size(); i++)
		{
			ScrollButton temp = contentWrapper.scrollButtons.get(i);
			temp.changedScrollView(temp.getScrollYValue());
		}
		
		boolean upEnable = false ;
		boolean donwEnable = false ;
		for(int i = 0 ; i < contentWrapper.scrollButtons.size() ; i++)
		{
			ScrollButton button = contentWrapper.scrollButtons.get(i);
			// Index 0 counts as the up button. Every later index overwrites the down flag, so only
			// the last one is kept.
			if(i == 0)
				upEnable = button.isEnabled();			
			else
				donwEnable = button.isEnabled();
		}
		
		if(upEnable || donwEnable)
		{
			this.contentWrapper.showScrollButton();
		}
		else
		{
			this.contentWrapper.hideScrollButton();
		}
		super.dispatchDraw(c);
	}

	
	public final void onFlipperViewChanged(ViewFlipperChangeEvent event)
	{
		if (event.eventType == -1)
		{
			for (int i = 0; i < this.contentWrapper.scrollButtons.size(); i++)
			{
				ScrollButton temp = contentWrapper.scrollButtons.get(i);
				this.scrollTo(0, 0);
				temp.changedScrollView(0);
			}
		}
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		
		height = height > maxHeight ? maxHeight : height;
		
		this.setMeasuredDimension(width, height);
		
		// When the wrapper holds both a width and a height, they replace the clamped size
		// entirely; a measured 600 px clamped to 400 is still overridden here.
		if (this.contentWrapper.width != null && this.contentWrapper.height != null)
		{
			this.setMeasuredDimension(this.contentWrapper.width, this.contentWrapper.height);
		}
	}
	
	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		for (int i = 0; i < this.contentWrapper.scrollButtons.size(); i++)
		{
			this.contentWrapper.scrollButtons.get(i).changedScrollView(t);
		}
	}
	
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	@Override
	protected final void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);

		for (int i = 0; i < this.contentWrapper.scrollButtons.size(); i++)
		{
			ScrollButton temp = this.contentWrapper.scrollButtons.get(i);
			temp.scrollButtonChange(temp.scrollY);
		}
	}
	
	public final void setMaxHeight(int maxHeight)
	{
		this.maxHeight = maxHeight;
	}
}
