/*
 * Writes the body of a chart legend as DrawingML chart markup to the shared PrintWriter, in this
 * order: the legend position, one entry per legend exception, the frame's shape properties, then
 * the text properties. The position comes from the legend record's docked position; a
 * free-floating legend is mapped to whichever of five fixed reference points lies nearest its X/Y.
 * Frame formats that are missing or automatic are replaced with the legend defaults from
 * CalcDefaultShapePropertiesManager before they go to the shape-properties exporter. The text
 * properties and each entry's font are written by CalcDrawingChartTextPropertiesExporter with no
 * series text, so no run is emitted.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LegendRec;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.io.PrintWriter;
import java.util.ArrayList;

public final class CalcDrawingChartLegendExporter extends ChartPartExporter {

    /**
     * Passed through to the shape-properties exporter for the legend frame.
     */
    private IChartImageExporter imageExporter;
    /**
     * Sheet whose workbook supplies the fonts and palette used by the text-properties exporters.
     */
    private CVSheet m_sheet;

    public CalcDrawingChartLegendExporter(IChartImageExporter imageExporter, ChartDoc chartDoc, CVSheet sheet, ChartGroupDoc chartGroupDoc,
        PrintWriter pw) {

        super(chartDoc, chartGroupDoc, pw);
        this.imageExporter = imageExporter;
        m_sheet = sheet;
        name = "legend";
    }

    /**
     * Reads the legend from chartDoc and prints its children straight to pw, so callers must not
     * write to pw while this runs.
     */
    protected final void writePartElement() {

        LegendDoc legendDoc = chartDoc.getLegendDoc();
        // Stays "r" for any docked position without a case, such as 5 or 6.
        String legendPos = "r";
        LegendRec legendRec = legendDoc.getLegendRecord();
        int dockedPosition = legendDoc.getLegendRecord().getDockedPosition();

        switch (dockedPosition) {
            case 0:
                legendPos = "b";
                break;
            case 1:
                legendPos = "tr";
                break;
            case 2:
                legendPos = "t";
                break;
            case 3:
                legendPos = "r";
                break;
            case 4:
                legendPos = "l";
                break;
            case 7:
                // free-floating legend: snap to the nearest docked position
                legendPos = "r";
                // Each pair below is an {x, y} reference point, compared against the record's X
                // and Y.
                int bottomPos[] = {
                    917, 3584
                };
                int topRightPos[] = {
                    3210, 158
                };
                int topPos[] = {
                    917, 43
                };
                int rightPos[] = {
                    3210, 1290
                };
                int leftPos[] = {
                    25, 1290
                };
                int x = legendRec.getX();
                int y = legendRec.getY();
                double distBottom = Math.sqrt(Math.pow(bottomPos[0] - x, 2D) + Math.pow(bottomPos[1] - y, 2D));
                double distTopRight = Math.sqrt(Math.pow(topRightPos[0] - x, 2D) + Math.pow(topRightPos[1] - y, 2D));
                double distTop = Math.sqrt(Math.pow(topPos[0] - x, 2D) + Math.pow(topPos[1] - y, 2D));
                double distRight = Math.sqrt(Math.pow(rightPos[0] - x, 2D) + Math.pow(rightPos[1] - y, 2D));
                double distLeft = Math.sqrt(Math.pow(leftPos[0] - x, 2D) + Math.pow(leftPos[1] - y, 2D));
                // Math.min returns one of its arguments unchanged, so the exact == tests below
                // always match one distance. Ties go to the first match in the order bottom,
                // top-right, top, right, left. For a legend at (900, 50), distTop is sqrt(17² +
                // 7²) ≈ 18.4, which is the smallest, so the result is "t".
                double minDist = Math.min(distBottom, distTopRight);
                minDist = Math.min(minDist, distTop);
                minDist = Math.min(minDist, distRight);
                minDist = Math.min(minDist, distLeft);
                if (minDist == distBottom) {
                    legendPos = "b";
                } else if (minDist == distTopRight) {
                    legendPos = "tr";
                } else if (minDist == distTop) {
                    legendPos = "t";
                } else if (minDist == distRight) {
                    legendPos = "r";
                } else if (minDist == distLeft) {
                    legendPos = "l";
                }
                break;
        }
        pw.print((new StringBuilder("<c:legendPos val=\"")).append(legendPos).append("\"/>").toString());

        // Entries must follow legendPos and come before spPr, which is why they are written here.
        writeLegendEntries();

        // A null frame leaves every format null, and the defaults below fill them in.
        FrameDoc frameDoc = legendDoc.getFrame();
        if (legendDoc != null) {
            ChartDoc chartDoc = this.chartDoc;
            AreaFormatRec areaformatrec = null;
            LineFormatRec lineformatrec = null;
            FillEffectFormat fillfeffectformat = null;
            boolean hasShadow = false;
            if (frameDoc != null) {
                areaformatrec = frameDoc.getFrameAreaFormat();
                lineformatrec = frameDoc.getFrameLineFormat();
                fillfeffectformat = frameDoc.getFramePattern();
                hasShadow = frameDoc.hasShadow();
            }

            // Both an automatic format and a missing one fall back to the legend defaults, so the
            // exporter never receives a null area or line format here.
            if (areaformatrec == null || areaformatrec.isAutomaticFormat()) {
                areaformatrec = CalcDefaultShapePropertiesManager.getDefaultLegendAreaFormat();
            }
            if (lineformatrec == null || lineformatrec.isLineAuto()) {
                lineformatrec = CalcDefaultShapePropertiesManager.getDefaultLegendOutLineFormat();
            }

            CalcDrawingChartElementShapePropertiesExporter spPrOut = new CalcDrawingChartElementShapePropertiesExporter(imageExporter, areaformatrec, lineformatrec, chartDoc, groupDoc, m_sheet, pw);

            // These fields are set after construction and must be set before writeElement runs.
            spPrOut.lineWeightType = 4;

            if (hasShadow) {
                spPrOut.hasShadow = true;
            }

            // This stays null when the legend has no frame.
            spPrOut.fillEffectFormat = fillfeffectformat;
            spPrOut.writeElement();
        }

        FontxRec fontXRec = legendDoc.getFontxRec();
        CVSheet cvsheet = m_sheet;
        // The null series text makes the text-properties exporter end the paragraph with
        // endParaRPr instead of writing a run.
        CalcDrawingChartTextPropertiesExporter txPrOut = new CalcDrawingChartTextPropertiesExporter("txPr", null, fontXRec, cvsheet, chartDoc, groupDoc, pw);

        txPrOut.writeElement();
    }

    /**
     * Prints one c:legendEntry for each legend exception of each data series. Series with an empty
     * exception list add nothing.
     */
    private void writeLegendEntries() {

        ArrayList seriesList = chartDoc.getDataSeriesList();
        for (int i = 0; i < seriesList.size(); i++) {
            SeriesDoc seriesDoc = (SeriesDoc) seriesList.get(i);
            ArrayList excepList = seriesDoc.getLegendExceptionList();
            for (int j = 0; j < excepList.size(); j++) {
                LegendExceptionDoc legendExceptionDoc = (LegendExceptionDoc) excepList.get(j);
                TextDoc textDoc = legendExceptionDoc.getLegendXnText();
                // idx is the owning series number, not j, so every exception of one series is
                // written with the same idx.
                int seriesNumber = seriesDoc.getSeriesNumber();
                pw.print("<c:legendEntry>");
                pw.print((new StringBuilder("<c:idx val=\"")).append(seriesNumber).append("\"/>").toString());
                // Without a text record, the entry contains only its idx.
                if (textDoc != null) {
                    FontxRec fontXRec = textDoc.getFontxRec();
                    CVSheet cvsheet = m_sheet;
                    CalcDrawingChartTextPropertiesExporter txPrOut = new CalcDrawingChartTextPropertiesExporter("txPr", null, fontXRec, cvsheet, chartDoc, groupDoc, pw);
                    txPrOut.writeElement();
                }
                pw.print("</c:legendEntry>");
            }

        }

    }
}
