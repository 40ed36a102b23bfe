/*
 * Top-level importer that reads an XLSX package into a CVBook. XlsxLoader creates it, and it hands
 * the workbook part to a WorkbookImporter. That importer takes its sheet importers from
 * PartImporterFactory.
 */
package com.tf.calc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVWorkbookImporter;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * The <code>XlsxImporter</code> class imports an XLSX package into a Book.
 */
public final class XlsxImporter extends CVXlsxImporter {


    public XlsxImporter(CVBook book, CachedZipFile zipFile, DocumentSession ds)
            throws PartNotFoundException {

        super(book, zipFile, ds);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter#createWorkbookImporter(com.tf.cvcalc.doc.CVBook, com.tf.io.CachedZipFile, java.lang.String, com.seltatec.io.DocumentSession)
     */
    protected final CVWorkbookImporter createWorkbookImporter(CVBook book, CachedZipFile zipFile,
            String path, DocumentSession ds) throws PartNotFoundException {

        // Passes itself as the parent importer, so the workbook importer reads from the same
        // package and session.
        return new WorkbookImporter(book, this, zipFile, path, ds);
    }
    
}
