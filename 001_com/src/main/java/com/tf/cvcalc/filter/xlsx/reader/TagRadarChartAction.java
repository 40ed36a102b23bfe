/*
 * Builds a radar chart format when a radarChart element opens and finishes its styling when the
 * element closes. start adds a new ChartFormatDoc to the chart group at currentChartGroupIndex,
 * with the current chartOrder as its draw order, a RadarRec and a fresh data format, and it sets
 * chartLineVisible to true. Child handlers such as the radarStyle one run in between and may clear
 * that flag. end then advances chartOrder and uses the flag to choose between line-and-marker and
 * 2D fill default styling.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <radarChart>
 */
final class TagRadarChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagRadarChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        // Radar
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 9, null);
        drawingMLChartImporter.axisInformation.chartLineVisible = true;
        ChartFormatDoc radarChartFormat = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
        radarChartFormat.getChartFormatOption().setDrawOrder(drawingMLChartImporter.axisInformation.chartOrder);
        // xlsx에서는 축 레이블이 항상 있는 것으로 설정
        RadarRec radarRec = new RadarRec();
        radarRec.setAxisLabelExist(true);
        radarChartFormat.setChartTypeRec(radarRec);
        radarChartFormat.setType((byte) 9);
        radarChartFormat.setChartGroupDataFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
        // Each new format gets its own empty SerFmtRec, so handlers that read getDataSeriesOption
        // on this format find a record there.
        radarChartFormat.getChartGroupDataFormat().setDataSeriesOption(
                new SerFmtRec());
        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(radarChartFormat);
    }

    public final void end(String parseDrawingMLTagName) throws SAXException {
        // Incrementing here gives the next chart format in the same plot a higher draw order.
        drawingMLChartImporter.axisInformation.chartOrder++;
        if (drawingMLChartImporter.axisInformation.chartLineVisible)
        	drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
        else
        	drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
    }
}
