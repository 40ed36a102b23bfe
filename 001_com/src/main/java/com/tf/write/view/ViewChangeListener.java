/*
 * Callback interface whose single method notifies listeners that a view changed.
 */
package com.tf.write.view;

public interface ViewChangeListener {
	void viewChanged();
}
