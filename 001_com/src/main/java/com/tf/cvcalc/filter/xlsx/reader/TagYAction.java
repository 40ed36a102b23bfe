/*
 * Stores the numeric val attribute as axisInformation.y. A value that does not parse as a double
 * is logged and leaves y unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagYAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagYAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        double val;
        try {
            val = Double.parseDouble(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        this.drawingMLChartImporter.axisInformation.y = val;
    }
}
