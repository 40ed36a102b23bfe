/*
 * Reads a ptCount val and records it on the most recently added data series. The name four entries
 * back from the end of the chart importer's trace list decides whether it is stored as the bubble
 * count or as both the value count and the category count. A val that does not parse as a short is
 * logged and ends the handler.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <ptCount val="" />
 */
final class TagPtCountAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagPtCountAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
    	short count;
        try {
            count = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        // With fewer than four trace entries the count is dropped, and names other than
        // bubbleSize, val and yVal also leave the series untouched.
        if (drawingMLChartImporter.trace.size() >= 4) {
            if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("bubbleSize"))
                drawingMLChartImporter.chartDoc
                .getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesRec()
                .setBubbleCount(count);
            else if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("val")
                    || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("yVal")) {
                // 값 개수와 카테고리 개수를 함께 맞춤
                drawingMLChartImporter.chartDoc
                .getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesRec()
                .setValueCount(count);
                // The same number is written as the category count, so a series whose val ptCount
                // is 5 also gets 5 categories.
                drawingMLChartImporter.chartDoc
                .getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesRec()
                .setCategoryCount(count);
            }
        }
    }
}
