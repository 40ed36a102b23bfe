package com.tf.spreadsheet.doc.util;

import com.tf.common.api.IDocument;

/**
 * Abstracts how documents are created so callers do not depend on a concrete document type.
 */
public interface IDocumentFactory {
    /**
     * Creates a new document.
     * 
     * @return the created document
     */
    public IDocument createDocument();
}
