/*
 * Writes a picLocks element in the given namespace, adding noChangeAspect only when the model's
 * field is set; true is passed as the base class's fourth argument.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;

import java.io.Writer;

public final class DrawingMLCTPictureLockingTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPictureLocking> {

	public DrawingMLCTPictureLockingTagExporter(DrawingMLCTPictureLocking ctPictureLocking, String nameSpace) {
		super("picLocks", ctPictureLocking, nameSpace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.noChangeAspect != null) {
			exportAttribute(writer, "noChangeAspect", object.noChangeAspect);
		}
	}
}
