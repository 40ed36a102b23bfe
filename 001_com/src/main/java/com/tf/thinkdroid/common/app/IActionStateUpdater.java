package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.widget.IActionbarManager;

/**
 * Brings the action bar in line with the document after an action has run. Each method returns
 * whether it handled the event.
 */
public interface IActionStateUpdater {

	boolean updateActionState(IActionbarManager actionbarManager, ActionStateEvent event);

	boolean updateActionTypeState(IActionbarManager actionbarManager, ActionStateEvent event);
}
