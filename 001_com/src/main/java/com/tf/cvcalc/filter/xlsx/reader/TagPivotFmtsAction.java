/*
 * Sets the shared isPivot flag while a pivot formats element is open and clears it at the
 * element's end. The flag is a plain boolean that TagPivotSourceAction also sets, so an inner
 * closing tag of either kind clears it for the rest of an outer one.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPivotFmtsAction extends TagAction {
    /** this filter */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * constructor
     * 
     * @param drawingMLChartImporter
     *            the filter
     */
    TagPivotFmtsAction(DrawingMLChartImporter drawingMLChartImporter) {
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
