/*
 * Writes the body of a bar or area chart group in DrawingML chart XML. writePartElement asks
 * XlsxWriteUtil.getChartType for the type: types 6 and 7 read an AreaRec and write only grouping,
 * while other types read a BarRec and write direction plus grouping. It then writes the series,
 * varyColors, drop lines for area types, and gap width and overlap for types 0 and 1. Gap depth
 * follows whenever a 3D option exists, then series lines for type 1, the series shape style, and
 * finally the axis IDs. The XML children appear in exactly this call order.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;

import java.io.PrintWriter;

public final class CalcDrawingBarChartExporter extends CalcDrawingChartTypeExporter {
    /**
     * Flat array shared by all groups, with three slots per chart group; group n uses slots 3n and
     * 3n+1, plus 3n+2 for 3D.
     */
    private int[] axID;
    /**
     * Keeps clustered when no branch below matches, for example a 2D bar that is not stacked, or
     * not stacked but flagged 100%.
     */
    private String barGroupng = "clustered";
    
    public CalcDrawingBarChartExporter(IFormulaProvider formulaProc, IChartImageExporter chartImgConverter, int[] axID
                                     , ChartDoc chartDoc, ChartFormatDoc chartFormatDoc, ChartGroupDoc groupDoc, CVSheet sheet
                                     , PrintWriter pw) {
        super(formulaProc, chartImgConverter, chartDoc, chartFormatDoc, groupDoc, sheet, pw);
        this.axID = axID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void writePartElement() {
        // Direction and grouping are written only when a chart format is present.
        if (chartFormat != null) {
            if ((XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 6) || (XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 7)) {
                AreaRec areaRec = (AreaRec) chartFormat.getChartTypeRec();
                // Stacked alone maps to stacked, stacked with 100% maps to percentStacked; with
                // neither, 3D charts with the cluster option give clustered and all others
                // standard.
                if (areaRec.isStacked() == true && areaRec.is100Percent() == false) {
                    barGroupng = "stacked";
                } else if (areaRec.isStacked() == true && areaRec.is100Percent() == true) {
                    barGroupng = "percentStacked";
                } else if (areaRec.isStacked() == false && areaRec.is100Percent() == false) {
                    // is3DChart is checked first, so get3DOption is only consulted for 3D charts.
                    if (is3DChart() == true && this.groupDoc.get3DOption().isCluster() == true) {
                        barGroupng = "clustered";
                    } else {
                        barGroupng = "standard";
                    }
                }
                pw.print("<c:grouping val=\"" + barGroupng + "\"/>");
            } else {
                BarRec barRec = (BarRec) chartFormat.getChartTypeRec();

                // Stores the direction in the inherited field; true writes bar, false writes col.
                isHorizontalbar = barRec.isHorizontalBar();
                String barDir = isHorizontalbar == true ? "bar" : "col";
                pw.print("<c:barDir val=\"" + barDir + "\"/>");

                if (barRec.isStacked() == true && barRec.is100Percent() == false) {
                    barGroupng = "stacked";
                } else if (barRec.isStacked() == true && barRec.is100Percent() == true) {
                    barGroupng = "percentStacked";
                } else if (barRec.isStacked() == false && barRec.is100Percent() == false) {
                    // A 2D bar that is not stacked skips this and keeps clustered; a 3D one uses
                    // its cluster option to choose clustered or standard.
                    if (is3DChart() == true) {
    					if (this.groupDoc.get3DOption().isCluster() == true) {
    						barGroupng = "clustered";
    					} else {
    						barGroupng = "standard";
    					}
                    }
                }

                pw.print("<c:grouping val=\"" + barGroupng + "\"/>");
            }
        }

        writeSeriesData();

        if (this.chartFormat.getChartFormatOption().isVaryColor() == true) {
            pw.print(" <c:varyColors val=\"1\"/>");
        }

        // shape property
        if ((XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 6) || (XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 7)) {
            ChartLineDoc dropLine = chartFormat.getDropLine();
            if (dropLine != null) {
                LineFormatRec dropLineFormat = dropLine.getLineFormat();
                ChartDoc cDoc = chartDoc;

                pw.print("<c:dropLines>");
                // The dropLines element is written even when the format is not writable, in which
                // case it stays empty.
                if (XlsxWriteUtil.isWritableShpaeProperties(null, dropLineFormat) == true) {
                    CalcDrawingChartElementShapePropertiesExporter sppExporter = new CalcDrawingChartElementShapePropertiesExporter(null, null, dropLineFormat, cDoc, groupDoc, sheet, pw);
                    sppExporter.writeElement();
                }
                pw.print("</c:dropLines>");
            }
        }

        // The gap width is written as stored in the BarRec, with no scaling.
        if ((XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 0) || (XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 1)) {
            BarRec barRec = (BarRec) chartFormat.getChartTypeRec();
            short gapWidthVal = barRec.getGap();

            pw.print("<c:gapWidth val=\"" + gapWidthVal + "\"/>");
        }

		// Gap depth is written for any chart type whenever the group has a 3D option.
		_3DRec _3d = this.groupDoc.get3DOption();
		if (_3d != null) {
			short gapDepthVal = _3d.getGap();

			pw.print("<c:gapDepth val=\"" + gapDepthVal + "\"/>");
		}

        if ((XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 0) || (XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 1)) {
            BarRec barRec = (BarRec) chartFormat.getChartTypeRec();
            short overlapValue = barRec.getOverlap();

            if (overlapValue != 0x00) {
                // The stored sign is flipped: a stored 50 is written as -50, and a stored 0 writes
                // no overlap element.
                pw.print("<c:overlap val=\"" + -overlapValue + "\"/>");
            }
        }

        if (XlsxWriteUtil.getChartType(this.chartFormat, this.groupDoc) == 1) {
            ChartLineDoc seriesLine = chartFormat.getSeriesLine();
            if (seriesLine != null) {
                LineFormatRec seriesLineLineFormat = seriesLine.getLineFormat();
                // A missing or automatic series-line format falls back to the black, solid, thin
                // series outline default.
                if (seriesLineLineFormat == null || seriesLineLineFormat.isLineAuto() == true) {
                    seriesLineLineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                }

                pw.print("<c:serLines>");
                CalcDrawingChartElementShapePropertiesExporter sppExporter = new CalcDrawingChartElementShapePropertiesExporter(null, null, seriesLineLineFormat, this.chartDoc, groupDoc, sheet, pw);
                sppExporter.writeElement();
                pw.print("</c:serLines>");
            }
        }

        writeSeriesShapeSytle();
        writeAxisIDInSeriesData();
    }

    private void writeAxisIDInSeriesData() {
        // For chartGroupIndex 1 this writes axID[3] and axID[4] in 2D, and axID[3] through axID[5]
        // in 3D.
        int startVal = chartGroupIndex * 3;
        int endVal = (is3DChart() == true) ? 3 : 2;

        for (int j = startVal; j < startVal + endVal; j++) {
            pw.print("<c:axId val=\"" + axID[j] + "\"/>");
        }
    }
}
