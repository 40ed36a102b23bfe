/*
 * Writes an spPr element for a shape-properties model by passing each part that is set to its own
 * child exporter, which writes into the same Writer.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;

import java.io.Writer;

public class DrawingMLCTShapePropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTShapeProperties> {

	public DrawingMLCTShapePropertiesTagExporter(
			DrawingMLCTShapeProperties pObject, String pNamespace) {
		super("spPr", pObject, pNamespace);
	}

	@Override
	protected void exportElements(Writer pWriter) {

		if (this.object.getXfrm() != null) {
			new DrawingMLCTTransform2DTagExporter(this.object.getXfrm(), "a").export(pWriter);
		}
		
		if (this.object.getEGGeometry() != null) {
			new DrawingMLEGGeometryTagExporter(this.object.getEGGeometry(), "a").export(pWriter);
		}
		
		if (this.object.getEGFillProperties() != null) {
			new DrawingMLEGFillPropertiesTagExporter(this.object.getEGFillProperties(), "a").export(pWriter);
		}
				
		if (this.object.getLn() != null) {
			new DrawingMLCTLinePropertiesTagExporter("ln", this.object.getLn(), "a").export(pWriter);
		}
		
		if (this.object.getEGEffectProperties() != null) {
			new DrawingMLEGEffectPropertiesTagExporter(this.object.getEGEffectProperties(), "a").export(pWriter);
		}
		
	}
}
