/*
 * Writes the shade choice of a gradient fill as a single lin or path element, picked by the
 * runtime type of the wrapped value, and writes nothing for any other type or null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;

import java.io.Writer;

/**
 * @see DrawingMLEGShadeProperties
 */
public final class DrawingMLEGShadePropertiesTagExporter extends
        DrawingMLGroupTypeTagExporter<DrawingMLEGShadeProperties> {

    public DrawingMLEGShadePropertiesTagExporter(DrawingMLEGShadeProperties obj, String nsPrefix) {
        super(obj, nsPrefix);
    }

    @Override
    protected final void exportElements(Writer writer) {
        Object obj = this.object.getObject();
        if (obj instanceof DrawingMLCTLinearShadeProperties) {
            // Both branches pass on the group's namespace prefix, so the child element lands in
            // the same namespace as its parent.
            new DrawingMLCTLinearShadePropertiesTagExporter("lin", (DrawingMLCTLinearShadeProperties) obj, getNamespace()).export(writer);
        } else if (obj instanceof DrawingMLCTPathShadeProperties) {
            new DrawingMLCTPathShadePropertiesTagExporter("path", (DrawingMLCTPathShadeProperties) obj, getNamespace()).export(writer);
        }
    }
}
