/*
 * Writes a bullet-size-in-points element under a caller-chosen name with a single val attribute.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;

import java.io.Writer;

public final class DrawingMLCTTextBulletSizePointTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextBulletSizePoint> {

    public DrawingMLCTTextBulletSizePointTagExporter(
            final String pLocalName, final DrawingMLCTTextBulletSizePoint pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        if (this.object.val != null) {
            this.exportAttribute(pWriter, "val",
                    this.object.val.value);
        }

    }

}
