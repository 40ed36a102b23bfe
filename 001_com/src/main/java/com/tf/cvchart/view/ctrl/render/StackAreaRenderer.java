/*
 * Stacked 2D area charts reuse AreaRenderer unchanged and add nothing.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;

public final class StackAreaRenderer extends AreaRenderer {

	public StackAreaRenderer(GroupOfElements elements) {
		super(elements);
	}
}
