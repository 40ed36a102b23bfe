/*
 * Writes a spcPct element holding one val attribute, read through val.value.getValue(). The
 * attribute is left out when val is null, so the nested read never runs on a missing value.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;

import java.io.Writer;

public final class DrawingMLCTTextSpacingPercentTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextSpacingPercent>{

    public DrawingMLCTTextSpacingPercentTagExporter(String tagName,
            DrawingMLCTTextSpacingPercent object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportAttributes(Writer writer) {
        if(object.val != null){
            exportAttribute(writer, "val", object.val.value.getValue());
        }
    }
}
