/*
 * Stores the numeric style number of a chart on the chart importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagChartStyleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagChartStyleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String localName, Attributes atts) throws SAXException {
        String style = atts.getValue("val");
        // A missing or non-integer val makes Integer.valueOf throw NumberFormatException, and that
        // exception leaves start uncaught.
        this.drawingMLChartImporter.styleValue = Integer.valueOf(style);
    }
}
