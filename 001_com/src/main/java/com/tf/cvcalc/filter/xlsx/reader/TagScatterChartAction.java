/*
 * Builds the chart format for a scatterChart element. start adds a ChartFormatDoc to the chart
 * group at currentChartGroupIndex, with the current chartOrder as its draw order, a ScatterRec and
 * a fresh data format holding an empty SerFmtRec. A scatterStyle child then adjusts that last
 * format. end advances chartOrder and always applies line and marker default styling, whereas the
 * radar handler checks chartLineVisible first.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <scatterChart>
 */
final class TagScatterChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagScatterChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        // XY
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 5, null);
        ChartFormatDoc scatterChartFormat = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
        scatterChartFormat.getChartFormatOption().setDrawOrder(drawingMLChartImporter.axisInformation.chartOrder);
        scatterChartFormat.setChartTypeRec(new ScatterRec());
        scatterChartFormat.setType((byte) 5);
        scatterChartFormat.setChartGroupDataFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
        // The scatterStyle handler calls setSeriesSmoothedLine on this record without a null
        // check, so the record has to exist before that child is parsed.
        scatterChartFormat.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());

        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(scatterChartFormat);
    }

    public final void end(String parseDrawingMLTagName) throws SAXException {
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
    }
}
