package com.tf.thinkdroid.common.widget;

/**
 * A control that shows a popup; a state connector closes the popup when the document changes.
 */
public interface IPopupContainer {

	/**
	 * Called from outside the popup, when the document changes, to close it.
	 */
	void onPopupDismiss();
}
