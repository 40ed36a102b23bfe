/*
 * Writes the series and stock-only parts of a stock chart group as DrawingML chart XML to the
 * shared PrintWriter. The inherited writeElement wraps writePartElement in the element tag, and
 * writePartElement first writes the series that belong to this group's chart format, then high-low
 * lines, then up/down bars, and last the axis ids. That order follows the element sequence the
 * chart schema requires inside a stock chart.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The stock chart exporter.
 */
public final class CalcDrawingStockChartExporter extends CalcDrawingChartTypeExporter {
    
    /**
     * The array of index. 
     */
    private int[] axID;
    
    /**
     * Constructor
     * 
     * @param provider The converted formula manager.
     * @param chartImageExporter The chart image exporter.
     * @param axID The array of index.
     * @param chartDoc The ChartDoc.
     * @param chartFormat The ChartFormatDoc.
     * @param chartGroupDoc The ChartGroupDoc.
     * @param sdoc The sheet.
     * @param pw The Print writer.
     */
    public CalcDrawingStockChartExporter(IFormulaProvider provider, IChartImageExporter chartImageExporter, int[] axID, ChartDoc chartDoc, ChartFormatDoc chartFormat, ChartGroupDoc chartGroupDoc, CVSheet sdoc, PrintWriter pw) {
        super(provider, chartImageExporter,  chartDoc, chartFormat, chartGroupDoc, sdoc, pw);
        // Holds three axis ids per chart group; this exporter reads the slots starting at
        // chartGroupIndex * 3.
        this.axID = axID;
    }
    
    /**
     * @see com.tf.calc.filter.xlsx.write.CalcDrawingChartTypeExporter#writePartElement()
     */
    @Override
    protected final void writePartElement() {
        writeSeriesData();

        // High-low lines come right after the series and before the up/down bars.
        if (chartFormat.hasHighLowLine()) {
            pw.print("<c:hiLowLines/>");
        }

        ChartDoc chartDoc = this.chartDoc;

        DropBarDoc upDropBarDoc = chartFormat.getUpDropBar();
        DropBarDoc downDropBarDoc = chartFormat.getDownDropBar();

        // Up/down bars are written only when the format has both an up and a down drop bar; with
        // one missing, neither is written.
        if ((upDropBarDoc != null) && (downDropBarDoc != null)) {
            pw.print("<c:upDownBars>");
            if (upDropBarDoc != null) {
                AreaFormatRec dropBarFormatRec = upDropBarDoc.getDropBarAreaFormat();
                LineFormatRec dropBarLineFormatRec = upDropBarDoc.getDropBarLineFormat();
                pw.print("<c:upBars>");
                // Shape properties are written only when the drop bar's area and line formats pass
                // this check, so a bar can be an empty element.
                if (XlsxWriteUtil.isWritableShpaeProperties(dropBarFormatRec, dropBarLineFormatRec)) {
                    new CalcDrawingChartElementShapePropertiesExporter(null, dropBarFormatRec, dropBarLineFormatRec, chartDoc, groupDoc, sheet, pw).writeElement();
                }

                pw.print("</c:upBars>");
            }
            if (downDropBarDoc != null) {
                AreaFormatRec dropBarFormatRec = downDropBarDoc.getDropBarAreaFormat();
                LineFormatRec dropBarLineFormatRec = downDropBarDoc.getDropBarLineFormat();
                pw.print("<c:downBars>");
                if (XlsxWriteUtil.isWritableShpaeProperties(dropBarFormatRec, dropBarLineFormatRec)) {
                    new CalcDrawingChartElementShapePropertiesExporter(null, dropBarFormatRec, dropBarLineFormatRec, chartDoc, groupDoc, sheet, pw).writeElement();
                }
                pw.print("</c:downBars>");
            }
            pw.print("</c:upDownBars>");
        }

        // Writes two ids starting at chartGroupIndex * 3; for group 1 that is axID[3] and axID[4].
        for (int i = chartGroupIndex * 3, iEnd = i + 2; i < iEnd; i++) {
            pw.print("<c:axId val=\"" + axID[i] + "\"/>");
        }
    }

    /**
     * @see com.tf.calc.filter.xlsx.write.CalcDrawingChartTypeExporter#writeSeriesData()
     */
    @Override
    protected final void writeSeriesData() {

        // Series are taken from the whole chart and filtered by chart format index, so only this
        // group's series are written.
        ArrayList seriesDocList = chartDoc.getDataSeriesList();
        int index = getChartFormatIndex();
        
        for (int i = 0; i < seriesDocList.size(); i++) {
            SeriesDoc sdoc = (SeriesDoc) seriesDocList.get(i);
            if (sdoc.getChartFormatIndex() == index) {
                int idx = sdoc.getSeriesNumber();
                
        		pw.print("<c:ser>");

        		// idx uses the series' position in the chart-wide list while order uses its series
        		// number; for example, series at positions 1 and 3 get idx 1 and 3 even when they
        		// are the only two written.
        		pw.print("<c:idx val=\"" + i + "\"/>") ;
        		pw.print("<c:order val=\"" + idx + "\"/>");

                // The child writers are called in the order of the series element's schema
                // sequence, and each is given the list position i.
                writeSeriesText(sdoc);
        		writeSeriesShapeProperties(sdoc, idx, false);
        		writeSeriesMarker(sdoc, i);
        		writeSeriesLables(sdoc, i);
        		writeTrendLine(i);
        		writeErrorBars(i);
        		
                writeSeriesCategory(sdoc, i);
                writeSeriesValues(sdoc, i);

        		pw.print("</c:ser>");		
            }
        }
    }
}
