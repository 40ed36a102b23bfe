/*
 * Tracks which chart data point is being parsed. start stores the pt element's idx on the chart
 * importer as pointIndex, and end resets it to -1 so that code running outside a pt sees no
 * current point.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <pt idx="" />
 */
final class TagPtAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

    TagPtAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        try {
            drawingMLChartImporter.pointIndex = Short.parseShort(attributes.getValue("idx"));
        } catch (NumberFormatException e) {
            // A missing or non-numeric idx, or one outside the short range, is only logged, and
            // pointIndex keeps whatever value it held before.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    public final void end(String parseDrawingMLTagName) throws SAXException {
        drawingMLChartImporter.pointIndex = -1;
    }
}
