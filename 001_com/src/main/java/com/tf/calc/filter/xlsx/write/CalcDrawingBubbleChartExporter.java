/*
 * Writes one chart group's plot elements to the shared PrintWriter, choosing elements by the type
 * code from XlsxWriteUtil.getChartType. The codes that get radarStyle (9, 14), scatterStyle (5)
 * and bubble-only elements (every other code) all share this exporter. writePartElement is the
 * entry point: it writes the group style, then each series through writeSeriesData, then the
 * bubble scale, size and negative-bubble flags, and the axis ids last. Per-series pieces such as
 * text, markers, labels, categories and values come from the inherited
 * CalcDrawingChartTypeExporter writers.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * 버블 차트를 파일 스트림으로 write 하는 클래스이다.
 */
public final class CalcDrawingBubbleChartExporter extends CalcDrawingChartTypeExporter {

    /**
     * Axis ids for all chart groups, three consecutive slots per group; it must hold at least
     * chartGroupIndex*3+2 entries for writeAxisIDInSeriesData.
     */
    private int[] axID;


    public CalcDrawingBubbleChartExporter(IFormulaProvider formulaProvider, IChartImageExporter chartImageExporter, int[] axID, ChartDoc chartDoc,
            ChartFormatDoc chartFormatDoc, ChartGroupDoc chartGroupDoc, CVSheet sheet, PrintWriter printWriter) {
        // The base exporter receives the writer, documents and sheet; the axis-id array is kept by
        // reference only here.
        super(formulaProvider, chartImageExporter, chartDoc, chartFormatDoc, chartGroupDoc, sheet, printWriter);

        this.axID = axID;
    }


    /***************************************************************
     * plot area에 직접 들어가는 태그들.
     ***************************************************************/

    @Override
    protected final void writePartElement() {
        // For codes 9 and 14 the radar differentiation byte picks marker for 39 or 40 and filled
        // for 41; any other byte, or a null chartFormat, keeps standard.
        if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 9 || XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 14) {
            String val = "standard";
            if (chartFormat != null) {
                byte differ = XlsxWriteUtil.getDifferentiateRadarGroup(chartFormat, groupDoc);
                switch (differ) {
                case 39:
                    val = "marker";
                    break;
                case 40:
                    val = "marker";
                    break;
                case 41:
                    val = "filled";
                    break;
                }
            }
            pw.print("<c:radarStyle val=\"" + val + "\"/>");
        }

