/*
 * Writes a 3D scene as an element with four children in a fixed order: camera, lightRig, backdrop
 * and extLst.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;

import java.io.Writer;

public final class DrawingMLCTScene3DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTScene3D> {

	public DrawingMLCTScene3DTagExporter(String tagName, DrawingMLCTScene3D obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportElements(Writer writer) {		
		// Each child is exported under a fixed tag name in this element's namespace, even when the
		// model field it reads is null. How a null field is handled is up to each child exporter.
		new DrawingMLCTCameraTagExporter("camera", object.camera, getNamespace()).export(writer);
		new DrawingMLCTLightRigTagExporter("lightRig", object.lightRig, getNamespace()).export(writer);
		new DrawingMLCTBackdropTagExporter("backdrop", object.backdrop, getNamespace()).export(writer);
		new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.extLst, getNamespace()).export(writer);
	}
}
