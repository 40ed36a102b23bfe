package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stores the plot-visible-only flag on the sheet property of the chart.
 */
final class TagPlotVisOnlyAction extends TagAction {
    /** the filter */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * constructor
     * 
     * @param drawingMLChartImporter
     *            the filter
     */
    TagPlotVisOnlyAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * sets whether or not to use only visible cells in the chart
     */
    public final void start(String uname, Attributes attr) throws SAXException {
        String val = attr.getValue("val");
        // The conversion is done by DrawingMLChartImporter; how a missing val is treated is
        // decided there.
        boolean bVisible = DrawingMLChartImporter
                .convertXMLSchemaBooleanToBoolean(val);
        drawingMLChartImporter.chartDoc.getSheetProperty().setVisibleCellOnly(
                bVisible);
    }
}
