/*
 * Writes a text field element: an optional id and a type as attributes, then the field's run
 * properties, paragraph properties and text as children, in that order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;

import java.io.Writer;

public final class DrawingMLCTTextFieldTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextField>{

    public DrawingMLCTTextFieldTagExporter(String tagName,
            DrawingMLCTTextField object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportAttributes(Writer writer) {
        // id is left out entirely when null, while type is always passed on to exportAttribute.
        if(object.id != null){
            exportAttribute(writer, "id", object.id);
        }
        exportAttribute(writer, "type", object.type);
    }

    protected final void exportElements(Writer writer) {
        new DrawingMLCTTextCharacterPropertiesTagExporter("rPr",
                object.rPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("pPr",
                object.pPr, getNamespace())
                .export(writer);
        // The text t is handed to the string exporter under the tag name t.
        new DrawingMLStringExporter("t",
                object.t, getNamespace())
                .export(writer);
    }
}
