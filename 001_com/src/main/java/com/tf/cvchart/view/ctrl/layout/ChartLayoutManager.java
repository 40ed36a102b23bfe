package com.tf.cvchart.view.ctrl.layout;

/**
 * An interface for chart layout managers.
 *
 */
public interface ChartLayoutManager {

	/**
     * Executes a layout.
     */
	public abstract void doLayout();
}
