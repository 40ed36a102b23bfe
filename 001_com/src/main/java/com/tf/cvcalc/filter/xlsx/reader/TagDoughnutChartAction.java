/*
 * Adds a doughnut chart format to the current chart group when its element starts and finishes it
 * when the element ends. Start registers format index 8 with axisInformation and builds a format
 * from a pie type record with type code 8, a pie data format and a series format. It then clears
 * the plot area pattern. End advances the shared draw order counter and applies the default 2-D
 * fills to data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDoughnutChartAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDoughnutChartAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        this.drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte)8, null);
        
        ChartFormatDoc chartFormatDoc = new ChartFormatDoc(this.drawingMLChartImporter.chartDoc);
        
        // The draw order comes from the shared counter axisInformation.chartOrder, which end
        // increments so the next chart type element gets the following number.
        chartFormatDoc.getChartFormatOption().setDrawOrder(this.drawingMLChartImporter.axisInformation.chartOrder);
        chartFormatDoc.setChartTypeRec(new PieRec());
        chartFormatDoc.setType((byte)8);
        
        DataFormatDoc dataFormatDoc = new DataFormatDoc(this.drawingMLChartImporter.chartDoc);
        dataFormatDoc.setDataPieFormat(new PieFormatRec());
        chartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
        
        chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
        // The format is added to the group at currentChartGroupIndex, and the plot area of that
        // same group then gets pattern 0.
        this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc);
        this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getPlotAreaFrame().getFrameAreaFormat().setPattern((short)0);
    }

    @Override
    public final void end( final String localName ) throws SAXException
    {
        // Incrementing only when the element ends keeps chartOrder equal to this format's order
        // while its child elements are read.
        this.drawingMLChartImporter.axisInformation.chartOrder++;
        
        this.drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
    }   
}
