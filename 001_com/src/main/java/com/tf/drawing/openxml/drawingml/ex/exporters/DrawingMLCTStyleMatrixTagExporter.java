/*
 * Writes a format scheme as an fmtScheme element, with an optional name attribute and four style
 * lists as children.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;

import java.io.Writer;

public final class DrawingMLCTStyleMatrixTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTStyleMatrix> {

    public DrawingMLCTStyleMatrixTagExporter(final DrawingMLCTStyleMatrix pObject,
            final String pNamespace) {
        super("fmtScheme", pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {
        if (this.object.name != null) {
            this.exportAttribute(pWriter, "name", this.object.name); 
        }
    }

    @Override
    protected final void exportElements(final Writer pWriter) {

        new DrawingMLCTFillStyleListTagExporter(
                this.object.fillStyleLst, this.getNamespace()).export(pWriter);

        new DrawingMLCTLineStyleListTagExporter(
                this.object.lnStyleLst, this.getNamespace()).export(pWriter);
        
        new DrawingMLCTEffectStyleListTagExporter(
                this.object.effectStyleLst, this.getNamespace()).export(pWriter);

        new DrawingMLCTBackgroundFillStyleListTagExporter(
                this.object.bgFillStyleLst, this.getNamespace()).export(pWriter);

    }

}
