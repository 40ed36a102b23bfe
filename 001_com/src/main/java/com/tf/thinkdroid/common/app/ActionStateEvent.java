package com.tf.thinkdroid.common.app;

/**
 * Tells an {@link IActionStateUpdater} that an action has run: which action, the type of change
 * the action reported, and the values it reported.
 */
public class ActionStateEvent {

	public final TFAction source;

	public final int actionID;

	public final String actionType;

	public final Object oldValue;

	public final Object newValue;

	public ActionStateEvent(TFAction source, int actionID, String actionType, Object oldValue, Object newValue) {
		this.source = source;
		this.actionID = actionID;
		this.actionType = actionType;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
}
