/*
 * When a 3D line chart element opens, this selects chart group type 2 and appends a new 3D line
 * chart format to the current group. The format takes its draw order from the running chartOrder
 * counter, uses a 3D record built by the importer, and gets a group data format holding a fresh
 * series format record. When the element ends, the counter is advanced so the next chart type
 * element gets the next draw order, and default 3D fill styles are applied to the data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagLine3DChartAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLine3DChartAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;
	}
	
	public final void start( String name, Attributes atts ) throws SAXException {

        //Setting the chart group format index to the new chart group
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte)2, null); 
        ChartFormatDoc chartFormatDoc = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
        chartFormatDoc.getChartFormatOption().setDrawOrder(drawingMLChartImporter.axisInformation.chartOrder);
        chartFormatDoc.setChartTypeRec(new LineRec()); 
        chartFormatDoc.set3DChart(true);
        chartFormatDoc.set3DOption(drawingMLChartImporter.create3DRec((byte)2));
        // Type 2 matches the value passed to setChartGroupFormatIndex above.
        chartFormatDoc.setType((byte)2);
        
        DataFormatDoc dataFormatDoc = new DataFormatDoc(drawingMLChartImporter.chartDoc); 
        chartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
        chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
        
        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc);         
    }
	
    public final void end(String name) throws SAXException {
        // The counter is advanced only on end, so child elements read in between, such as marker,
        // still see this format's chartOrder.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
    }	
}
