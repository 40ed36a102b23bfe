/*
 * Writes a light rig element with rig and dir attributes, then passes its rotation to the sphere
 * coordinates exporter under the tag name rot.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;

import java.io.Writer;

/**
 * Writes a light rig: its rig and direction, then its rotation.
 */
public final class DrawingMLCTLightRigTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTLightRig> {

	public DrawingMLCTLightRigTagExporter(String tagName, DrawingMLCTLightRig object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Both values are plain model fields, passed on without unwrapping.
		exportAttribute(writer, "rig", object.rig);
		exportAttribute(writer, "dir", object.dir);
	}

	@Override
	protected final void exportElements(Writer writer) {
		new DrawingMLCTSphereCoordsTagExporter("rot", object.rot, getNamespace()).export(writer);
	}
}
