/*
 * Writes a picture bullet element under a caller-chosen name whose only child is a blip element.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;

import java.io.Writer;

public final class DrawingMLCTTextBlipBulletTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextBlipBullet> {

    public DrawingMLCTTextBlipBulletTagExporter(
            final String pLocalName, final DrawingMLCTTextBlipBullet pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportElements(final Writer pWriter) {

        new DrawingMLCTBlipTagExporter("blip",
                this.object.blip, this
                        .getNamespace()).export(pWriter);

    }

}
