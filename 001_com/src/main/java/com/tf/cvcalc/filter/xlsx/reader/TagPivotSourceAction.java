/*
 * Marks the span of a pivot source element by setting the shared isPivot flag at start and
 * clearing it at end. The flag is the one TagPivotFmtsAction uses, and it does not count nesting,
 * so the first end of either element resets it to false.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPivotSourceAction extends TagAction {
    /** this filter */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * constructor
     * 
     * @param drawingMLChartImporter
     *            the filter
     */
    TagPivotSourceAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * start PivotData
     */
    public final void start(String uname, Attributes attr) throws SAXException {
        // The flag stays true until end runs.
        drawingMLChartImporter.axisInformation.isPivot = true;
    }

    /**
     * ends PivotData
     */
    public final void end(String uname) throws SAXException {
        drawingMLChartImporter.axisInformation.isPivot = false;
    }
}
