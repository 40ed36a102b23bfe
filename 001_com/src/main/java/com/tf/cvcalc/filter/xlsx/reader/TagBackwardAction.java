/*
 * Parses the val of a backward element as a number and stores it as the backcast number of the
 * chart's most recently added trend line, so a trend line must already exist.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <c:backward>}
 */
final class TagBackwardAction extends TagAction {

    private final DrawingMLChartImporter ownerImporter;

    TagBackwardAction(DrawingMLChartImporter ownerImporter) {
        this.ownerImporter = ownerImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        double val = 0;
        try {
            // A non-numeric val is logged and the element is ignored.
            val = Double.parseDouble(attributes.getValue("val"));

        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // Targets the last trend line, e.g. index 2 when three exist.
        ownerImporter.chartDoc
                .getTrendLineDoc( ownerImporter.chartDoc.getTrendLineList().size()-1)
                .getTrendlineFormat().setBackcastNumber(val);
    }//end start()
}
