/*
 * Writes the line-join choice of a DrawingML line as exactly one child element, or none. The
 * wrapped value's runtime type selects round, bevel or miter, and the inherited export skips the
 * call entirely when the group itself is null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;

import java.io.Writer;

/**
 * @see DrawingMLEGLineJoinProperties
 */
public final class DrawingMLEGLineJoinPropertiesTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGLineJoinProperties> {

	public DrawingMLEGLineJoinPropertiesTagExporter(DrawingMLEGLineJoinProperties obj, String namespace) {
		super(obj, namespace);
	}

	@Override
	protected final void exportElements(final Writer writer) {
	    // The chosen alternative; a null or unrecognised value fails every instanceof test and
	    // writes nothing.
	    Object obj = this.object.getObject();
	    if (obj instanceof DrawingMLCTLineJoinRound) {
	        new DrawingMLSingleEmptyTagExporter("round", getNamespace()).export(writer);
	    } else if (obj instanceof DrawingMLCTLineJoinBevel) {
	        new DrawingMLSingleEmptyTagExporter("bevel", getNamespace()).export(writer);
	    } else if (obj instanceof DrawingMLCTLineJoinMiterProperties) {
	        new DrawingMLCTLineJoinMiterPropertiesTagExporter("miter", (DrawingMLCTLineJoinMiterProperties) obj, getNamespace()).export(writer);
	    }
	}
}
