/*
 * Writes a normal autofit element with up to two attributes, fontScale and lnSpcReduction, and no
 * overridden children.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;

import java.io.Writer;

public final class DrawingMLCTTextNormalAutofitTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextNormalAutofit>{

    public DrawingMLCTTextNormalAutofitTagExporter(String tagName,
            DrawingMLCTTextNormalAutofit object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportAttributes(Writer writer) {
        // Each attribute is skipped when its wrapper is null. Otherwise the value is read two
        // levels down, through value and then getValue(), so that nested read only runs after this
        // check.
        if(object.fontScale != null){
            exportAttribute(writer, "fontScale", object.fontScale.value.getValue());
        }
        if(object.lnSpcReduction != null){
            exportAttribute(writer, "lnSpcReduction", object.lnSpcReduction.value.getValue());
        }
    }

}
