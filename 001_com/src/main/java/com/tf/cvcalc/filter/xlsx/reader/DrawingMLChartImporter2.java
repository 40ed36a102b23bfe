/*
 * Chart importer that keeps its own part-importer factory and builds a formula generator for the
 * book, fixed to the en-US locale and an XlsxXTIParser; callers read that generator through
 * getFormulaGenerator.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.seltatec.io.DocumentSession;

import java.util.List;
import java.util.Locale;

public final class DrawingMLChartImporter2 extends DrawingMLChartImporter {
    private CVFormulaGenerator fGenerator;
    private CVPartImporterFactory partImporterFactory;

    public DrawingMLChartImporter2(CVBook cvBook, XMLPartImporter xmlpartimporter, CachedZipFile cachedzipfile, String s, CVSheet cvsheet, DocumentSession documentsession)
            throws PartNotFoundException {
        super(cvBook, null, cachedzipfile, s, cvsheet, documentsession);

        // Built once, after super returns, with the locale fixed to en-US, so generated formulas
        // do not depend on the default locale.
        fGenerator = new CVFormulaGenerator(cvBook, new XlsxXTIParser(cvBook), false, new Locale("en", "US"));
    }
    
    /**
     * Performs no check and never throws MissingContentTypeException, so every relationship list
     * is accepted.
     */
    @Override
    protected final void confirmContentType(CT_Relationships relationships, List<String> list)
            throws MissingContentTypeException {

    }

    @Override
    protected final CVPartImporterFactory getPartImportorFactory() {
        // Returns the factory stored by setPartImportorFactory, or null until that setter has been
        // called.
        return partImporterFactory;
    }

    @Override
    protected final void setPartImportorFactory(CVPartImporterFactory partImportorFactory) {
        this.partImporterFactory = partImportorFactory;
    }   

    public final CVFormulaGenerator getFormulaGenerator() {
        return fGenerator;
    }
}
