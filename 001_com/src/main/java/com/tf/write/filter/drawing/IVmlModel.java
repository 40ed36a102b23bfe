/*
 * Tree view of a VML drawing in which each node exposes its children, an ID, its shape and an
 * optional textbox.
 */
package com.tf.write.filter.drawing;

import com.tf.drawing.IShape;
import com.tf.write.filter.xmlmodel.vml.V_textbox;

public interface IVmlModel {
	public abstract int getChildCount();

	public abstract IVmlModel getChild(int index);

	public abstract String getId();

	public abstract IShape getShape();

	public abstract V_textbox get_textbox();
}
