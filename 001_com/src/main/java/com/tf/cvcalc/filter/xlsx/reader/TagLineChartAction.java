/*
 * When a line chart element opens, this selects chart group type 2, marks chart lines as visible
 * and appends a new 2D line chart format to the current group, with draw order taken from
 * chartOrder. The group data format is set twice. The first one carries a series format record. It
 * is then replaced by one that carries only a line format of weight 1, and that replacement is the
 * one later handlers read through getChartGroupDataFormat. When the element ends, chartOrder is
 * advanced and default line and marker styles are applied to the data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagLineChartAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLineChartAction(DrawingMLChartImporter richHandler) {
            super();
            this.drawingMLChartImporter = richHandler;
    }
    public final void start( String name, Attributes atts ) throws SAXException {

        //Setting the chart group format index to the new chart group
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte)2, null);
        // The 3D line handler does not set this flag; only the 2D line chart does.
        drawingMLChartImporter.axisInformation.chartLineVisible = true; 
        ChartFormatDoc chartFormatDoc = new ChartFormatDoc(drawingMLChartImporter.chartDoc);              
        chartFormatDoc.getChartFormatOption().setDrawOrder(drawingMLChartImporter.axisInformation.chartOrder);
        chartFormatDoc.setChartTypeRec(new LineRec()); 
        chartFormatDoc.setType((byte)2);
        DataFormatDoc dataFormatDoc = new DataFormatDoc(drawingMLChartImporter.chartDoc); 
        chartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
        chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc);
        // Generate a line for the series to be output and format it
        DataFormatDoc chartGroupDataDoc = new DataFormatDoc(drawingMLChartImporter.chartDoc);
        // This replacement happens after addChartFormat, on the same chartFormatDoc object that
        // was passed there.
        chartFormatDoc.setChartGroupDataFormat(chartGroupDataDoc);
        LineFormatRec lineFormat= new LineFormatRec();
        chartGroupDataDoc.setDataLineFormat(lineFormat);
        lineFormat.setLineWeight((short)1);       
    }
	
    public final void end(String name) throws SAXException {
         // The increment happens on end, so a marker element nested inside still looks up this
         // format by the old chartOrder value.
         drawingMLChartImporter.axisInformation.chartOrder++;
         drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
    }
}
