/*
 * Counts value axes: each valAx start raises the chart's axes-used number by one, so two valAx
 * elements take a count of 0 to 2.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagValAxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagValAxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        this.drawingMLChartImporter.chartDoc.getAxesUsed().setAxesNumber(
            (short) (this.drawingMLChartImporter.chartDoc.getAxesUsed().getAxesNumber() + 1));
    }
}
