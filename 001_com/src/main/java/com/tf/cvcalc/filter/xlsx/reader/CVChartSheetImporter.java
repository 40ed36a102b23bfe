/*
 * Imports a chartsheet part with the regular sheet import, the only change being that setSheet
 * marks the sheet with the CHART sheet type. The other overrides just call the superclass and are
 * final, so subclasses can't change them.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

public class CVChartSheetImporter extends CVSheetImporter {
    
    public CVChartSheetImporter(XMLPartImporter parentXMLPartImporter,
            CachedZipFile zipFile, String sourcePartName, DocumentSession session) throws PartNotFoundException {
        super(parentXMLPartImporter, zipFile, sourcePartName, session);
    }
    
    @Override
    public final boolean doImport() {
        return super.doImport();
    }
    
    @Override
    protected final void initTagActions() {
        super.initTagActions();
    }
    
    @Override
    protected final TagAction createTagAction(String nodeName) {
        return super.createTagAction(nodeName);
    }
    
    @Override
    protected final void setSheet(CVSheet sheet) {
        this.sheet = sheet;
        this.sheet.setSheetType(CHART);
    }
}
