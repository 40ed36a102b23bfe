package com.tf.thinkdroid.show.event;

import java.util.EventObject;

/**
 * A change from an old state to a new state, with an optional value (e.g. the slide index that the
 * state refers to) or a transition flag.
 */
public class StateChangeEvent<T> extends EventObject {

	private static final long serialVersionUID = 1L;

	private final T oldState;
	private final T newState;
	private final T value;
	private final boolean transition;

	public StateChangeEvent(Object source, T oldState, T newState) {
		// Without value or flag, getValue returns null and isTransition returns false.
		this(source, oldState, newState, null, false);
	}

	public StateChangeEvent(Object source, T oldState, T newState, T value) {
		this(source, oldState, newState, value, false);
	}

	/**
	 * A transition event carries no value.
	 */
	public StateChangeEvent(Object source, T oldState, T newState, boolean transition) {
		this(source, oldState, newState, null, transition);
	}

	/**
	 * Reached only through the public constructors, which set either a value or the transition
	 * flag, never both.
	 */
	private StateChangeEvent(Object source, T oldState, T newState, T value, boolean transition) {
		super(source);
		this.oldState = oldState;
		this.newState = newState;
		this.value = value;
		this.transition = transition;
	}

	public final T getOldState() {
		return oldState;
	}

	public final T getNewState() {
		return newState;
	}

	public final T getValue() {
		return value;
	}

	public final boolean isTransition() {
		return transition;
	}
}
