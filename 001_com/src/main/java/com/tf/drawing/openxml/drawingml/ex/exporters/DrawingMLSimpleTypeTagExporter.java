package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.base.TFLog;

import java.io.IOException;
import java.io.Writer;

/**
 * The abstract class of exporter for simple-type object.
 *  
 * @param <ObjectType> simple-type model
 */
public abstract class DrawingMLSimpleTypeTagExporter<ObjectType> extends DrawingMLTagExporter<ObjectType> {

	public DrawingMLSimpleTypeTagExporter(String name, ObjectType obj, String nsPrefix) {
		super(obj);
		tagName = name;
		namespace = nsPrefix;
	}

	public DrawingMLSimpleTypeTagExporter(ObjectType obj) {
		super(obj);
		tagName = null;
		namespace = null;
	}

	/**
	 * Exports the content wrapped in the start and end tags. 
	 * @see DrawingMLTagExporter#export(java.io.Writer)
	 */
	public final void export(final Writer writer) {
		try {
			if (this.object != null) {
				// The tag is built as prefix:name from the namespace and tag name. With a null
				// object, not even the tags are written.
				writer.write("<" + getNamespace() + ":" + getTagName() + ">");
				exportContents(writer);
				writer.write("</" + getNamespace() + ":" + getTagName() + ">");
			}
		} catch (IOException e) {
			// An I/O error at any step is logged and swallowed, so the element may be left partly
			// written.
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}
}
