/*
 * Writes a system colour element under a caller-chosen name, with its value and optional last
 * colour as attributes and its colour transforms as children.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.io.Writer;

public final class DrawingMLCTSystemColorTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTSystemColor> {

    public DrawingMLCTSystemColorTagExporter(final String pLocalName,
            final DrawingMLCTSystemColor pObject, final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        this.exportAttribute(pWriter, "val", this.object.val);

        if (this.object.lastClr != null) {
            this.exportAttribute(pWriter, "lastClr", this.object.lastClr.value);
        }

    }

    @Override
    protected final void exportElements(final Writer pWriter) {

        for (final DrawingMLEGColorTransform eColorTransforms : this.object._EG_ColorTransforms) {

            new DrawingMLEGColorTransformTagExporter(eColorTransforms, this
                    .getNamespace()).export(pWriter);

        }

    }

}
