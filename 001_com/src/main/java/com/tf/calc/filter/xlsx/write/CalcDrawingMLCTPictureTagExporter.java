/*
 * Exports a pic element with no attributes and three children in order: non-visual properties,
 * blip fill and shape properties. Each child gets the namespace passed to the constructor.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTPictureNonVisualTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTShapePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;

import java.io.Writer;

public final class CalcDrawingMLCTPictureTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTPicture> {
    public CalcDrawingMLCTPictureTagExporter(DrawingMLCTPicture picture, String namespace) {
        super("pic", picture, namespace);
    }

    @Override
    protected final void exportElements(Writer writer) {
        new DrawingMLCTPictureNonVisualTagExporter(object.getNvPicPr(), getNamespace())
                .export(writer);
        // The blip fill goes through the Calc exporter, whose blip child is written with the "a"
        // prefix and its own r namespace declaration.
        new CalcDrawingMLCTBlipFillPropertiesTagExporter("blipFill", object.getBlipFill(),
                getNamespace()).export(writer);
        new DrawingMLCTShapePropertiesTagExporter(object.getSpPr(), getNamespace()).export(writer);
    }

    @Override
    protected final void exportAttributes(Writer writer) {
    }
}
