/*
 * Writes a supplemental font as a font element that holds a script attribute and an optional
 * typeface.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;

import java.io.Writer;

public final class DrawingMLCTSupplementalFontTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTSupplementalFont> {

    public DrawingMLCTSupplementalFontTagExporter(
            final DrawingMLCTSupplementalFont pObject,
            final String pNamespace) {
        super("font", pObject, pNamespace, true);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        this.exportAttribute(pWriter, "script", this.object.script);

        if (this.object.typeface != null) {
            this.exportAttribute(pWriter, "typeface", this.object.typeface);
        }
    }

}
