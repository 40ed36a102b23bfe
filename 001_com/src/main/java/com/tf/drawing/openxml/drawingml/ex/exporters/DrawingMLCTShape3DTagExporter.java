/*
 * Writes a 3D shape as an element with depth, extrusion height, contour width and material
 * attributes, followed by its bevel, color and extension-list children.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;

import java.io.Writer;

public final class DrawingMLCTShape3DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTShape3D>{

	public DrawingMLCTShape3DTagExporter(String tagName, DrawingMLCTShape3D obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// z, extrusionH and contourW are written only when set, but prstMaterial is written on
		// every call.
		if(object.z!=null)
			exportAttribute(writer, "z", object.z.value);
		if(object.extrusionH!=null)
			exportAttribute(writer, "extrusionH", object.extrusionH.value);
		if(object.contourW!=null)
			exportAttribute(writer, "contourW", object.contourW.value);
		exportAttribute(writer, "prstMaterial", object.prstMaterial);
	}

	@Override
	protected final void exportElements(Writer writer) {		
		// Children come out as top bevel, bottom bevel, extrusion color, contour color, then
		// extLst. One exporter type serves both bevels and one serves both colors; only the tag
		// name passed in tells each pair apart.
		new DrawingMLCTBevelTagExporter("bevelT", object.bevelT, getNamespace()).export(writer);
		new DrawingMLCTBevelTagExporter("bevelB", object.bevelB, getNamespace()).export(writer);
		new DrawingMLCTColorTagExporter("extrusionClr", object.extrusionClr, getNamespace()).export(writer);
		new DrawingMLCTColorTagExporter("contourClr", object.contourClr, getNamespace()).export(writer);
		new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.extLst, getNamespace()).export(writer);
	}
}
