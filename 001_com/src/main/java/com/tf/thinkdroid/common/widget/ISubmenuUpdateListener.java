package com.tf.thinkdroid.common.widget;

/**
 * Told when the sub menu of an action bar item has been updated (closed).
 */
public interface ISubmenuUpdateListener {

	/**
	 * id names the item whose sub menu was updated.
	 */
	void update(int id);
}
