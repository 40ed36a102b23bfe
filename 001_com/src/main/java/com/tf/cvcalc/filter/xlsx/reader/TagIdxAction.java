/*
 * Handles the idx element during chart import: it parses the val attribute as a short and routes
 * it by the name of the parent element. Under a series it becomes the current series index and is
 * written into two data format records: the one on the last data series and the one on the last
 * chart format of the current chart group. Under a data point, data label or band format it
 * becomes the current data index, and under a legend entry it becomes the current index. Pivot
 * charts skip all of this.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <EM>
 *     Reads the idx tag, stores it as the current series or data point index
 *  and keeps track of the highest idx value of all series on all graphs.
 * </EM>
 */
final class TagIdxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagIdxAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;

    }

    public final void start(String name, Attributes atts) throws SAXException {
        if(! drawingMLChartImporter.axisInformation.isPivot) {   // not used for pivot charts

            short idxValue = 0;
            try {
                // Text that is not a number, or a number outside the short range such as "40000",
                // is logged and the whole tag is ignored, including the maximum update below.
                idxValue = Short.parseShort(atts.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            if(drawingMLChartImporter.getParent().equals("ser")) {   // used in DataFormatRec
                drawingMLChartImporter.axisInformation.currentIdx = idxValue;

                // Set idx
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataFormatRec().setSeriesIndex(idxValue);
                // Both targets are the most recently appended entries, so the series element and
                // the chart type element must already have been processed when this tag is read.
                drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(
                        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).
                        getChartGroupDataFormat().getDataFormatRec().setSeriesNumber(idxValue);
            } else if(drawingMLChartImporter.getParent().equals("dPt") || drawingMLChartImporter.getParent().equals("dLbl") || drawingMLChartImporter.getParent().equals("bandFmt")) {
                // dPt, dLbl and bandFmt share one data index field, so whichever of them was read
                // last wins.
                drawingMLChartImporter.axisInformation.currentDataIdx = idxValue;
            } else if (drawingMLChartImporter.getParent().equals("legendEntry")) {
                drawingMLChartImporter.axisInformation.currentIdx = idxValue;
            }

            // Set max value
            if(drawingMLChartImporter.highestIdxOfAllSeriesOnAllGraphs < idxValue) {
                // This runs for every parent, legend entries and data points included, not only
                // for series.
                drawingMLChartImporter.highestIdxOfAllSeriesOnAllGraphs = idxValue;
            }
        }
    }
}
