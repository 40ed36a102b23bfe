/*
 * Writes a soft-edges effect element under a caller-chosen name, with its radius as the only
 * attribute.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;

import java.io.Writer;

public final class DrawingMLCTSoftEdgesEffectTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTSoftEdgesEffect> {

    public DrawingMLCTSoftEdgesEffectTagExporter(final String pLocalName,
            final DrawingMLCTSoftEdgesEffect pObject, final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        if (this.object.rad != null) {
            this.exportAttribute(pWriter, "rad", this.object.rad.value);
        }

    }

}
