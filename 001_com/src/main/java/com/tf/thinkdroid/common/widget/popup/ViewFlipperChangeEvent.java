package com.tf.thinkdroid.common.widget.popup;

public final class ViewFlipperChangeEvent
{
	int eventType;
	Integer extra = null;
	
	public ViewFlipperChangeEvent(int eventType, Integer extra)
	{
		// This constructor keeps its extra argument and leaves data null.
		this(eventType, extra, null);
	}
	
	public ViewFlipperChangeEvent(int eventType, Integer extra, Object data)
	{
		this.eventType = eventType;
		this.extra = extra;
		this.data = data;
	}
	
	Object data;
}
