/*
 * Writes the type-specific body of a pie, doughnut or of-pie chart group as chart XML to the
 * shared PrintWriter. writePartElement prints the options carried by the chart type record around
 * the series. The series come from writeSeriesData, which emits only the series belonging to this
 * chart group, each with its explosion and the output of the inherited per-series writers. The
 * code returned by XlsxWriteUtil.getChartType decides which elements apply, and they are printed
 * in a fixed sequence because the chart schema orders them.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * pie의 export
 */
public final class CalcDrawingPieChartExporter extends
        CalcDrawingChartTypeExporter {

    public CalcDrawingPieChartExporter(IFormulaProvider foreignProvider,
            IChartImageExporter foreignExporter, ChartDoc cd,
            ChartFormatDoc cf, ChartGroupDoc cg, CVSheet sheet, PrintWriter pw) {
        super(foreignProvider, foreignExporter, cd, cf, cg, sheet, pw);
    }

    @Override
    protected final void writePartElement() {
        // 15: of-pie, 4: pie, 8: doughnut
        if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
			int pieType = ((BopPopRec) (chartFormat.getChartTypeRec())).getPieType();
			String val;
			// Pie type 0x02 gives a bar as the secondary plot; every other value falls back to
			// pie.
			if (pieType == 0x02) {
				val = "bar";
			} else {
				val = "pie"; // 0x01 -> pie;
			}
			pw.print("<c:ofPieType val=\"" + val + "\"/>");
		}
		if (chartFormat.getChartFormatOption().isVaryColor()) {
			pw.print(" <c:varyColors val=\"1\"/>");
		}
		writeSeriesData();
		writeSeriesShapeSytle();
		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 4
				|| XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 8) {
			// The first slice angle is written for 2D pie and doughnut only; a doughnut still gets
			// holeSize below even when it is 3D.
			if (!is3DChart()) {
				short firstSliceAngle = ((PieRec) (chartFormat.getChartTypeRec())).getStartAngle();
				pw.print("<c:firstSliceAng val=\"" + firstSliceAngle + "\"/>");
			}
		}

		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 8) {
			short pieHole = ((PieRec) (chartFormat.getChartTypeRec())).getHoleSize();
			pw.print("<c:holeSize val=\"" + pieHole + "\"/>");
		}

		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
			BopPopRec bopPopRec = (BopPopRec) (chartFormat.getChartTypeRec());
			short gapWidth = bopPopRec.getGap();
			pw.print("<c:gapWidth val=\"" + gapWidth + "\"/>");
		}

		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
			int splitType = ((BopPopRec) (chartFormat.getChartTypeRec())).getSplitType();
			String val = "auto";
			// Split type codes 0 to 3 map to pos, val, percent and cust; 4 and any unlisted code
			// leave the default auto.
			switch (splitType) {
			case 0x00:
				val = "pos";
				break;
			case 0x01:
				val = "val";
				break;
			case 0x02:
				val = "percent";
				break;
			case 0x03:
				val = "cust";
				break;
			case 0x04:
				val = "auto";
				break;
			}

			pw.print("<c:splitType val=\"" + val + "\"/>");
		}

		// Placed after splitType. custSplit is only written for split type 3 and splitPos only for
		// types 0 to 2, so the two never both appear.
		writeCustSplit();

		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
			BopPopRec chartTypeRec = (BopPopRec) (chartFormat.getChartTypeRec());

			// Auto split uses fixed defaults: position 2, value 2 and percent 33. The value branch
			// prints a double, so its default is written as 2.0. Split types 3 and 4, and pie
			// types other than 1 and 2, write no splitPos.
			short splitPos = 2;
			if (chartTypeRec.getPieType() == 1 || chartTypeRec.getPieType() == 2) {
				if (chartTypeRec.getSplitType() == 0) {
					if (!chartTypeRec.isAutoSplit()) {
						splitPos = chartTypeRec.getSplitPosition();
					}
					pw.print("<c:splitPos val=\"" + splitPos + "\"/>");
				} else if (chartTypeRec.getSplitType() == 1) {
					double splitVal = 2;
					if (!chartTypeRec.isAutoSplit()) {
						splitVal = chartTypeRec.getSplitValue();
					}
					pw.print("<c:splitPos val=\"" + splitVal + "\"/>");
				} else if (chartTypeRec.getSplitType() == 2) {
					short splitPercent = 33;
					if (!chartTypeRec.isAutoSplit()) {
						splitPercent = chartTypeRec.getSplitPercent();
					}
					pw.print("<c:splitPos val=\"" + splitPercent + "\"/>");
				}
			}

		}

		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
			BopPopRec chartTypeRec = (BopPopRec) (chartFormat.getChartTypeRec());
			short secondPieSize = chartTypeRec.getPie2Size();
			pw.print("<c:secondPieSize val=\"" + secondPieSize + "\"/>");
		}

		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
			ChartLineDoc serLineDoc = chartFormat.getSeriesLine();
			if(serLineDoc != null){
				LineFormatRec lf = serLineDoc.getLineFormat();
				// A missing or automatic series line format is replaced by the default series
				// outline, so serLines always has shape properties.
				if (lf == null || lf.isLineAuto()) {
				    lf = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
				}
	
				pw.print("<c:serLines>");
				CalcDrawingChartElementShapePropertiesExporter shapePropertiesExporter = new CalcDrawingChartElementShapePropertiesExporter(
						null, null, lf, chartDoc, groupDoc, sheet, pw);
				shapePropertiesExporter.writeElement();
				pw.print("</c:serLines>");
			}
		}
	}

	/**
	 * Prints custSplit with one secondPiePt for each slice whose bit is set in the custom record.
	 * When no bit is set it prints nothing, so an empty custSplit is never written.
	 */
	private void writeCustSplit() {
		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
			BopPopRec chartTypeRec = (BopPopRec) (chartFormat.getChartTypeRec());
			int splitType = chartTypeRec.getSplitType();
			// 사용자 지정 분할(cust)인 경우에만 두 번째 원에 들어갈 항목을 export한다.
			if (splitType == 3) {
				BopPopCustomRec bopPopCustom = chartFormat.getBopPopCustom();
				if (bopPopCustom != null) {
                    short pieSliceCount = bopPopCustom.getPieSliceCount();
                    byte[] pieArray = bopPopCustom.getPieSliceArray();
                    boolean isSet = false;
                    for (int i = 0; i < pieSliceCount; i++) {
                        // Slice i maps to bit position pieSliceCount-1-i, and low positions sit in
                        // higher-indexed bytes. With 10 slices, slice 0 gives byteIndex 9, which
                        // is bit 1 of byte 0, and slice 9 gives byteIndex 0, which is bit 0 of
                        // byte 1.
                        short byteIndex = (short) (pieSliceCount - (byte) (i + 1));
                        byte remainder = (byte) (byteIndex % 8);
                        short div = (short) (pieSliceCount / 8 - byteIndex / 8);
                        byte value = (byte) (1 << remainder);
                        if ((pieArray[div] & value) == value) {
                            isSet = true;
                            break;
                        }
                    }

                    if (isSet) {
                        pw.print("<c:custSplit>");
                        // Uses the same bit mapping as the scan above; i is the slice index
                        // written to secondPiePt.
                        for (int i = 0; i < pieSliceCount; i++) {
                            short byteIndex = (short) (pieSliceCount - (byte) (i + 1));
                            byte remainder = (byte) (byteIndex % 8);
                            short div = (short) (pieSliceCount / 8 - byteIndex / 8);
                            byte value = (byte) (1 << remainder);
                            if ((pieArray[div] & value) == value) {
                                pw.print("<c:secondPiePt val=\"" + i + "\"/>");
                            }
                        }
                        pw.print("</c:custSplit>");
                    }
                }
			}
		}
	}

	@Override
	protected final void writeSeriesData() {

		ArrayList seriesList = chartDoc.getDataSeriesList();
		int groupIndex = getChartFormatIndex();
		int order = 0;

		for (int i = 0; i < seriesList.size(); i++) {
			SeriesDoc sd = (SeriesDoc) seriesList.get(i);
			DataFormatDoc pieDfd = null;

			// A series whose chart format index differs from this group's belongs to another chart
			// group and is skipped.
			if (sd.getChartFormatIndex() != groupIndex)
				continue;
			order = sd.getSeriesNumber();

			pw.print("<c:ser>");
			// idx uses the series' position in the whole chart list and order comes from its
			// series number, so neither is renumbered within the group.
			pw.print("<c:idx val=\"" + i + "\"/>");
			pw.print("<c:order val=\"" + order + "\"/>");
			writeSeriesText(sd);
			writeSeriesShapeProperties(sd, order, false);
			
			DataFormatDoc dfdoc = chartFormat.getChartGroupDataFormat();
			// The group-level pie format sets a default explosion and a series-level pie format
			// overrides it; explosion is printed only if one of them exists.
			if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 8
			        || XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 4) {
				boolean isExplosion = false;
				short explosion = 0;
				if (dfdoc != null) {
				    PieFormatRec pfr = dfdoc.getDataPieFormat();
	                if (pfr != null) {
	                    explosion = pfr.getRelativeSlicePosition();
	                    isExplosion = true;
	                }
				}
				
				if (sd != null) {
					pieDfd = sd.getSeriesFormat();
					if (pieDfd != null) {
						PieFormatRec pf = pieDfd.getDataPieFormat();
						if (pf != null) {
							explosion = pf.getRelativeSlicePosition();
							isExplosion = true;
						}
					}
				}
				if(isExplosion){
					pw.print("<c:explosion val =\""+ explosion + "\"/>");
				}
			}
			
			// The remaining per-series writers run in this order, after explosion, because the
			// series element's children have a fixed order.
			writeDataPoint(sd);
			writeSeriesLables(sd, i);
			writeSeriesCategory(sd, i);
			writeSeriesValues(sd, i);
			pw.print("</c:ser>");
		}
	}
}
