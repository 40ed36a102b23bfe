package com.tf.write.filter.docx.ex.part;

import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;

/**
 * Exporter of the custom properties part; the properties come from the document being written.
 */
public final class CustomPartExporter extends PartExporter {

    public final O_CustomDocumentProperties customDocumentProperties;

    public CustomPartExporter(DocxDirectExporter parent) {
        super(parent);
        // Read once when the exporter is made; replacing the document's custom properties
        // afterwards is not seen here.
        customDocumentProperties = parent.wordDocument._oCustomDocumentProperties;
    }
}
