/*
 * Writes a 3D point model as an element whose x, y and z attributes come from the model's
 * coordinate fields. Each coordinate left null is omitted, so a point may carry any subset of the
 * three.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;

import java.io.Writer;

public final class DrawingMLCTPoint3dExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPoint3D>{

	public DrawingMLCTPoint3dExporter(String tagName, DrawingMLCTPoint3D obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.x!=null)
			exportAttribute(writer, "x", object.x.value	);
		if(object.y!=null)
			exportAttribute(writer, "y", object.y.value	);
		if(object.z!=null)
			exportAttribute(writer, "z", object.z.value	);
	}
	
}
