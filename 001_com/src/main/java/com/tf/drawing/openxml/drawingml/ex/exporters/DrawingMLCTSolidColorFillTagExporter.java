/*
 * Writes a solid-fill element whose single child is the colour choice, exported in this element's
 * own namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;

import java.io.Writer;

public final class DrawingMLCTSolidColorFillTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTSolidColorFillProperties> {

    public DrawingMLCTSolidColorFillTagExporter(final String pLocalName,
            final DrawingMLCTSolidColorFillProperties pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportElements(final Writer pWriter) {

        new DrawingMLEGColorChoiceTagExporter(this.object.getEGColorChoice(), this.getNamespace()).export(pWriter);

    }

}
