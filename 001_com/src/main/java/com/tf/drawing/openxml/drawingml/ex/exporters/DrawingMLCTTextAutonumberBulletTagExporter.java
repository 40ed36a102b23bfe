/*
 * Writes an auto-numbered bullet element under a caller-chosen name, with a numbering type and an
 * optional start number.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;

import java.io.Writer;

public final class DrawingMLCTTextAutonumberBulletTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextAutonumberBullet> {

    public DrawingMLCTTextAutonumberBulletTagExporter(
            final String pLocalName, final DrawingMLCTTextAutonumberBullet pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        this.exportAttribute(pWriter, "type", this.object.type);

        if (this.object.startAt != null) {
            this.exportAttribute(pWriter, "startAt", this.object.startAt.value);
        }

    }

}
