package com.tf.write.filter.docx.ex.part;

import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * Exporter of the core properties part (title, author, dates, ...); the values come from the
 * document properties of the document being written.
 */
public final class CorePartExporter extends PartExporter {

    public final O_DocumentProperties documentProperties;

    public CorePartExporter(DocxDirectExporter parent) {
        super(parent);
        // Read once when the exporter is made; replacing the document's properties object
        // afterwards is not seen here.
        documentProperties = parent.wordDocument._oDocumentProperties;
    }
}
