package com.tf.calc.filter.xlsx.reader;

import com.tf.calc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVChartSheetImporter;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * Imports the chart sheet part(/xl/chartsheets/sheet*.xml) of XLSX file.
 */
public final class ChartSheetImporter extends CVChartSheetImporter {

    /**
     * Constructor.
     * 
     * @param xmlPartImporter the parent importer
     * @param zipFile the package file
     * @param sheetPartPath   the path of the sheet part
     * @param ds   seltatec document session
     * @throws PartNotFoundException the exception occurs when the part is not found.
     */
    public ChartSheetImporter(XMLPartImporter xmlPartImporter, CachedZipFile zipFile,
            String sheetPartPath, DocumentSession ds) throws PartNotFoundException {

        super(xmlPartImporter, zipFile, sheetPartPath, ds);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVChartSheetImporter#createChartDoc(com.tf.cvcalc.doc.CVSheet)
     */
    protected final CVCalcChartDoc createChartDoc(CVSheet sheet) {

        // Chart sheets are backed by the calc chart document type.
        return new CalcChartDoc(sheet);
    }

}
