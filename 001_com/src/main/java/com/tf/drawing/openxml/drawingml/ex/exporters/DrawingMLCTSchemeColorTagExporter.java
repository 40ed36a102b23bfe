/*
 * Writes a scheme color as an element with its val attribute and one child element for each color
 * transform, walking the model's transform iterator.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTSchemeColorTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTSchemeColor>{

	public DrawingMLCTSchemeColorTagExporter(String tagName, DrawingMLCTSchemeColor obj, String namespace) {
		// Calls the three-argument base constructor. Unlike the sRGB and scRGB exporters, it
		// passes no flag computed from the transforms.
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "val", object.getVal())	;
	}

	@Override
	protected final void exportElements(Writer writer) {
		for (Iterator<DrawingMLEGColorTransform> iter = object.getEGColorTransforms(); iter.hasNext();) {
			DrawingMLEGColorTransform egColorTransform = iter.next();
			// Each transform is exported in this element's namespace, in iterator order.
			new DrawingMLEGColorTransformTagExporter(egColorTransform, getNamespace()).export(writer);
		}		
	}
}
