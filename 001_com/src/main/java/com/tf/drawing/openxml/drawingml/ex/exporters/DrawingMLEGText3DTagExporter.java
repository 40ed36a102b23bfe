/*
 * Writes the 3D text choice as either an sp3d element or a flatTx element, chosen by the runtime
 * type of the stored value; null or other types produce no output.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;

import java.io.Writer;

/**
 * @see DrawingMLEGText3D
 */
public final class DrawingMLEGText3DTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGText3D> {

	public DrawingMLEGText3DTagExporter(DrawingMLEGText3D obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		DrawingMLEGText3D data = this.object;
		Object obj = data.object;
		if (obj instanceof DrawingMLCTShape3D) {
			DrawingMLCTShape3D obj2 = (DrawingMLCTShape3D) obj;
			// Each branch builds a fresh child exporter and exports it at once, so nothing is kept
			// between calls.
			new DrawingMLCTShape3DTagExporter("sp3d", obj2, getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTFlatText) {
			DrawingMLCTFlatText obj2 = (DrawingMLCTFlatText) obj;
			new DrawingMLCTFlatTextTagExporter("flatTx", obj2, getNamespace()).export(writer);
		}
	}
}
