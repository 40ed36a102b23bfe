/*
 * Gives the current chart format a fresh custom split record for a bar-of-pie or pie-of-pie chart.
 * A slice array is sized from the category count of the last data series read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.BopPopCustomRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagCustSplitAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCustSplitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String localName, Attributes atts) throws SAXException 
    {
        BopPopCustomRec cust = new BopPopCustomRec();
        this.drawingMLChartImporter.chartDoc.getChartFormatDoc(this.drawingMLChartImporter.axisInformation.chartOrder).setBopPopCustom(cust);
        // The last data series is used, so at least one series must already be in the chart. With
        // 5 categories, levelCount is 6.
        int levelCount = this.drawingMLChartImporter.chartDoc.getDataSeriesAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesRec().getCategoryCount() + 1;
        // With zero categories, levelCount is 1, and the record gets no array or count. Otherwise
        // a zero-filled byte array of levelCount entries is set, with the count narrowed to short.
        if (levelCount > 1) {
            byte[] pieSliceArray = new byte[levelCount];
            cust.setPieSliceArray(pieSliceArray);
            cust.setPieSliceCount((short)levelCount);
        }
    }
}
