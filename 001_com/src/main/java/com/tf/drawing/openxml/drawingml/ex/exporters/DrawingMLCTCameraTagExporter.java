/*
 * Writes a camera element from a DrawingMLCTCamera. It writes the preset attribute first, then the
 * field-of-view and zoom values when present, and then a rot child through the sphere-coordinates
 * exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;

import java.io.Writer;

/**
 * a:camera
 */
public final class DrawingMLCTCameraTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTCamera> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTCameraTagExporter(String tagName, DrawingMLCTCamera object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "prst", object.prst);
		
		// fov and zoom are guarded because their values sit behind nested wrappers, and reading
		// through a null wrapper would throw. fov needs two value hops, while zoom reads its inner
		// value through getValue.
		if(object.fov!=null){
			exportAttribute(writer, "fov", object.fov.value.value);
		}
		
		if(object.zoom!=null){
			exportAttribute(writer, "zoom", object.zoom.value.getValue());
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// rot is passed even when it is null, so whether an absent rotation writes anything is
		// decided by the export method.
		new DrawingMLCTSphereCoordsTagExporter("rot", object.rot, getNamespace()).export(writer);
	}
}
