package com.tf.write.filter.docx.ex.part;

import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * Exporter of the extended (application) properties part (company, counts of pages, words,
 * ...); the values come from the document properties of the document being written.
 */
public final class AppPartExporter extends PartExporter {

    public final O_DocumentProperties documentProperties;

    public AppPartExporter(DocxDirectExporter parent) {
        super(parent);
        // Read once when the exporter is made; replacing the document's properties object
        // afterwards is not seen here.
        documentProperties = parent.wordDocument._oDocumentProperties;
    }
}
