/*
 * Writes a stretch element under a caller-chosen name whose only possible child is a fillRect
 * rectangle.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;

import java.io.Writer;

public final class DrawingMLCTStretchInfoPropertiesTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTStretchInfoProperties> {

    public DrawingMLCTStretchInfoPropertiesTagExporter(
            final String pLocalName,
            final DrawingMLCTStretchInfoProperties pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportElements(final Writer pWriter) {

        if (this.object.fillRect != null) {

            new DrawingMLCTRelativeRectTagExporter("fillRect",
                    this.object.fillRect, this.getNamespace()).export(pWriter);

        }

    }

}
