package com.tf.thinkdroid.common.widget;

/**
 * A window that carries an action bar: an activity or a dialog. LayoutUtil builds its root view
 * and hands it the action bar manager.
 */
public interface IActionbarContainer {

	/**
	 * @return the activity or dialog itself
	 */
	Object getActionbarContainer();

	/**
	 * The manager that setActionbarManager stored.
	 */
	IActionbarManager getActionbarManager();

	void setActionbarManager(IActionbarManager manager);
}
