/*
 * Supplies CVPartImporterFactory with the calc-specific importers: worksheet parts get a
 * WorksheetImporter and chart sheet parts get a ChartSheetImporter. Both are built from the parent
 * importer, the package, the part path and the session. WorkbookImporter returns this factory from
 * createImporterFactory.
 */
package com.tf.calc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVChartSheetImporter;
import com.tf.cvcalc.filter.xlsx.reader.CVPartImporterFactory;
import com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * Factory class that is used to create importers.
 * 
 */
public final class PartImporterFactory extends CVPartImporterFactory {

    /**
     * Constructor.
     */
    public PartImporterFactory() {
        super();
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVPartImporterFactory#createSheetImporter(com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter,
     * com.tf.io.CachedZipFile, java.lang.String, com.seltatec.io.DocumentSession)
     */
    protected final CVWorksheetImporter createSheetImporter(XMLPartImporter parent,
            CachedZipFile zipFile, String path, DocumentSession ds) throws PartNotFoundException {

        // Each call builds a fresh importer for one worksheet part; a part missing from the
        // package ends in PartNotFoundException.
        return new WorksheetImporter(parent, zipFile, path, ds);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVPartImporterFactory#createChartSheetImporter(com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter,
     * com.tf.io.CachedZipFile, java.lang.String, com.seltatec.io.DocumentSession)
     */
    protected final CVChartSheetImporter createChartSheetImporter(XMLPartImporter parent,
            CachedZipFile zipFile, String path, DocumentSession ds) throws PartNotFoundException {

        // Same as the worksheet case, but yields a chart sheet importer, which builds CalcChartDoc
        // charts.
        return new ChartSheetImporter(parent, zipFile, path, ds);
    }
}
