package com.tf.thinkdroid.common.widget;

/**
 * Keeps the state of action items by item id: enabled, selected (a flag or an object such as a
 * colour), and visibility.
 */
public interface IItemStateContainer {

	int getItemVisibility(int id);

	Object getSelected(int id);

	/**
	 * The results are boxed, so an answer can be null where a primitive could not be.
	 */
	Boolean isEnabled(int id);

	Boolean isSelected(int id);

	void setEnabled(int id, boolean enabled);

	void setItemVisibility(int id, int visibility);

	void setSelected(int id, Object selected);

	void setSelected(int id, boolean selected);
}
