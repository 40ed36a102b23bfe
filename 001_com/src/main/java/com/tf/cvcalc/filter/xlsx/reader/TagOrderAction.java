/*
 * Reads the val of an order element and writes it to whichever object the parent tag names: the
 * series number of the most recently added data series, or the equation order of the most recently
 * added trend line. Under any other parent the value is parsed and then dropped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagOrderAction extends TagAction {
    /** this filter */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * constructor.
     * 
     * @param drawingMLChartImporter
     *            the filter
     */
    TagOrderAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * set series number of data series or equation order of trendline.
     */
    public final void start(String uname, Attributes attr) throws SAXException {
        short order = 0;
        try {
            // Short.parseShort throws NumberFormatException for a null, empty, non-numeric or
            // out-of-range val, so any of these is logged and nothing is changed.
            order = Short.parseShort(attr.getValue("val"));
        } catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        // The immediate parent is tested here, not a further ancestor, so only a direct child of
        // ser or trendline takes effect.
        if (drawingMLChartImporter.getParent().equals("ser")) {
            drawingMLChartImporter.chartDoc.getDataSeriesAt(
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
                    .getSeriesFormat().getDataFormatRec().setSeriesNumber(order);
        } else if (drawingMLChartImporter.getParent().equals("trendline")) {
            // The value is narrowed to byte, so 300 would be stored as 44.
            drawingMLChartImporter.chartDoc.getTrendLineDoc(
                    drawingMLChartImporter.chartDoc.getTrendLineList().size() - 1)
                    .getTrendlineFormat().setEquationOrder((byte) order);
        }
    }
}
