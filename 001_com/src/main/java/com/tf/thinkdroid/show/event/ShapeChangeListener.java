package com.tf.thinkdroid.show.event;

import com.tf.drawing.IShape;

import java.util.EventListener;

/**
 * Listens to changes of a shape.
 */
public interface ShapeChangeListener extends EventListener {

	/**
	 * Receives the changed shape itself rather than an event object.
	 */
	void shapeChanged(IShape shape, int type);
}
