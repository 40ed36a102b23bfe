package com.tf.write.filter.docx.ex.part;

import com.tf.write.filter.docx.ex.DocxDirectExporter;

/**
 * Base of the exporters of the parts of a package: each writes one part of the document the
 * parent exporter is writing, through its package writer.
 */
public abstract class PartExporter {

    /** the exporter of the whole package */
    public final DocxDirectExporter docxDirectExporter;

    protected PartExporter(DocxDirectExporter parent) {
        // Every part exporter reaches the document and shared state through this one parent.
        this.docxDirectExporter = parent;
    }
}
