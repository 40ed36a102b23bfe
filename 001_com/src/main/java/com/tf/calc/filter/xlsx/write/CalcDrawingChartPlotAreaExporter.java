/*
 * Writes the body of a chart's plot area. For every chart group, and each chart format in it, a
 * chart-type code is resolved and the matching exporter is chosen. All chart types are written
 * first, then the axes of each group that XlsxWriteUtil allows, then an optional data table, then
 * the plot area's own shape properties. One array of six axis ids is created per instance and
 * handed to every axis-based chart exporter and to every axis exporter, so the same ids appear on
 * both sides. The text and shape-properties exporters are built on the fly from frame and font
 * records, with defaults used when a format is missing or automatic.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.drawing.IShape;

import java.io.PrintWriter;
import java.util.ArrayList;

public final class CalcDrawingChartPlotAreaExporter extends ChartPartExporter {

    /**
     * Holds the type code of the chart format currently being written; it is overwritten on each
     * inner-loop pass.
     */
    private byte chartType;
    /**
     * Six axis ids shared by the chart-type and axis exporters created in writePartElement.
     */
    private int axID[];
    private CVSheet m_sheet;
    private IChartImageExporter imageExporter;
    private IFormulaProvider formulaProvider;
    /**
     * Kept from the constructor for this part.
     */
    private IShape shape;

    public CalcDrawingChartPlotAreaExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter, ChartDoc chartDoc, ChartGroupDoc groupDoc,
        IShape shape, CVSheet sheet, PrintWriter pw) {

        super(chartDoc, groupDoc, pw);
        axID = new int[6];
        this.formulaProvider = formulaProvider;
        this.imageExporter = imageExporter;
        m_sheet = sheet;
        this.shape = shape;
        name = "plotArea";
        // Each id is (int)(Math.random() * 10000), so it lies between 0 and 9999. The ids are
        // drawn once per instance, not per write.
        for (int i = 0; i < axID.length; i++) {
            axID[i] = (int) (Math.random() * 10000D);
        }

    }

    /**
     * Output order matters: every chart-type element is written before any axis, and the dTable
     * and spPr come last.
     */
    protected final void writePartElement() {

        ChartDoc chartDoc = this.chartDoc;
        ArrayList chartGroupList = chartDoc.getChartGroupList();
        for (int i = 0; i < chartGroupList.size(); i++) {
            ChartGroupDoc chartGroupDoc = (ChartGroupDoc) chartGroupList.get(i);
            ArrayList chartFormatList = chartGroupDoc.getChartFormatList();
            for (int j = 0; j < chartFormatList.size(); j++) {
                ChartFormatDoc chartFormatDoc = (ChartFormatDoc) chartFormatList.get(j);
                // XlsxWriteUtil derives the code from both the format and its group.
                chartType = XlsxWriteUtil.getChartType(chartFormatDoc, chartGroupDoc);
                // For code 0x11 (17), the stock check may give a more specific code. If it returns
                // 0x11 or 99 instead, the format's raw type is used.
                if (chartType == 0x11) {
                    byte stockGroupType = XlsxWriteUtil.getDifferentiateStockGroup(this.chartDoc, chartGroupDoc, chartFormatDoc);
                    if (stockGroupType != 0x11 && stockGroupType != 99) {
                        chartType = stockGroupType;
                    } else {
                        chartType = chartFormatDoc.getType();
                    }
                }
                CalcDrawingChartTypeExporter chartOut = null;
                // Any code without a case, such as 12 or 13, leaves chartOut null, and nothing is
                // written for that format.
                switch (chartType) {
                    case 0:
                    case 1:
                    case 6:
                    case 7:
                        chartOut = new CalcDrawingBarChartExporter(formulaProvider, imageExporter, axID, chartDoc, chartFormatDoc, chartGroupDoc, m_sheet, pw);
                        break;

                    case 2:
                    case 3:
                        chartOut = new CalcDrawingLineChartExporter(formulaProvider, imageExporter, axID, chartDoc, chartFormatDoc, chartGroupDoc, m_sheet, pw);
                        break;

                    case 5:
                    case 9:
                    case 11:
                    case 14:
                        chartOut = new CalcDrawingBubbleChartExporter(formulaProvider, imageExporter, axID, chartDoc, chartFormatDoc, chartGroupDoc, m_sheet, pw);
                        break;

                    case 4:
                    case 8:
                    case 15:
                        // The pie exporter is the only one built without the axis id array.
                        chartOut = new CalcDrawingPieChartExporter(formulaProvider, imageExporter, chartDoc, chartFormatDoc, chartGroupDoc, m_sheet, pw);
                        break;

                    case 10:
                        chartOut = new CalcDrawingSurfaceChartExporter(formulaProvider, imageExporter, axID, chartDoc, chartFormatDoc, chartGroupDoc, m_sheet,
                            pw);
                        break;

                    case 51:
                    case 48:
                    case 49:
                    case 50:
                        chartOut = new CalcDrawingStockChartExporter(formulaProvider, imageExporter, axID, chartDoc, chartFormatDoc, chartGroupDoc, m_sheet,
                            pw);
                        break;
                }
                if (chartOut != null) {
                    // All formats in one group share that group's list position as
                    // chartGroupIndex.
                    chartOut.chartGroupIndex = i;
                    chartOut.writeElement();
                }
            }

        }

        // This second pass starts only after every chart type of every group has been written.
        ArrayList chartGroupList2 = chartDoc.getChartGroupList();
        for (int k = 0; k < chartGroupList2.size(); k++) {
            ChartGroupDoc chartGroupDoc = (ChartGroupDoc) chartGroupList2.get(k);

            // Groups that fail this check get no axis element.
            if (XlsxWriteUtil.isWritableAxis(chartGroupDoc)) {
                int axId[] = axID;
                IShape chartShape = shape;
                CVSheet cvsheet1 = m_sheet;
                IChartImageExporter chartImageExporter = imageExporter;

                CalcDrawingChartAxisExporter axesOut = new CalcDrawingChartAxisExporter(axId, chartDoc, chartGroupDoc, cvsheet1, chartImageExporter, pw);

                // k matches the chartGroupIndex given to that group's chart-type exporters in the
                // first pass.
                axesOut.chartGroupIndex = k;
                axesOut.writeElement();
            }
        }

        DataTableDoc dataTableDoc = chartDoc.getDataTable();
        // Whether a data table is written is judged with this part's own groupDoc, not with each
        // group in the list.
        if (XlsxWriteUtil.isWritableDataTable(dataTableDoc, groupDoc)) {
            pw.print("<c:dTable>");

            // Only the options that are true are printed; false ones are left out of the output.
            if (dataTableDoc.getDataTableOption().hasHorizontalBorder()) {
                pw.print("<c:showHorzBorder val=\"1\"/>");
            }
            if (dataTableDoc.getDataTableOption().hasVerticalBorder()) {
                pw.print("<c:showVertBorder val=\"1\"/>");
            }
            if (dataTableDoc.getDataTableOption().hasBorderOutline()) {
                pw.print("<c:showOutline val=\"1\"/>");
            }
            if (dataTableDoc.getDataTableOption().isShowSeriesKey()) {
                pw.print("<c:showKeys val=\"1\"/>");
            }

            AreaFormatRec areaformatrec1 = null;
            LineFormatRec lineformatrec1 = null;
            FrameDoc frameDoc = dataTableDoc.getDataTableLegend().getFrame();
            if (frameDoc != null) {
                areaformatrec1 = dataTableDoc.getDataTableLegend().getFrame().getFrameAreaFormat();
                lineformatrec1 = dataTableDoc.getDataTableLegend().getFrame().getFrameLineFormat();
            }

            // An automatic or missing area format becomes null here rather than a default, which
            // differs from the plot area frame handled below.
            if (areaformatrec1 == null || areaformatrec1.isAutomaticFormat()) {
                areaformatrec1 = null;
            }

            // A missing or automatic outline falls back to the default series outline.
            if (lineformatrec1 == null || lineformatrec1.isLineAuto()) {
                lineformatrec1 = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
            }

            // This exporter gets no image exporter, unlike the legend and plot area frames.
            CalcDrawingChartElementShapePropertiesExporter spPrOut = new CalcDrawingChartElementShapePropertiesExporter(null, areaformatrec1, lineformatrec1, chartDoc, groupDoc, m_sheet, pw);

            spPrOut.writeElement();
            // The data table's font comes from the text of its legend.
            FontxRec fontxrec = dataTableDoc.getDataTableLegend().getText().getFontxRec();
            CVSheet cvsheet = m_sheet;
            CalcDrawingChartTextPropertiesExporter txPrOut = new CalcDrawingChartTextPropertiesExporter("txPr", null, fontxrec, cvsheet, chartDoc, groupDoc, pw);

            txPrOut.writeElement();
            pw.print("</c:dTable>");
        }

        AreaFormatRec areaFormatRec = null;
        // The plot area frame belongs to this part's groupDoc.
        FrameDoc frameDoc = groupDoc.getPlotAreaFrame();
        LineFormatRec lineFormatRec = null;
        boolean hasShadow = false;
        FillEffectFormat fillEffectFormat = null;
        // Without a frame, the default area format gets pattern 0 and the default outline gets
        // line pattern 5. The setters change the objects the manager returned.
        if (frameDoc == null) {
            areaFormatRec = CalcDefaultShapePropertiesManager.getDefaultPlotAreaAreaFormat();
            areaFormatRec.setPattern((short) 0);
            lineFormatRec = CalcDefaultShapePropertiesManager.getDefaultPlotAreaOutLineFormat();
            lineFormatRec.setLinePattern((short) 5);
        }
        else {
            areaFormatRec = frameDoc.getFrameAreaFormat();
            lineFormatRec = frameDoc.getFrameLineFormat();
            fillEffectFormat = frameDoc.getFramePattern();
            hasShadow = frameDoc.hasShadow();
            // With a frame, only formats that are missing or automatic are swapped for defaults,
            // and the pattern overrides above are not applied.
            if (areaFormatRec == null || areaFormatRec.isAutomaticFormat())
                areaFormatRec = CalcDefaultShapePropertiesManager.getDefaultPlotAreaAreaFormat();
            if (lineFormatRec == null || lineFormatRec.isLineAuto())
                lineFormatRec = CalcDefaultShapePropertiesManager.getDefaultPlotAreaOutLineFormat();
        }

        IChartImageExporter imageExporter = this.imageExporter;
        CVSheet cvsheet = m_sheet;

        CalcDrawingChartElementShapePropertiesExporter gshPrOut = new CalcDrawingChartElementShapePropertiesExporter(imageExporter, areaFormatRec, lineFormatRec, chartDoc, groupDoc, cvsheet, pw);

        // Weight type 3 is used here, while the legend frame uses 4.
        gshPrOut.lineWeightType = 3;

        if (hasShadow) {
            gshPrOut.hasShadow = true;
        }

        // Null when the group has no plot area frame.
        gshPrOut.fillEffectFormat = fillEffectFormat;
        gshPrOut.writeElement();
    }
}
