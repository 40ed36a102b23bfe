/*
 * Builds chart documents for the calc sheet model by reusing CVCalcChartParser's parsing and
 * overriding only its factory hook, so each parsed chart becomes a CalcChartDoc bound to the given
 * sheet.
 */
package com.tf.calc.filter;

import com.tf.calc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.CVCalcChartParser;
import com.tf.cvchart.doc.ChartDoc;
import com.seltatec.io.DocumentSession;

public class CalcChartParser extends CVCalcChartParser {
    public CalcChartParser(DocumentSession session, CVSheet cvSheet, boolean isLevel1) {
        super(session, cvSheet, isLevel1);
    }
    
    @Override
    protected ChartDoc createChartDoc(CVSheet cvSheet) {
        return new CalcChartDoc(cvSheet);
    }
}
