/*
 * Applies the val attribute of a val element whose parent is errBars as the value number of the
 * current series' error bars. An attribute that does not parse as a double is logged, and the
 * element is skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.SeriesDoc;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagValAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagValAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        if (this.drawingMLChartImporter.getParent().equals("errBars")) {
            double val;
            try {
                val = Double.parseDouble(attributes.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            ArrayList errorBarList = this.drawingMLChartImporter.chartDoc.getErrorBarListAt(
                this.drawingMLChartImporter.axisInformation.currentIdx);
            // The list is read for axisInformation.currentIdx. A count other than one or two is
            // only logged, and the value is still written to each entry in the list; an empty list
            // receives nothing.
            if ((errorBarList.size() != 1) && (errorBarList.size() != 2)) {
                TFLog.trace(TFLog.Category.CALC, "errorbar count mismatch.");
            }
            for (int i = 0; i < errorBarList.size(); i++) {
                SeriesDoc errorBarDoc = (SeriesDoc) errorBarList.get(i);
                errorBarDoc.getErrorBarFormat().setValueNumber(val);
            }
        }
    }
}
