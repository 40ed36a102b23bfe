/*
 * Handles an area3DChart element by building a 3D area chart format and appending it to the chart
 * group the importer currently points at. The format gets a fresh data format with an empty series
 * format record. On the element's end, the shared draw-order counter is advanced and the
 * importer's 3D default fills are applied to data points. The draw order captured in start is
 * therefore the counter value before this element's end increments it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@link DrawingMLChartImporter} -> {@code <area3DChart>}
 */
final class TagArea3DChartAction extends TagAction {

    private final DrawingMLChartImporter ownerImporter;

    TagArea3DChartAction(DrawingMLChartImporter ownerImporter) {
        this.ownerImporter = ownerImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        
        // Type code 6 is registered here and passed again to create3DRec and setType below, so the
        // three must stay in step.
        ownerImporter.axisInformation.setChartGroupFormatIndex((byte) 6, null);
        ChartFormatDoc chartFormat = new ChartFormatDoc(ownerImporter.chartDoc);
        // Reads the shared counter that end() increments, so chart elements read in sequence get
        // consecutive draw orders.
        chartFormat.getChartFormatOption().setDrawOrder(ownerImporter.axisInformation.chartOrder);
        
        chartFormat.setChartTypeRec(new AreaRec());
        chartFormat.set3DChart(true);
        chartFormat.set3DOption(ownerImporter.create3DRec((byte) 6));
        DataFormatDoc dataFormat = new DataFormatDoc(ownerImporter.chartDoc);
        chartFormat.setChartGroupDataFormat(dataFormat );
        dataFormat.setDataSeriesOption(new SerFmtRec());
        chartFormat.setType((byte) 6);
        int groupIndex = ownerImporter.axisInformation.currentChartGroupIndex; 
        // The target group is whatever currentChartGroupIndex holds at this moment, a value the
        // axId handler also rewrites.
        ownerImporter.chartDoc.getChartGroupAt(groupIndex).addChartFormat(chartFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void end(String tagName) throws SAXException {
        ownerImporter.axisInformation.chartOrder++;
        DrawingMLChartImporter importer = ownerImporter;
        // The 3D fill defaults are used here, where the 2D area handler calls the Fills2D variant.
        importer.applyDefaultStyleToDataPoints_Fills3D();
    }
}
