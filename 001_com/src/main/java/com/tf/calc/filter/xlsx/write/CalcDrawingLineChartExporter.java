/*
 * Writes one line chart group as DrawingML chart markup. The elements come in this order:
 * grouping, optional varyColors, a c:ser for each series of this chart format, gap depth for 3D,
 * axis ids, then drop lines, high-low lines and up/down bars when the format has them. Everything
 * is printed straight to the shared PrintWriter, so the output order follows the statement order
 * in writePartElement. Missing or automatic series and bar formats are replaced by defaults from
 * CalcDefaultShapePropertiesManager. Axis ids are read from the axID array in slots of three per
 * chart group.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import java.io.PrintWriter;
import java.util.ArrayList;

public final class CalcDrawingLineChartExporter extends CalcDrawingChartTypeExporter {
    
    /**
     * Starts as "clustered". writePartElement overwrites it for stacked, percent-stacked and plain
     * lines, so only the 100% flag without the stacked flag keeps this value.
     */
    private String lineGrouping = "clustered";
    
    /** axID Data */
    private int[] axID;

    /**
     * create instance
     * @param formulaProvider
     * @param imageExporter
     * @param chartVisualObject
     * @param chartFormat
     * @param chartGroup
     * @param cvSheet
     * @param printWriter
     */
    public CalcDrawingLineChartExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter,
            int[] axID, ChartDoc chartVisualObject, ChartFormatDoc chartFormat,
            ChartGroupDoc chartGroup, CVSheet cvSheet, PrintWriter printWriter) {
        super(formulaProvider, imageExporter, chartVisualObject, chartFormat, chartGroup, cvSheet, printWriter);
        this.axID = axID;
    }

    protected final void writePartElement() {
        
        if(chartFormat != null){
            
            // The chart type record is cast to LineRec without a check, so this exporter must be
            // given a line chart format.
            LineRec lineTypeRec = (LineRec)chartFormat.getChartTypeRec();
            
            // Example: stacked and not 100% gives "stacked", stacked and 100% gives
            // "percentStacked", and neither flag gives "standard".
            if(lineTypeRec.isLineStacked() && !lineTypeRec.isLine100Percent()) {
                lineGrouping ="stacked";
            } else if (lineTypeRec.isLineStacked() && lineTypeRec.isLine100Percent()) {
                lineGrouping ="percentStacked";              
            } else if(lineTypeRec.isLineStacked() == false && lineTypeRec.isLine100Percent() == false) {
                lineGrouping ="standard"; 
            }
            pw.print("<c:grouping val=\"" + lineGrouping + "\"/>");
        }
        
        // Vary colors by point
        if (chartFormat.getChartFormatOption().isVaryColor() ) {
            pw.print(" <c:varyColors val=\"1\"/>"); 
        }
        
        // Write series data
        writeSeriesData();
        
        // logical 3D	
        if(is3DChart()) {
            
            // Gap depth is written only for a 3D chart whose type code from XlsxWriteUtil is 2,
            // and only when the group has a 3D record. The record's gap is printed unchanged.
            if(XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 2) {
                
                // Write Gap depth
                _3DRec _3DRec = groupDoc.get3DOption();
                
                if(_3DRec!= null) {
                    short gapDepth = _3DRec.getGap();
                    pw.print("<c:gapDepth val=\"" + gapDepth + "\"/>");
                }
            }		 
        }
        
        // logical. Axis index
        writeAxisIDInSeriesData();
        
        // Drop line default false
        ChartLineDoc dropLine = chartFormat.getDropLine();	
        
        // c:dropLines is written whenever the format has drop lines. Its spPr is built from the
        // line format alone, with no area format or image exporter, and appears only when
        // XlsxWriteUtil finds it writable; otherwise the element stays empty.
        if (dropLine != null) {
            
            LineFormatRec lineFormatDropLine = dropLine.getLineFormat();
            ChartDoc chartVisualObject = this.chartDoc;
             
            pw.print("<c:dropLines>");
            if( XlsxWriteUtil.isWritableShpaeProperties(null, lineFormatDropLine)){
                new CalcDrawingChartElementShapePropertiesExporter(null, null, lineFormatDropLine, chartVisualObject, groupDoc, sheet, pw).writeElement();
            }
            pw.print("</c:dropLines>");
        }
        
        // Hi low line default false
        
        ChartLineDoc highLowLine = chartFormat.getHighLowLine();	
        
        // High-low lines follow the same rule as drop lines: the element is always written, its
        // shape properties only when writable.
        if (highLowLine != null) {
            LineFormatRec lineFormatHighLowLine = highLowLine.getLineFormat();
            ChartDoc chartVisualObject = this.chartDoc;
             
            pw.print("<c:hiLowLines>");
            if( XlsxWriteUtil.isWritableShpaeProperties(null, lineFormatHighLowLine)){
                new CalcDrawingChartElementShapePropertiesExporter(null, null, lineFormatHighLowLine, chartVisualObject, groupDoc, sheet, pw).writeElement();
            }
            pw.print("</c:hiLowLines>");
        }
        
        // Up-down bars
        ChartDoc chartVisualObject = this.chartDoc;
        DropBarDoc upDropBar = chartFormat.getUpDropBar();
        DropBarDoc downDropBar = chartFormat.getDownDropBar();
                
        // Up/down bars are written only when both the up and the down drop bar exist. If either is
        // missing, neither is written.
        if(upDropBar != null && downDropBar != null) {
            pw.print("<c:upDownBars>");
            
            // Up Bars
            if(upDropBar != null) {
                
                AreaFormatRec upDropBarAreaFormatRec = upDropBar.getDropBarAreaFormat();
                LineFormatRec upDropBarLineFormatRec = upDropBar.getDropBarLineFormat();
                FillEffectFormat upDropBarFillEffect = upDropBar.getDropBarFillEffectFormat();
               
                pw.print("<c:upBars>");
                
                // Up bars always get shape properties. A null or automatic area or line format is
                // replaced by the default up/down bar format, and the bar's fill effect is passed
                // along.
                upDropBarAreaFormatRec = (upDropBarAreaFormatRec != null && !upDropBarAreaFormatRec.isAutomaticFormat()) ? upDropBarAreaFormatRec : CalcDefaultShapePropertiesManager.getDefaultUpDwonBarAreaFormat();
                upDropBarLineFormatRec = (upDropBarLineFormatRec != null && !upDropBarLineFormatRec.isLineAuto()) ? upDropBarLineFormatRec : CalcDefaultShapePropertiesManager.getDefaultLineUpDownBarLineFormat();
                
                CalcDrawingChartElementShapePropertiesExporter shapPex = new CalcDrawingChartElementShapePropertiesExporter(
                        imageExporter, upDropBarAreaFormatRec, upDropBarLineFormatRec, chartVisualObject, groupDoc, sheet, pw);
                shapPex.fillEffectFormat = upDropBarFillEffect;
                shapPex.writeElement();
                
                pw.print("</c:upBars>");
            }
            
            // down bar
            if(downDropBar != null) {
                AreaFormatRec downDropBarAreaFormatRec = downDropBar.getDropBarAreaFormat();
                LineFormatRec downDropBarLineFormatRec = downDropBar.getDropBarLineFormat();
                pw.print("<c:downBars>");
                
                 // Down bars get no defaults and no fill effect. Their spPr is written only when
                 // the raw formats are writable, and without an image exporter.
                 if( XlsxWriteUtil.isWritableShpaeProperties(downDropBarAreaFormatRec, downDropBarLineFormatRec)){
                    new CalcDrawingChartElementShapePropertiesExporter(null, downDropBarAreaFormatRec, downDropBarLineFormatRec, chartVisualObject, groupDoc, sheet, pw).writeElement();
                }
               
                pw.print("</c:downBars>");
            }
            
            pw.print("</c:upDownBars>");
        }
    }
    
    /**
     * Writes a c:ser for every series in the chart whose format index matches this exporter's and
     * skips the rest. idx is the series' position j in the chart-wide list, not a count of written
     * series, so one group may write idx 0, 2, 5. order is the series number.
     */
    protected final void writeSeriesData() {

        ArrayList<SeriesDoc> seriesList = chartDoc.getDataSeriesList();
        int localchartFormatndex = getChartFormatIndex();

        // Chart Series for loop 
        for (int j = 0; j < seriesList.size(); j++) {

            SeriesDoc ds = seriesList.get(j);
            
            if( ds.getChartFormatIndex() != localchartFormatndex ) continue;

            int seiresNo = ds.getSeriesNumber();

            pw.print("<c:ser>");

            // Series index
            pw.print("<c:idx val=\"" + j + "\"/>");

            // Series order
            pw.print("<c:order val=\"" + seiresNo + "\"/>");
            
            // Series Text
            writeSeriesText(ds);
            
            // Data point fill pattern
            ChartDoc chartVisualObject = this.chartDoc;
            // automatic color
            boolean isAuto = chartFormat.getChartFormatOption().isVaryColor() && chartDoc.getDataSeriesList().size() < 2; 
            // Shape properties are left out entirely when vary colors is on and the whole chart
            // has fewer than two series.
            if (!isAuto) {        
                
                AreaFormatRec tempAreaFormat = ds.getSeriesFormat().getDataAreaFormat();
                LineFormatRec tempLineFormat = ds.getSeriesFormat().getDataLineFormat();
                
                // Only a series with neither an area nor a line format falls back to the group's
                // data format. A 3D chart takes both formats from it, a 2D chart only the line.
                if(tempAreaFormat == null && tempLineFormat == null) {
                    DataFormatDoc chartGroupDataFormat = chartFormat.getChartGroupDataFormat();                                      
                    
                    if(chartGroupDataFormat != null) {
                        if(is3DChart()) {
                            tempAreaFormat = chartGroupDataFormat.getDataAreaFormat();
                            tempLineFormat = chartGroupDataFormat.getDataLineFormat();
                        } else {
                            tempLineFormat = chartGroupDataFormat.getDataLineFormat();
                        }
                    }
                }
                
                int  nuumOfCategories = 0;                    
                
                // The zero check avoids dividing by zero. Example: series number 5 with 3
                // categories gives 5 % 3 = 2, which is passed with the series number to pick a
                // default format.
                if(ds.getSeriesRec().getCategoryCount() != 0 ) {
                    nuumOfCategories = seiresNo % ds.getSeriesRec().getCategoryCount();
                }
                    
                // A 2D line series never writes an area format, even one set on the series. A 3D
                // series keeps a non-automatic area format and gets a default otherwise.
                if(is3DChart()) {
                    if(tempAreaFormat == null ||  tempAreaFormat.isAutomaticFormat() == true) {
                        tempAreaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(seiresNo, nuumOfCategories, chartFormat.getChartFormatOption().isVaryColor());                        
                    }
                } else {
                    tempAreaFormat = null;
                }
               
                
                // Automatic or missing line formats get defaults: a general series outline in 3D,
                // and in 2D a line-chart series line chosen from the series number and remainder.
                if(is3DChart()) {
                    if(tempLineFormat == null || tempLineFormat.isLineAuto() == true) {
                        tempLineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();                        
                    }
                } else {                   

                    if(tempLineFormat == null || tempLineFormat.isLineAuto() == true) {
                    tempLineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(seiresNo, nuumOfCategories ,false);
                    }
                }
                
                CalcDrawingChartElementShapePropertiesExporter spex = new CalcDrawingChartElementShapePropertiesExporter(imageExporter, tempAreaFormat, tempLineFormat, chartVisualObject, groupDoc, sheet, pw);
                spex.writeElement();
            }

            // Marker |Optional
            writeSeriesMarker(ds, j);
            
            // Data point property
            writeDataPoint(ds);

            // Data label |Optional
            writeSeriesLables(ds, j);

            // Trendline
            writeTrendLine(j);

            // Error bar
            writeErrorBars(j);

            // Series category area
            writeSeriesCategory(ds, j);

            // Series value area
            writeSeriesValues(ds, j);

            pw.print("</c:ser>");
        }
    }

    /**
     * axID holds three ids per chart group. The slot at chartGroupIndex*3 and the next one are
     * always written, and the third only for a 3D chart. Example: chartGroupIndex 1 writes axID[3]
     * and axID[4], plus axID[5] in 3D.
     */
    private void writeAxisIDInSeriesData() {
        
        int arrayStartIndex = chartGroupIndex * 3;
        
        for(int index = arrayStartIndex; index < arrayStartIndex + 2; index++ ) {
            pw.print("<c:axId val=\"" + axID[index] + "\"/>");
        }
        
        if(is3DChart()) {
            pw.print("<c:axId val=\"" + axID[arrayStartIndex + 2] + "\"/>");
        }
    }
}
