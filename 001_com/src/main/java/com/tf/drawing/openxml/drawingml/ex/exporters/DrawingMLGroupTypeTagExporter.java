package com.tf.drawing.openxml.drawingml.ex.exporters;

import java.io.Writer;

/**
 * Base class of exporters for group-type objects.
 *  
 * @param <ObjectType> group-type model
 */
public class DrawingMLGroupTypeTagExporter<ObjectType> extends DrawingMLTagExporter<ObjectType> {

	public DrawingMLGroupTypeTagExporter(ObjectType obj, String nsPrefix) {
		super(obj);
		// A group has no wrapper element of its own. Only its children are written, so no tag name
		// is needed.
		tagName = null;
		namespace = nsPrefix;
	}

	/**
	 * Exports the elements of the group, if there is an object.
	 * @see DrawingMLTagExporter#export(java.io.Writer)
	 */
	public final void export(final Writer writer) {
		// A null group writes nothing. Because of this, subclasses can read this.object without a
		// null check.
		if (this.object != null) {
			exportElements(writer);
		}
	}

	/**
	 * Exports the elements of the group.
	 */
	protected void exportElements(final Writer writer) {
		// override this method.
	}
}
