package com.tf.calc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVPartImporterFactory;
import com.tf.cvcalc.filter.xlsx.reader.CVSheetImporter;
import com.tf.cvcalc.filter.xlsx.reader.CVWorkbookImporter;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvcalc.filter.xlsx.reader.XlsxXTIParser;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.tf.spreadsheet.doc.formula.XTIParser;
import com.seltatec.io.DocumentSession;

import java.util.Locale;

/**
 *  Imports the workbook part (/xl/workbook.xml) of XLSX file.
 *  
 */
public final class WorkbookImporter extends CVWorkbookImporter {

    /**
     * Constructor.
     * 
     * @param book the book
     * @param importer the parent importer
     * @param zipFile the package file
     * @param partPath the path of the workbook part
     * @param ds   the seltatec document session
     * @throws PartNotFoundException the exception occurs when the part is not found.
     */
    public WorkbookImporter(CVBook book, XMLPartImporter importer, CachedZipFile zipFile,
            String partPath, DocumentSession ds) throws PartNotFoundException {

        super(book, importer, zipFile, partPath, ds);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorkbookImporter#createWorksheetImporter(com.tf.cvcalc.doc.CVBook,
     * java.lang.String)
     */
    protected final CVSheetImporter createWorksheetImporter(CVBook book, String id)
            throws PartNotFoundException {

        // The part importer is looked up by relation id; the cast assumes the id points at a sheet
        // part.
        return (CVSheetImporter) getPartImporter(book, id, null);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorkbookImporter#createImporterFactory()
     */
    protected final CVPartImporterFactory createImporterFactory() {

        // This factory decides which sheet and chart sheet importers the workbook creates.
        return new PartImporterFactory();
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorkbookImporter#getXTIParser(com.tf.cvcalc.doc.CVBook)
     */
    protected final XTIParser getXTIParser(CVBook book) {

        return new XlsxXTIParser(book);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.CVWorkbookImporter#initFormulaGenerator()
     */
    protected final void initFormulaGenerator() {
        
        // Formulas are parsed with an en-US locale, since XLSX stores them with '.' decimals and
        // ',' separators no matter the user's locale.
        fGenerator = new CVFormulaGenerator(book, new XlsxXTIParser(book), false, new Locale("en", "US"));
    }
}
