/*
 * Writes line properties: the width, cap, compound and alignment attributes, then up to three
 * optional choice groups (fill, dash and join). After those come the head and tail ends, both
 * through the line end exporter, and then the extension list. The child order follows the order of
 * the calls in exportElements.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;

import java.io.Writer;

/**
 * Writes line properties (ln, uLn, the table cell borders): width, cap, compound type and
 * alignment, then the fill, dash, join, head and tail ends and the extension list.
 */
public final class DrawingMLCTLinePropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTLineProperties> {

	public DrawingMLCTLinePropertiesTagExporter(String tagName, DrawingMLCTLineProperties object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Width is nested two levels deep. Both the wrapper and its inner value must be present
		// before the number is read; otherwise w is left out.
		if (object.getW() != null && object.getW().value != null) {
			exportAttribute(writer, "w", object.getW().value.value);
		}
		exportAttribute(writer, "cap", object.getCap());
		exportAttribute(writer, "cmpd", object.getCmpd());
		exportAttribute(writer, "algn", object.getAlgn());
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Each choice group is exported only when it is set and is skipped when the model holds
		// null for it.
		if (object.getEGLineFillProperties() != null) {
			new DrawingMLEGLineFillPropertiesTagExporter(object.getEGLineFillProperties(), getNamespace()).export(writer);
		}
		if (object.getEGLineDashProperties() != null) {
			new DrawingMLEGLineDashPropertiesTagExporter(object.getEGLineDashProperties(), getNamespace()).export(writer);
		}
		if (object.getEGLineJoinProperties() != null) {
			new DrawingMLEGLineJoinPropertiesTagExporter(object.getEGLineJoinProperties(), getNamespace()).export(writer);
		}
		// The head end and the tail end share one exporter class and differ only in the tag name
		// passed in.
		new DrawingMLCTLineEndPropertiesTagExporter("headEnd", object.getHeadEnd(), getNamespace()).export(writer);
		new DrawingMLCTLineEndPropertiesTagExporter("tailEnd", object.getTailEnd(), getNamespace()).export(writer);
		new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.getExtLst(), getNamespace()).export(writer);
	}
}
