/*
 * Writes a text font element under a tag name chosen by the caller, such as latin, ea, cs or sym.
 * Only attributes are overridden here.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;

import java.io.Writer;

public final class DrawingMLCTTextFontTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextFont>{

    public DrawingMLCTTextFontTagExporter(String tagName,
            DrawingMLCTTextFont object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportAttributes(Writer writer) {
        // typeface is skipped when null. panose is skipped when its wrapper is null, because its
        // inner value is read. pitchFamily and charset are passed through without a check.
        if(object.typeface != null){
            exportAttribute(writer, "typeface", object.typeface);
        }
        if(object.panose != null){
            exportAttribute(writer, "panose", object.panose.value);
        }
        exportAttribute(writer, "pitchFamily", object.pitchFamily);
        exportAttribute(writer, "charset", object.charset);
    }

}
