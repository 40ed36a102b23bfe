/*
 * Writes a spcPts element with a single val attribute taken from val.value. The attribute is left
 * out when val is null, and no child elements are overridden.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;

import java.io.Writer;

public final class DrawingMLCTTextSpacingPointTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextSpacingPoint>{

    public DrawingMLCTTextSpacingPointTagExporter(String tagName,
            DrawingMLCTTextSpacingPoint object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportAttributes(Writer writer) {
        if(object.val != null){
            exportAttribute(writer, "val", object.val.value);
        }
    }

}
