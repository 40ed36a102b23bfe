/*
 * Handles an areaChart element by building a 2D area chart format and appending it to the
 * importer's current chart group. The format gets a new data format holding an empty series format
 * record. On the element's end, the shared draw-order counter advances and 2D default fills are
 * applied to data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @tagInspection {@code <areaChart>} : ChartFormatRecords
 */
final class TagAreaChartAction extends TagAction {

    private final DrawingMLChartImporter ownerImporter;

    TagAreaChartAction(DrawingMLChartImporter ownerImporter) {
        this.ownerImporter = ownerImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        
        ownerImporter.axisInformation.setChartGroupFormatIndex((byte) 6, null);
        ChartFormatDoc chartFormat = new ChartFormatDoc(ownerImporter.chartDoc);
        // Takes the counter before end() increments it, so the first chart element gets the
        // counter's starting value and the next one that value plus one.
        chartFormat.getChartFormatOption().setDrawOrder(ownerImporter.axisInformation.chartOrder);
        
        chartFormat.setChartTypeRec(new AreaRec());
        DataFormatDoc dataFormat = new DataFormatDoc(ownerImporter.chartDoc);
        chartFormat.setChartGroupDataFormat(dataFormat);
        dataFormat.setDataSeriesOption(new SerFmtRec());
        chartFormat.setType((byte) 6);
        // The group is chosen by the shared currentChartGroupIndex, which the axId handler may
        // have changed since an earlier element.
        int groupIndex = ownerImporter.axisInformation.currentChartGroupIndex; 
        ownerImporter.chartDoc.getChartGroupAt(groupIndex).addChartFormat(chartFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void end(String tagName) throws SAXException {
        // The increment must happen in end rather than start so nested elements of this chart
        // still see the same order.
        ownerImporter.axisInformation.chartOrder++;
        DrawingMLChartImporter importer = ownerImporter;
        importer.applyDefaultStyleToDataPoints_Fills2D();
    }
}
