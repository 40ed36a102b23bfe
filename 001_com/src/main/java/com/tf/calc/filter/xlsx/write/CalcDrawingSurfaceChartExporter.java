/*
 * Writes the content of a surface chart group as DrawingML chart XML: an optional wireframe flag,
 * the series of this group's chart format, the shared series shape style, and three axis ids. Each
 * part prints directly to the shared PrintWriter, so the call order in writePartElement is the
 * order of the output.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The surface chart exporter.
 */
public final class CalcDrawingSurfaceChartExporter extends CalcDrawingChartTypeExporter {
    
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
    public CalcDrawingSurfaceChartExporter(IFormulaProvider provider, IChartImageExporter chartImageExporter, int[] axID, ChartDoc chartDoc, ChartFormatDoc chartFormat, ChartGroupDoc chartGroupDoc, CVSheet sdoc, PrintWriter pw) {
        super(provider, chartImageExporter,  chartDoc, chartFormat, chartGroupDoc, sdoc, pw);
        // Holds three axis ids per chart group; this exporter uses all three slots of its group.
        this.axID = axID;
    }

    /**
     * @see com.tf.calc.filter.xlsx.write.CalcDrawingChartTypeExporter#writePartElement()
     */
    @Override
    protected final void writePartElement() {        
        // The chart type record must be a SurfaceRec; an unfilled surface is written as a
        // wireframe before any series.
        SurfaceRec surfaceRec = (SurfaceRec) chartFormat.getChartTypeRec();
        if (!surfaceRec.isSurfaceFilled()) {
            pw.print("<c:wireframe val=\"1\"/>");
        }
        
        writeSeriesData();
        
        writeSeriesShapeSytle();
        
        // Writes three ids starting at chartGroupIndex * 3; for group 0 that is axID[0], axID[1]
        // and axID[2].
        for (int i = chartGroupIndex * 3, iEnd = i + 3; i < iEnd; i++) {
            pw.print("<c:axId val=\"" + axID[i] + "\"/>");
        }
    }

    /**
     * @see com.tf.calc.filter.xlsx.write.CalcDrawingChartTypeExporter#writeSeriesData()
     */
    @Override
    protected final void writeSeriesData() {
        ArrayList seriesDocList = chartDoc.getDataSeriesList();
        int index = getChartFormatIndex();
        
        for (int i = 0; i < seriesDocList.size(); i++) {
            SeriesDoc sdoc = (SeriesDoc) seriesDocList.get(i);
            if (sdoc.getChartFormatIndex() == index) {
                int idx = sdoc.getSeriesNumber();
                
        		pw.print("<c:ser>");

        		// Both idx and order use the series number, not the list position used by the
        		// child writers below.
        		pw.print("<c:idx val=\"" + idx + "\"/>");
        		pw.print("<c:order val=\"" + idx + "\"/>");
                writeSeriesText(sdoc);
                
        		// The true flag passed here differs from the stock exporter's false for the same
        		// call.
        		writeSeriesShapeProperties(sdoc, idx, true);
        		writeTrendLine(i);
        		writeErrorBars(i);
        		writeDataPoint(sdoc);
        		writeSeriesLables(sdoc, i);
                writeSeriesCategory(sdoc, i);
                writeSeriesValues(sdoc, i);

        		pw.print("</c:ser>");		
            }
        }
    }
}
