package com.tf.thinkdroid.common.widget;

/**
 * Called before a sub menu popup window is shown, so the owner can update the items in it.
 */
public interface IOnPreparePopupWindowListener {

	/**
	 * The owner sets item state here; that state is in place when the popup appears.
	 */
	boolean onPreparePopupWindow();
}
