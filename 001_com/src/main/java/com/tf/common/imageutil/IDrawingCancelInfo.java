package com.tf.common.imageutil;

/**
 * Tells a long drawing or image filter whether it has been cancelled.
 */
public interface IDrawingCancelInfo {

	/**
	 * @return true when the drawing should stop.
	 */
	public boolean isCanceled();
}
