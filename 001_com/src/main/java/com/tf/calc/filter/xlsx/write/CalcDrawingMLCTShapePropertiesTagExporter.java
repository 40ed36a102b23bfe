/*
 * Exports shape properties with transform and geometry first, followed by fill, line and effect
 * properties only when the model has them. Every child is written with the "a" prefix, regardless
 * of the prefix given to the constructor.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTLinePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTShapePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTTransform2DTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLEGEffectPropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLEGFillPropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLEGGeometryTagExporter;

import java.io.Writer;

public final class CalcDrawingMLCTShapePropertiesTagExporter extends
        DrawingMLCTShapePropertiesTagExporter {
    public CalcDrawingMLCTShapePropertiesTagExporter(DrawingMLCTShapeProperties object,
            String namespacePrefix) {
        super(object, namespacePrefix);
    }

    @Override
    protected final void exportElements(Writer writer) {
        // Transform and geometry go to their exporters even when the model returns null for them.
        // Fill, line and effects are checked first.
        new DrawingMLCTTransform2DTagExporter(object.getXfrm(), "a").export(writer);
        new DrawingMLEGGeometryTagExporter(object.getEGGeometry(), "a").export(writer);
        // With this order the children come out as xfrm, geometry, fill, ln, effects.
        if (object.getEGFillProperties() != null) {
            new DrawingMLEGFillPropertiesTagExporter(object.getEGFillProperties(), "a")
                    .export(writer);
        }
        if (object.getLn() != null) {
            new DrawingMLCTLinePropertiesTagExporter("ln", object.getLn(), "a").export(writer);
        }
        if (object.getEGEffectProperties() != null) {
            new DrawingMLEGEffectPropertiesTagExporter(object.getEGEffectProperties(), "a")
                    .export(writer);
        }
    }
}
