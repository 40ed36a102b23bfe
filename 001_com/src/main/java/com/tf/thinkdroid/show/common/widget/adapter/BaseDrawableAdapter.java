package com.tf.thinkdroid.show.common.widget.adapter;

/**
 * Provides a basic implementation for {@link DrawableAdapter}.
 * <p> Subclasses of this implement and override the methods of this class.
 * 
 */
public abstract class BaseDrawableAdapter implements DrawableAdapter {
	/**
	 * Null until setCallback is called; callers check for null before notifying.
	 */
	private DrawableAdapter.Callback callback;
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter#getCallback()
	 */
	@Override
	public DrawableAdapter.Callback getCallback() {
		return callback;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter#setCallback(com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter.Callback)
	 */
	@Override
	public void setCallback(DrawableAdapter.Callback callback) {
		this.callback = callback;
	}
}
