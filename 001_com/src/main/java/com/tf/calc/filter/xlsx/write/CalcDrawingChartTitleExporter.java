/*
 * Writes a chart title as DrawingML chart markup to the shared PrintWriter: the title text inside
 * c:tx, then the frame's shape properties as c:spPr. writePartElement reads the title, sheet and
 * image exporter stored by the constructor, and writes nothing when the title is null.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.io.PrintWriter;

/**
 * <p>
 *  Chart Title를 생성하는 클래스
 * </p>
 */
public final class CalcDrawingChartTitleExporter extends ChartPartExporter {
    
    /** Title text document */
    private TextDoc  title;
    private CVSheet sheet;
    /** Chart이미지 variable */
    private IChartImageExporter imageExporter = null;

    public CalcDrawingChartTitleExporter(TextDoc title, ChartDoc chartDoc,
            ChartGroupDoc cgd, CVSheet sheet, IChartImageExporter imageExporter, PrintWriter pw) {
        super(chartDoc, cgd, pw);
        this.title = title;
        this.sheet = sheet;
        this.imageExporter = imageExporter;
        // The inherited name field is set to "title" for this part.
        name = "title";
    }

    /**
     * 타이틀을 생성한다.
     */
    protected final void writePartElement() {
        if (title != null) {
            // The text properties exporter is built here but only written inside the c:tx check
            // below.
            CalcDrawingChartTextPropertiesExporter ctp = new CalcDrawingChartTextPropertiesExporter("rich", title.getTextRec(), 
                    title.getFontxRec(), sheet, chartDoc, groupDoc, pw);
           
            // chartVisual object는 항상 첫번째 Chart format를 가지고 있기 때문에 0을 따로 처리해주지 않는다.
            ChartFormatDoc chartFormatDoc = (ChartFormatDoc) groupDoc.getChartFormatList().get(0);        
            
            // c:tx is skipped only when the title has no text record and the chart type code is 4
            // or 15. Every other case writes it, including a missing text record on other chart
            // types.
            if( !(title.getTextRec() == null && (XlsxWriteUtil.getChartType(chartFormatDoc, groupDoc) == 4 || XlsxWriteUtil.getChartType(chartFormatDoc, groupDoc) == 15 ))){
                pw.print("<c:tx>");
                ctp.writeElement();
                pw.print("</c:tx>");
            }
            if (title.getTextFrame() != null ) {
                
                AreaFormatRec areaFormatRec = title.getTextFrame().getFrameAreaFormat();
                LineFormatRec lineFormatRec = title.getTextFrame().getFrameLineFormat();
                FillEffectFormat fill = title.getTextFrame().getFramePattern();
                boolean hasShadow = title.getTextFrame().hasShadow();
                
                // A null format, or one flagged automatic, falls back to the default title area or
                // line format.
                areaFormatRec = (areaFormatRec != null && !areaFormatRec.isAutomaticFormat()) ? areaFormatRec : CalcDefaultShapePropertiesManager.getDefaultTitleAreaFormat();
                lineFormatRec = (lineFormatRec != null && !lineFormatRec.isLineAuto()) ? lineFormatRec : CalcDefaultShapePropertiesManager.getDefaultTitleLineFormat();
                CalcDrawingChartElementShapePropertiesExporter spex = new CalcDrawingChartElementShapePropertiesExporter(imageExporter, areaFormatRec,
                        lineFormatRec, chartDoc, groupDoc, sheet, pw);
                // The shadow flag is set only when true, so the exporter keeps its own value
                // otherwise. The fill pattern is passed on as is, even when null.
                if(hasShadow){
                    spex.hasShadow = hasShadow;
                }
                spex.fillEffectFormat = fill;
                spex.writeElement();
            } else {
                pw.print("<c:spPr>");
                pw.print("<a:noFill/>");
                pw.print("<a:ln w=\"25400\">");
                pw.print("<a:noFill/>");
                pw.print("</a:ln>");
                pw.print("</c:spPr>");
            }  
        }
    }
}
