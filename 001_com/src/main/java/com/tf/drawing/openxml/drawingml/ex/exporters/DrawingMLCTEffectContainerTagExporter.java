/*
 * Writes an effect-container element. It writes the type and name attributes, then exports each
 * effect in _EG_Effects through DrawingMLEGEffectTagExporter, which is built without a tag name.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;

import java.io.Writer;

/**
 * a:effectDag
 * 
 */
public final class DrawingMLCTEffectContainerTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTEffectContainer>
{

	/**
	 * @param tagName
	 */
	public DrawingMLCTEffectContainerTagExporter(String tagName, DrawingMLCTEffectContainer object, String namespace)
	{
		super(tagName, object, namespace);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer)
	{
		// Both attributes are passed with no guard, so any handling of null values is left to
		// exportAttribute.
		exportAttribute(writer, "type", object.type);
		exportAttribute(writer, "name", object.name);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer)
	{
		// The output order follows the collection's iteration order; a null _EG_Effects would
		// throw a NullPointerException here.
		for(DrawingMLEGEffect effect : object._EG_Effects){
			new DrawingMLEGEffectTagExporter(effect, getNamespace()).export(writer);
		}
	}

}
