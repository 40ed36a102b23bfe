package com.tf.thinkdroid.common.widget.popup;

public final class ViewFlipperChangeEvent
{
	int eventType;
	Integer extra = null;
	
	public ViewFlipperChangeEvent(int eventType, Integer extra)
	{
		// This constructor discards its extra argument, so extra and data are both null.
		this(eventType, null, null);
	}
	
	public ViewFlipperChangeEvent(int eventType, Integer extra, Object data)
	{
		this.eventType = eventType;
		this.extra = extra;
		this.data = data;
	}
	
	Object data;
}
