package com.tf.common.imageutil;

/**
 * Thrown by a drawing or an image filter that stops because its {@link IDrawingCancelInfo} was
 * cancelled.
 */
public class DrawingRenderingCanceledException extends RuntimeException {

	/**
	 * It is unchecked, so it passes through drawing code that declares no exceptions.
	 */
	public DrawingRenderingCanceledException() {
		super();
	}
}
