/*
 * Writes a blip element from a DrawingMLCTBlip model. exportAttributes writes the cstate and
 * relationship-id attributes, and exportElements hands each sequence choice and then the extension
 * list to their own exporters on the same writer. Each child exporter receives this exporter's
 * namespace, so the nested tags are written with the same namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;

import java.io.Writer;
import java.util.Iterator;

/**
 * a:blip
 */
public class DrawingMLCTBlipTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTBlip>
{
	/**
	 * Initializes an exporter instance
	 * 
	 * @param tagName
	 * @param object
	 * @param namespace
	 */
	public DrawingMLCTBlipTagExporter(String tagName, DrawingMLCTBlip object, String namespace)
	{
		super(tagName, object, namespace);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	protected void exportAttributes(Writer writer)
	{
		// cstate is passed without a null check, unlike embed and link, so any handling of a null
		// value is left to exportAttribute.
		exportAttribute(writer, "cstate", object.getCstate());

		// Each r: attribute is written only when set, so a blip may carry embed, link, both or
		// neither.
		if(object.getEmbed()!=null){
			exportAttribute(writer, "r:embed", object.getEmbed());
		}
		
		if(object.getLink()!=null){
			exportAttribute(writer, "r:link", object.getLink());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	protected final void exportElements(Writer writer)
	{
		DrawingMLCTBlip object = this.object;

		Iterator<DrawingMLCTBlipSequenceChoice> it = object.getCTBlipSequenceChoices();
		// A null iterator means no sequence choices, but the extension list below is still
		// exported.
		if (it != null)
		{
			while (it.hasNext())
			{
				new DrawingMLCTBlipSequenceChoiceTagExporter(it.next(), getNamespace()).export(writer);
			}
		}

		new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.getExtLst(), getNamespace()).export(writer);

	}
}