        // For code 5, byte 27 gives smoothMarker, 28 smooth and 30 line, while 26, 29 or any other
        // byte keeps lineMarker.
        if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 5) {
            String val = "lineMarker";
            if (chartFormat != null) {
                byte differ = XlsxWriteUtil.getDifferentiateScatterGroup(chartFormat);
                switch (differ) {
                case 26:
                    val = "lineMarker";
                    break;
                case 27:
                    val = "smoothMarker";
                    break;
                case 28:
                    val = "smooth";
                    break;
                case 29:
                    val = "lineMarker";
                    break;
                case 30:
                    val = "line";
                    break;
                }
            }

            pw.print("<c:scatterStyle val=\"" + val + "\"/>");
        }

        // varyColors is written only for code 11 and only when the option is on; otherwise the
        // element is omitted rather than written as 0.
        if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 11) {
            if (chartFormat.getChartFormatOption().isVaryColor()) {
                pw.print(" <c:varyColors val=\"1\"/>");
            }
        }

        // Series are written after the style element and before the group-level bubble settings
        // and axis ids.
        writeSeriesData();

        // chart type 이 bubble or bubble_3d 의 할당.
        byte test = XlsxWriteUtil.getChartType(chartFormat, groupDoc);

        // Every code except 5, 9 and 14 is handled as bubble, so the type record is cast to
        // ScatterRec; the size ratio is truncated, e.g. 100.0 writes 100, and sizeRepresents
        // appears only for size value 2.
        if (test != 5 && test != 9 && test != 14) {
            ScatterRec scatter = (ScatterRec) chartFormat.getChartTypeRec();

            pw.print("<c:bubbleScale val=\"" + (int) scatter.getSizeRatio() + "\"/>");

            int bubbleSizeRep = scatter.getSize();
            if (bubbleSizeRep == 2) {
                pw.print("<c:sizeRepresents val=\"w\"/>");
            }
        }

        // Bubble or Bubble 3D 일때만
        test = XlsxWriteUtil.getChartType(chartFormat, groupDoc);
        if (test != 5 && test != 9 && test != 14) {
            // The negative-bubble flag is written only when set on the record.
            if (((ScatterRec) chartFormat.getChartTypeRec()).isNegativeBubblesShown()) {
                pw.print("<c:showNegBubbles val=\"1\"/>");
            }
        }

        // Axis ids close the group's elements.
        writeAxisIDInSeriesData();
    }


    /**
     * write a CT_BubbleSer element
     */
    @Override
    protected final void writeSeriesData() {
        ArrayList dsList = this.chartDoc.getDataSeriesList();
        // Only series whose chart-format index equals this exporter's are written, so each group's
        // exporter skips the others' series.
        int ser_idx_in_chart = this.getChartFormatIndex();

        for (int chartFormatIndex = 0; chartFormatIndex < dsList.size(); chartFormatIndex++) {
            SeriesDoc seriesDoc = (SeriesDoc) dsList.get(chartFormatIndex);
            if (seriesDoc.getChartFormatIndex() != ser_idx_in_chart) {
                continue;
            }
            int seriesIndex = seriesDoc.getSeriesNumber();

            pw.print("<c:ser>");

            // idx is the position in the chart-wide series list, so ids stay unique across groups;
            // a series third in the list writes idx 2 even if it is this group's first.
            pw.print("<c:idx val=\"" + chartFormatIndex + "\"/>");

            // 원본 시리즈 순서 .. seriesIndex 는 차트에 보여지는 시리즈 순서이다.
            pw.print("<c:order val=\"" + seriesIndex + "\"/>");

            writeSeriesText(seriesDoc);

            ChartDoc chartDoc = this.chartDoc;
            AreaFormatRec areaFormat = seriesDoc.getSeriesFormat().getDataAreaFormat();
            LineFormatRec linesFormat = seriesDoc.getSeriesFormat().getDataLineFormat();
            FillEffectFormat fillEffectFormat = seriesDoc.getSeriesFormat().getDataFillFormat();
            boolean hasShadow = seriesDoc.getSeriesFormat().hasShadow();

            // value is the series number modulo the category count and feeds the default colour
            // choice; with 3 categories, series 4 gives 1, and a count of 0 leaves 0 instead of
            // dividing by zero.
            int value = 0;
            if (seriesDoc.getSeriesRec().getCategoryCount() != 0) {
                value = seriesIndex % seriesDoc.getSeriesRec().getCategoryCount();
            }

            // For codes 11 and 14 a missing or automatic fill and outline are both replaced by
            // defaults, the fill also depending on vary-colors.
            if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 11 || XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 14) {
                if (areaFormat == null || areaFormat.isAutomaticFormat()) {
                    areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(seriesIndex, value, chartFormat.getChartFormatOption().isVaryColor());
                }
                if (linesFormat == null || linesFormat.isLineAuto()) {
                    linesFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                }

            } else {

                // Other codes only get a default line; the area format stays as the series has it.
                if (linesFormat == null || linesFormat.isLineAuto()) {
                    linesFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(seriesIndex, value, false);
                }

                // With scatter byte 26 the area format is cleared before the shape properties are
                // written.
                if (XlsxWriteUtil.getDifferentiateScatterGroup(chartFormat) == 26) {
                    linesFormat.setLinePattern((short) 5);// line pattern은 none
                    areaFormat = null;
                }
            }

            // Shadow and fill effect must be set on the properties exporter before writeElement,
            // which emits them.
            CalcDrawingChartElementShapePropertiesExporter dssp = new CalcDrawingChartElementShapePropertiesExporter(imageExporter,  areaFormat, linesFormat, chartDoc, groupDoc, sheet, pw);
            if (hasShadow) {
                dssp.hasShadow = true;
            }
            dssp.fillEffectFormat = fillEffectFormat;
            dssp.writeElement();

            // The following calls run in a fixed sequence, which is the sequence of the series'
            // child elements in the output.
            writeSeriesMarker(seriesDoc, seriesIndex);

            writeDataPoint(seriesDoc);

            writeSeriesLables(seriesDoc, chartFormatIndex);

            writeTrendLine(chartFormatIndex);

            writeErrorBars(chartFormatIndex);

            writeSeriesCategory(seriesDoc, chartFormatIndex);

            writeSeriesValues(seriesDoc, chartFormatIndex);

            // write Bubble Size's
            // bubbleSize element가 쓰여지는 bubble or bubble 3D chart일때만 쓰여진다.
            byte test = XlsxWriteUtil.getChartType(chartFormat, groupDoc);
            // Bubble sizes are written only for bubble codes and only when the series has a
            // bubble-size AIRec, using the sizes stored at this list position and the record's
            // formula and format index.
            if (test != 5 && test != 9 && test != 14) {
                AIRec bublleSize_AIRec = seriesDoc.getBubbleSizeAIRec();
                if (bublleSize_AIRec != null) {
                    writeNumberLiteralOrReference("bubbleSize", chartDoc.getBubbleSizesAt(chartFormatIndex), bublleSize_AIRec.getFormula(), bublleSize_AIRec.getFormatIndex());
                }
            }

            // write bubble 3D
            // bubble sizes are displayed as 3D.
            test = XlsxWriteUtil.getChartType(chartFormat, groupDoc);
            if (test != 5 && test != 9 && test != 14) {
                boolean bubble3D = false;

                // bubble3D becomes true if either the group-wide data format or the series' own
                // format flags it; a series without the flag cannot turn off the group setting.
                DataFormatDoc entireSeriesDoc = chartFormat.getChartGroupDataFormat();
                if (entireSeriesDoc != null) {
                    SerFmtRec serFmt = entireSeriesDoc.getDataSeriesOption();
                    if (serFmt != null && serFmt.isSeries3DBubble()) {
                        bubble3D = true;
                    }
                }

                if (seriesDoc != null) {
                    DataFormatDoc pointDataFormat = seriesDoc.getSeriesFormat();
                    if (pointDataFormat != null) {
                        SerFmtRec serFmt = pointDataFormat.getDataSeriesOption();
                        if (serFmt != null && serFmt.isSeries3DBubble()) {
                            bubble3D = true;
                        }
                    }
                }
                if (bubble3D) {
                    pw.print("<c:bubble3D val=\"1\" />");
                }
            }

            if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 5) {
                if (chartFormat != null) {
                    byte differ = XlsxWriteUtil.getDifferentiateScatterGroup(chartFormat);

                    // smooth is set for bytes 27 and 28, the same bytes that choose smoothMarker
                    // and smooth above.
                    if (differ == 28 || differ == 27) {
                        pw.print("<c:smooth val=\"1\"/>"); // set it true
                    }
                }
            }

            pw.print("</c:ser>");
        }
    }


    @Override
    protected final void writeSeriesValues(SeriesDoc seriesDoc, int idx) {
        // Code 5 writes category data as xVal ahead of the values; codes 9 and 14 write values as
        // val, every other code as yVal.
        if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 5) {
            writeSeriesCategoryData(seriesDoc, idx, "xVal");
        }

        byte test = XlsxWriteUtil.getChartType(chartFormat, groupDoc);
        if (test == 9 || test == 14) {
            writeSeriesValuesData(seriesDoc, idx, "val");
        } else {
            writeSeriesValuesData(seriesDoc, idx, "yVal");
        }
    }


    private void writeAxisIDInSeriesData() {
        // For chartGroupIndex 1 the loop writes axID[3] and axID[4], leaving axID[5] unwritten.
        int start = chartGroupIndex * 3;
        // only the first two of the three axis ids of this chart group are written
        int end = start + 2;
        for (int i = start; i < end; i++) {
            pw.print("<c:axId val=\"" + axID[i] + "\"/>");
        }
    }
}
