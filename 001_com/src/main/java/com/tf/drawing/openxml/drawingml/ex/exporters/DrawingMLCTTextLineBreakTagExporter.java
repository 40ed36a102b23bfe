/*
 * Writes a text line break element. Its only overridden content is an rPr child holding the
 * break's character properties, written by the character properties exporter under the same
 * namespace. No attributes are overridden.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;

import java.io.Writer;

public final class DrawingMLCTTextLineBreakTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextLineBreak>{

    public DrawingMLCTTextLineBreakTagExporter(String tagName,
            DrawingMLCTTextLineBreak object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportElements(Writer writer) {
        new DrawingMLCTTextCharacterPropertiesTagExporter("rPr",
                object.rPr, getNamespace())
                .export(writer);
    }
}
