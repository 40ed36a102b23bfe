/*
 * Writes a bullet-size percentage element under a caller-chosen name with a single val attribute.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;

import java.io.Writer;

public final class DrawingMLCTTextBulletSizePercentTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextBulletSizePercent> {

    public DrawingMLCTTextBulletSizePercentTagExporter(
            final String pLocalName, final DrawingMLCTTextBulletSizePercent pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        if (this.object.val != null) {
            this.exportAttribute(pWriter, "val",
                    this.object.val.value.getValue());
        }

    }

}
