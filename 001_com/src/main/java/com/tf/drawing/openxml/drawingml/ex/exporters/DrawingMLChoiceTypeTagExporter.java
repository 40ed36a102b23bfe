package com.tf.drawing.openxml.drawingml.ex.exporters;

import java.io.Writer;

/**
 * Exports a choice: it writes its chosen child element without any enclosing tag, so tagName stays
 * null.
 */
public class DrawingMLChoiceTypeTagExporter<ObjectType> extends DrawingMLTagExporter<ObjectType>{

	public DrawingMLChoiceTypeTagExporter(ObjectType object, String namespace) {
		super(object);
		this.tagName = null;
		this.namespace = namespace;
	}
	
	/**
	 * Writes only the chosen child elements; a choice has no tag of its own.
	 */
	public final void export(Writer writer) {
    // A null choice writes nothing at all.
    if(object != null){
      exportElements(writer);
    }
	}

	protected void exportElements(Writer writer){
	}
}
