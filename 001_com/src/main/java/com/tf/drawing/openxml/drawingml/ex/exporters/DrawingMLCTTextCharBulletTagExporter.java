/*
 * Writes a character bullet element under a caller-chosen name whose only attribute is the bullet
 * character.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;

import java.io.Writer;

public final class DrawingMLCTTextCharBulletTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextCharBullet> {

    public DrawingMLCTTextCharBulletTagExporter(
            final String pLocalName, final DrawingMLCTTextCharBullet pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        this.exportAttribute(pWriter, "char", this.object._char);

    }

}
