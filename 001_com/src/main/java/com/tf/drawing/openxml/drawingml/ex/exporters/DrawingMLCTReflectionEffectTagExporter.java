/*
 * Writes a reflection effect as an element whose attributes cover blur, start and end alpha and
 * position, distance, direction, fade direction, scale, skew, alignment and rotate-with-shape.
 * Each wrapped field is written only when it is non-null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;

import java.io.Writer;

public final class DrawingMLCTReflectionEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTReflectionEffect>{

	public DrawingMLCTReflectionEffectTagExporter(String tagName, DrawingMLCTReflectionEffect obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Attributes come out in the order of the checks below. Each field is unwrapped to its
		// inner value before it is written.
		if(object.blurRad != null)
			exportAttribute(writer, "blurRad", object.blurRad.value);
		if(object.stA != null)
			exportAttribute(writer, "stA", object.stA.value.getValue());
		if(object.stPos != null)
			exportAttribute(writer, "stPos", object.stPos.value.getValue());
		if(object.endA != null)
			exportAttribute(writer, "endA", object.endA.value.getValue());
		if(object.endPos != null)
			exportAttribute(writer, "endPos", object.endPos.value.getValue());
		if(object.dist != null)
			exportAttribute(writer, "dist", object.dist.value);
		if(object.dir != null)
			exportAttribute(writer, "dir", object.dir.value.value);
		if(object.fadeDir != null)
			exportAttribute(writer, "fadeDir", object.fadeDir.value.value);
		// sx and sy are unwrapped one level only, unlike the percentage and angle fields above.
		if(object.sx != null)
			exportAttribute(writer, "sx", object.sx.getValue());
		if(object.sy != null)
			exportAttribute(writer, "sy", object.sy.getValue());
		if(object.kx != null)
			exportAttribute(writer, "kx", object.kx.value.value);
		if(object.ky != null)
			exportAttribute(writer, "ky", object.ky.value.value);
		// algn and rotWithShape have no null check, so both reach exportAttribute on every call.
		exportAttribute(writer, "algn", object.algn);
		exportAttribute(writer, "rotWithShape", object.rotWithShape);
	}
}
