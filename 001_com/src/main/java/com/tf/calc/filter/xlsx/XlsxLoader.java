/*
 * Connects the XLSX loading path to this package's importer by overriding the factory method of
 * CVXlsxLoader, so that a load builds an XlsxImporter over the given book, zip package and
 * document session.
 */
package com.tf.calc.filter.xlsx;

import com.tf.calc.filter.xlsx.reader.XlsxImporter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

public final class XlsxLoader extends CVXlsxLoader {

    public XlsxLoader(CVBook book, DocumentSession session) {

        super(book, session);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.CVXlsxLoader#createXlsxImporetr(com.tf.cvcalc.doc.CVBook,
     * com.tf.io.CachedZipFile,com.seltatec.io.DocumentSession)
     */
    protected final CVXlsxImporter createXlsxImporetr(CVBook book, CachedZipFile zipFile,
            DocumentSession ds) throws PartNotFoundException {

        // A new importer is built on each call, and a PartNotFoundException from its constructor
        // passes straight to the caller.
        return new XlsxImporter(book, zipFile, ds);
    }
    
}
