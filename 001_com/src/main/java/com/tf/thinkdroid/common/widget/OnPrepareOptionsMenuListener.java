package com.tf.thinkdroid.common.widget;

/**
 * Sets the state of the items before the options menu is shown.
 */
public interface OnPrepareOptionsMenuListener {

	/**
	 * The manager is passed so item state can be set through it.
	 */
	boolean onPrepareOptionsMenu(IActionbarManager actionbarManager);
}
