package com.tf.thinkdroid.common.widget.actionbar;

/**
 * Told by {@link ItemContainer} after a property of an item has changed.
 */
public interface IItemPropertyChangeListener {

	/**
	 * Called after the change, with the item's type and the new value of the named property.
	 */
	void propertyChange(int itemId, int type, String property, Object value);
}
