/*
 * Writes a txBody element for a text body: body properties, then list style, then one p element
 * per paragraph.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;

import java.io.Writer;

public final class DrawingMLCTTextBodyTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextBody> {

    public DrawingMLCTTextBodyTagExporter(final DrawingMLCTTextBody pObject,
            final String pNamespace) {
        super("txBody", pObject, pNamespace);
    }

    @Override
    protected final void exportElements(final Writer pWriter) {

        new DrawingMLCTTextBodyPropertiesTagExporter("bodyPr",
                this.object.bodyPr, "a").export(pWriter);

        new DrawingMLCTTextListStyleTagExporter("lstStyle",
                this.object.lstStyle, "a").export(pWriter);

        for (final DrawingMLCTTextParagraph p : this.object.ps) {
            new DrawingMLCTTextParagraphTagExporter("p",
                    p, "a").export(pWriter);
        }

    }

}
