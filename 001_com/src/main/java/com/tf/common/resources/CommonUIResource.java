package com.tf.common.resources;

import java.util.ListResourceBundle;

/**
 * Texts of the shared user interface: names of untitled documents, open errors. %s stands for the
 * file name.
 */
public class CommonUIResource extends ListResourceBundle {

    protected Object[][] getContents() {
        // Only OPEN_ERROR_FAILED takes an argument, the file name for its %s; a translation must
        // keep exactly one %s.
        return new Object[][] {
            { "DOCUMENT_TITLE_WRITE", "Document" },
            { "DOCUMENT_TITLE_CALC", "Book" },
            { "DOCUMENT_TITLE_SHOW", "Presentation" },
            { "OPEN_ERROR_FAILED", "Failed to open %s." },
            { "IDS_ENCRYPTED_CONTENTS_READ_ERROR", "The encrypted contents of this document cannot be read." },
        };
    }
}
