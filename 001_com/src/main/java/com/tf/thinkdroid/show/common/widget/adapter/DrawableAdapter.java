package com.tf.thinkdroid.show.common.widget.adapter;

import android.graphics.drawable.Drawable;

/**
 * Adapter for a set of {@link Drawable}s whose List index starts from zero and covers {@link #getDrawableCount()
 * }.
 * <p> When a DrawableAdapter is destroyed: <blockquote>
 *
 * <pre>
 *  DrawableAdapter.destroy();
 * </pre>
 * </blockquote>
 */
public interface DrawableAdapter {
	
	/**
	 * Callback for the customers of DrawableAdapter such as a View.
	 *
	 */
	interface Callback {
		
		/**
		 * Called to notify that the content for the given position has changed.
		 * @param position
		 */
		void onDrawableInvalidated(int position);
		
		/**
		 * Called to notify that the aspect ratio of Drawable has changed.
		 * @param width
		 * @param height
		 */
		void onDrawableSizeChanged(int width, int height);
	}
	
	/**
	 * This method is to destroy a DrawableAdapter. The Call for this method expects that you destroy all
	 * Drawables that have not been ungotten yet.
	 */
	void destroy();
	
	/**
	 * Obtains the callback of this adapter.
	 * @return the {@link Callback}.
	 */
	Callback getCallback();
	
	/**
	 * This method returns a Drawable for a given position of this adapter. You call this method when your
	 * control tries to bind a Drawable to the control.
	 * @param position The zero-based index of the Drawable to get.
	 * @return the Drawable.
	 */
	Drawable getDrawable(int position);
	
	/**
	 * This method returns the number of Drawables accessible from this adapter.
	 * @return the number of the Drawables.
	 */
	int getDrawableCount();
	
	/**
	 * This method sets a callback to this adapter.
	 * @param callback
	 */
	void setCallback(Callback callback);
	
	/**
	 * This method is a notification from customers that particular Drawable for the position is no longer
	 * used. The customers call this method when their control is scrolled out or changed. This method could be
	 * used by adapters for reducing memory consumption and increasing performance.
	 * @param position The integer slide.
	 */
	void ungetDrawable(int position, Drawable drawable);
}
