package com.tf.thinkdroid.show.event;

import java.util.EventListener;

/**
 * Listens to changes of a state (document loading state, active slide index, active shape id).
 */
public interface StateChangeListener<T> extends EventListener {

	/**
	 * getValue is null unless the sender used the constructor that takes a value.
	 */
	void stateChanged(StateChangeEvent<T> event);
}
