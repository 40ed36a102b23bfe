/*
 * Creates one error-bar series each time its element starts, ties it to the current chart group
 * and to the data series at currentIdx, and registers it with the chart document. Sibling handlers
 * later change the type and value source of this series, so it gets defaults here: T-shaped,
 * custom number 1, value 1 and value source 3, with the direction flag cleared.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagErrBarsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrBarsAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        SeriesDoc sd = new SeriesDoc(drawingMLChartImporter.chartDoc);
        SerToCrtRec to = new SerToCrtRec();
        to.setChartGroupIndex(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        sd.setChartGroupIndex(to);
        SerAuxErrBarRec auxErr = new SerAuxErrBarRec();
        auxErr.setTShaped(true);
        auxErr.setCustomNumber((short)1);
        auxErr.setValueNumber(1D);
        auxErr.setValueSource((byte)3);
        sd.setErrorBarFormat(auxErr);
        
        SerParentRec serParentRec = new SerParentRec();
        // The parent index is one more than currentIdx, so the data series at index 0 is referred
        // to as 1.
        serParentRec.setSeriesIndex((short) (drawingMLChartImporter.axisInformation.currentIdx + 1));
        sd.setSeriesErrBarTrendIndex(serParentRec);
        sd.getSeriesRec().setValueType((short)1);
        
        sd.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
        sd.getSeriesFormat().getDataFormatRec().setPointIndex((short)-1);

        sd.getSeriesFormat().setDataLineFormat(new LineFormatRec());
        drawingMLChartImporter.applyDefaultStyleToOtherLines(sd.getSeriesFormat().getDataLineFormat());

        sd.getSeriesCategoryAIRec().setReferenceType((byte)1);
        
        drawingMLChartImporter.chartDoc.addDataSeries(sd);
        // Clearing the flag here means the non-X types are used unless an errDir of "x" follows
        // for this error bar.
        drawingMLChartImporter.axisInformation.isErrBarDirectionX = false;
        // TagErrBarTypeAction reads errorbarCount-1 to find this series, so the count must grow
        // with each series added.
        drawingMLChartImporter.axisInformation.errorbarCount++;

    }
}
