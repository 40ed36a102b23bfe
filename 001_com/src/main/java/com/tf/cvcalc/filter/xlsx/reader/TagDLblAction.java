/*
 * Applies the show-legend-key setting of a data label when the label element closes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDLblAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagDLblAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String localName, Attributes atts) throws SAXException 
    {
    }

    public final void end(String localName) throws SAXException 
    {
        // The flag is set while the label is parsed. When it is set, the last data series gets the
        // setting for the point at currentIdx. The flag is then reset so the next label does not
        // inherit it.
        if (this.drawingMLChartImporter.axisInformation.isDLblShowLegendKey) {
            ChartModelUtils.setSeriesDataLabelShowLegendKey(this.drawingMLChartImporter.chartDoc, this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, this.drawingMLChartImporter.axisInformation.currentIdx, true);
            this.drawingMLChartImporter.axisInformation.isDLblShowLegendKey = false;
        }
    }
}
