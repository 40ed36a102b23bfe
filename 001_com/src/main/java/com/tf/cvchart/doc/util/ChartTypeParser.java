/*
 * Maps a chart document to a single byte chart code. The number of axes and groups is checked
 * first, and then the type of the first format item of group 0. Each branch then narrows the code
 * by the 3D flag, bar orientation, percent flag, the extra-format shape, markers, line records or
 * 3D view angles. differentiateStockGroup is a helper that returns 50, 51, 48 or 49 when a line
 * format's series count and its high-low lines or up/drop bars form a stock pattern, and 99
 * otherwise. In the results, 99 marks layouts parse does not classify as one chart, and 100 marks
 * fields that match no branch.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

/**
 * This class calculates the chart type from ChartDoc.
 */
public final class ChartTypeParser {
	
	/**
	 * Only static members are declared, so nothing needs an instance.
	 */
	private ChartTypeParser(){}
	
    /**
     * Reads only format item 0 of any group it inspects. For a single-group document, the result
     * depends only on that one format item plus the presence of a series axis.
     */
    public static final byte parse(final ChartDoc chartInfo) {
        // The initial 99 is kept when two or more axes are used and the first group's type is not
        // 0, because no branch assigns a value in that case.
        byte type = 99;

        // With two or more axes, only a stock pattern on the second group gives a specific code.
        // That pattern is tested on the second group's first format with isSecondaryGroup set to
        // true.
        if (chartInfo.getAxesUsed().getAxesNumber() >= 2) {
            final ChartGroupDoc cgInfo1 = chartInfo.getChartGroupAt(0);
            final ChartGroupDoc cgInfo2 = chartInfo.getChartGroupAt(1);

            if (cgInfo1.getChartGroupType() == 0) {

                // getChartGroupAt(1) may return null here, and the result then stays 99.
                if (cgInfo2 != null) {
                    final ChartFormatDoc cFormat2 = cgInfo2.getChartFormatItemAt(0);
                    type = differentiateStockGroup(chartInfo, cFormat2, true);
                } else {
                    type = 99;
                }
            }
 		} else if (chartInfo.getChartGroupList().size() > 1) {
 			// Several groups sharing a single axis are not classified further, just like an
 			// unmatched two-axis layout.
 			type = 99;
 		} else {
            // From here on, every code comes from group 0's first format item.
            final ChartFormatDoc cFormat = chartInfo.getChartGroupAt(0).getChartFormatItemAt(0);
            final byte ct = cFormat.getType();
            final boolean is3DChart = cFormat.is3DChart();
            // seriesAxisExist only matters in the vertical 3D branch of type 0. There it picks the
            // first code of each pair, for example 6 rather than 3.
            boolean seriesAxisExist = (chartInfo.getChartGroupAt(0).getSeriesAxis() != null);
            // Types 12, 13, 16 and any type not listed fall to the default and give 100, as type
            // 18 does.
            switch (ct) {
                case 0: {
                    boolean isHorizontalBar = cFormat.isHorizontalBarChart();
                    if (is3DChart) {
                        if (isHorizontalBar) {
                            // A horizontal 3D format with no group data format gets 10. That is
                            // the same code as an extra format of type 0 that is not circular.
                            if (cFormat.getChartGroupDataFormat() == null) {
                                type = 10;
                            } else {
                                // The extra type and the circular flag form a grid. Type 0 or
                                // types 1/2 are each split by circular or not, so type 2 circular
                                // gives 62 and type 1 non-circular gives 69. Any type outside 0 to
                                // 2 reaches 100.
                                byte extraFormatType = cFormat.getChartGroupDataFormat().getExtraFormat().getType();
                                boolean isExtraCircular = cFormat.getChartGroupDataFormat().getExtraFormat().isCircular();

                                if (extraFormatType == 0 && !isExtraCircular) {
                                    type = 10;
                                } else if (extraFormatType == 0 && isExtraCircular) {
                                    type = 55;
                                } else if ((extraFormatType == 1 || extraFormatType == 2) && !isExtraCircular) {
                                    type = 69;
                                } else if ((extraFormatType == 1 || extraFormatType == 2) && isExtraCircular) {
                                    type = 62;
                                } else {
                                    type = 100;
                                }
                            }
                        } else {
                            // The shaped codes apply only when an extra format exists and is not
                            // type 0 non-circular. A missing data format, a missing extra format,
                            // or type 0 non-circular all give the plain pair 6/3.
                            final DataFormatDoc dataFormat = cFormat.getChartGroupDataFormat();
                            if (dataFormat != null && dataFormat.getExtraFormat() != null
                                    && (dataFormat.getExtraFormat().getType() != 0
                                    || dataFormat.getExtraFormat().isCircular())) {
                                byte extraFormatType = dataFormat.getExtraFormat().getType();
                                boolean isExtraCircular = dataFormat.getExtraFormat().isCircular();

                                // The guard above already excludes type 0 non-circular, so only
                                // three shapes remain, each with a series-axis and a
                                // no-series-axis code. For example, type 1 non-circular gives 72
                                // with a series axis and 66 without one.
                                if (extraFormatType == 0 && isExtraCircular) {
                                    type = seriesAxisExist ? (byte) 58 : (byte) 52;
                                } else if ((extraFormatType == 1 || extraFormatType == 2) && !isExtraCircular) {
                                    type = seriesAxisExist ? (byte) 72 : (byte) 66;
                                } else if ((extraFormatType == 1 || extraFormatType == 2) && isExtraCircular) {
                                    type = seriesAxisExist ? (byte) 65 : (byte) 59;
                                } else {
                                    type = 100;
                                }
                            } else {
                                type = seriesAxisExist ? (byte) 6 : (byte) 3;
                            }
                        }
                    } else {
                        // In 2D, type 0 depends only on orientation: horizontal gives 7 and
                        // vertical gives 0.
                        if (isHorizontalBar) {
                            type = 7;
                        } else {
                            type = 0;
                        }
                    }
                    break;
                }
                case 1: {
                    // The percent flag counts only when isBarChart is true. Otherwise a percent
                    // format picks the same codes as a non-percent one.
                    boolean is100p = (cFormat.isBarChart()) ? cFormat.isPercentChart() : false;
                    boolean isHorizontalBar = cFormat.isHorizontalBarChart();
                    if (is3DChart) {
                        // With no group data format, the 3D code comes from percent and
                        // orientation alone. For example, percent and horizontal gives 12, and
                        // non-percent and vertical gives 4.
                        if (cFormat.getChartGroupDataFormat() == null) {
                            if (is100p) {
                                if (isHorizontalBar) {
                                    type = 12;
                                } else {
                                    type = 5;
                                }
                            } else {
                                if (isHorizontalBar) {
                                    type = 11;
                                } else {
                                    type = 4;
                                }
                            }
                        } else {
                            // The shape grid from type 0 is repeated in four blocks, one for each
                            // percent and orientation pair. In each block, type 0 non-circular
                            // repeats the plain code from the no-data-format case. For example,
                            // percent and vertical gives 5 whether or not a data format exists.
                            byte extraFormatType = cFormat.getChartGroupDataFormat().getExtraFormat().getType();
                            boolean isExtraCircular = cFormat.getChartGroupDataFormat().getExtraFormat().isCircular();

                            if (is100p) {
                                if (isHorizontalBar) {
                                    if (extraFormatType == 0 && !isExtraCircular) {
                                        type = 12;
                                    } else if (extraFormatType == 0 && isExtraCircular) {
                                        type = 57;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && !isExtraCircular) {
                                        type = 71;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && isExtraCircular) {
                                        type = 64;
                                    } else {
                                        type = 100;
                                    }
                                } else {
                                    if (extraFormatType == 0 && !isExtraCircular) {
                                        type = 5;
                                    } else if (extraFormatType == 0 && isExtraCircular) {
                                        type = 54;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && !isExtraCircular) {
                                        type = 68;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && isExtraCircular) {
                                        type = 61;
                                    } else {
                                        type = 100;
                                    }
                                }
                            } else {
                                if (isHorizontalBar) {
                                    if (extraFormatType == 0 && !isExtraCircular) {
                                        type = 11;
                                    } else if (extraFormatType == 0 && isExtraCircular) {
                                        type = 56;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && !isExtraCircular) {
                                        type = 70;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && isExtraCircular) {
                                        type = 63;
                                    } else {
                                        type = 100;
                                    }
                                } else {
                                    if (extraFormatType == 0 && !isExtraCircular) {
                                        type = 4;
                                    } else if (extraFormatType == 0 && isExtraCircular) {
                                        type = 53;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && !isExtraCircular) {
                                        type = 67;
                                    } else if ((extraFormatType == 1 || extraFormatType == 2) && isExtraCircular) {
                                        type = 60;
                                    } else {
                                        type = 100;
                                    }
                                }
                            }
                        }
                    } else {
                        // The 2D codes are 1 and 8 for plain formats and 2 and 9 for percent
                        // formats, each as vertical and horizontal.
                        if (is100p) {
                            if (isHorizontalBar) {
                                type = 9;
                            } else {
                                type = 2;
                            }
                        } else {
                            if (isHorizontalBar) {
                                type = 8;
                            } else {
                                type = 1;
                            }
                        }
                    }
                    break;
                }
                case 2:
                    // In 3D, markers are ignored and the code is 19. In 2D, a marker format first
                    // tries the single-group stock patterns and falls back to 13 when none match.
                    // Without markers the code is 16.
                    if (is3DChart) {
                        type = 19;
                    } else if (cFormat.getChartGroupDataFormat() != null && cFormat.getChartGroupDataFormat().getDataMarkerFormat() != null) {
                        type = differentiateStockGroup(chartInfo, cFormat, false);
                        if (type == 99) {
                            type = 13;
                        }
                    } else {
                        type = 16;
                    }
                    break;
                case 3: {
                    // The type record is read as a LineRec. Markers pick 14/15 over 17/18, and
                    // within each pair the line's 100-percent flag picks the second code.
                    final LineRec line = (LineRec) cFormat.getChartTypeRec();
                    if (cFormat.getChartGroupDataFormat() != null && cFormat.getChartGroupDataFormat().getDataMarkerFormat() != null) {
                        if (line.isLine100Percent()) {
                            type = 15;
                        } else {
                            type = 14;
                        }
                    } else {
                        if (line.isLine100Percent()) {
                            type = 18;
                        } else {
                            type = 17;
                        }
                    }
                    break;
                }
                case 4:
                    // Any nonzero relative slice position gives 24 in 3D or 23 in 2D. A zero
                    // position or a missing pie format gives 21 or 20.
                    if (is3DChart) {
                        if (cFormat.getChartGroupDataFormat() != null
                            && cFormat.getChartGroupDataFormat().getDataPieFormat() != null
                            && cFormat.getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() != 0) {
                            type = 24;
                        } else {
                            type = 21;
                        }
                    } else {
                        if (cFormat.getChartGroupDataFormat() != null
                            && cFormat.getChartGroupDataFormat().getDataPieFormat() != null
                            && cFormat.getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() != 0) {
                            type = 23;
                        } else {
                            type = 20;
                        }
                    }
                    break;
                case 5: {
                    final DataFormatDoc dataFormat = cFormat.getChartGroupDataFormat();
                    // isSmoothed is false when the data format or the series option is missing.
                    final boolean isSmoothed = dataFormat != null && dataFormat.getDataSeriesOption() != null
                            && dataFormat.getDataSeriesOption().isSeriesSmoothedLine();
                    // Marker type 0 is checked before the line pattern, so it gives 28 when
                    // smoothed or 30 otherwise. Failing that, line pattern 5 gives 26 whatever the
                    // smoothing, and the remaining cases give 27 when smoothed or 29 otherwise.
                    if (dataFormat != null && dataFormat.getDataMarkerFormat() != null
                            && dataFormat.getDataMarkerFormat().getMarkerType() == 0) {
                        type = isSmoothed ? (byte) 28 : (byte) 30;
                    } else if (dataFormat != null && dataFormat.getDataLineFormat() != null
                            && dataFormat.getDataLineFormat().getLinePattern() == 5) {
                        type = 26;
                    } else {
                        type = isSmoothed ? (byte) 27 : (byte) 29;
                    }
                    break;
                }
                case 6:
                    if (is3DChart) {
                        type = 34;
                    } else {
                        type = 31;
                    }
                    break;
                case 7: {
                    // The type record is read as an AreaRec, and its 100-percent flag chooses
                    // between 36/35 in 3D and 33/32 in 2D.
                    final AreaRec area = (AreaRec) cFormat.getChartTypeRec();
                    if (is3DChart) {
                        if (area.is100Percent()) {
                            type = 36;
                        } else {
                            type = 35;
                        }
                    } else {
                        if (area.is100Percent()) {
                            type = 33;
                        } else {
                            type = 32;
                        }
                    }
                    break;
                }
                case 8:
                    // A pie format on the group data format selects 38 over 37. Its slice position
                    // is not checked here.
                    if (cFormat.getChartGroupDataFormat() != null && cFormat.getChartGroupDataFormat().getDataPieFormat() != null) {
                        type = 38;
                    } else {
                        type = 37;
                    }
                    break;
                case 9:
                    if (cFormat.getChartGroupDataFormat() != null && cFormat.getChartGroupDataFormat().getDataMarkerFormat() != null) {
                        type = 39;
                    } else {
                        type = 40;
                    }
                    break;
                case 10: {
                    // Codes 44/45 need exactly rotation 0, elevation 90 and distance 0. Any other
                    // view, such as rotation 20, gives 42/43. A filled surface takes the first
                    // code of each pair.
                    final short rotationAngle = cFormat.get3DOption().getRotationAngle();
                    final short elevationAngle = cFormat.get3DOption().getElevationAngle();
                    final short distance = cFormat.get3DOption().getDistance();
                    if (cFormat.isSurfaceFilled()) {
                        if (rotationAngle == 0 && elevationAngle == 90 && distance == 0) {
                            type = 44;
                        } else {
                            type = 42;
                        }
                    } else {
                        if (rotationAngle == 0 && elevationAngle == 90 && distance == 0) {
                            type = 45;
                        } else {
                            type = 43;
                        }
                    }
                    break;
                }
                case 11:
                    // The result is 47 only when the series option reports a 3D bubble. A missing
                    // data format or series option gives 46.
                    if (cFormat.getChartGroupDataFormat() != null
                        && cFormat.getChartGroupDataFormat().getDataSeriesOption() != null
                        && cFormat.getChartGroupDataFormat().getDataSeriesOption().isSeries3DBubble()) {
                        type = 47;
                    } else {
                        type = 46;
                    }
                    break;
                case 14:
                    type = 41;
                    break;
                case 15:
                    // In 3D the code is 21, the same as a 3D type 4 with no slice offset. In 2D,
                    // the pie type of the BopPopRec decides: 0 gives 20, 1 gives 22, 2 gives 25,
                    // and any other value gives 100.
                    if (is3DChart) {
                        type = 21;
                    } else {
                        final BopPopRec cir = (BopPopRec) cFormat.getChartTypeRec();
                        byte pieType = cir.getPieType();
                        switch (pieType) {
                            case 0:
                                type = 20;
                                break;
                            case 1:
                                type = 22;
                                break;
                            case 2:
                                type = 25;
                                break;
                            default:
                                type = 100;
                        }
                    }
                    break;
                // Type 17 gives 99, the same marker parse uses for layouts it leaves unclassified.
                case 17:
                    type = 99;
                    break;
                case 18:
                    type = 100;
                    break;
                default:
                    type = 100;
            }
        }
        return type;
    }

    /**
     * Stock 차트 중 어떤 차트인지를 결정하는 함수이다.
     * 해당하는 Stock 차트가 없으면 99를 반환한다.
     *
     * bHasHiLoLines   고저선 유무.
     * bHasDownUpBars  상승-하락 막대 유무.
     *
     */
    private static byte differentiateStockGroup(final ChartDoc doc, final ChartFormatDoc chartFormat, boolean isSecondaryGroup) {
        // The result stays 99 unless the series count and this format's high-low lines or up/drop
        // bars match one of four patterns.
        byte result = 99;

        // Only a line format that is not stacked can be a stock pattern.
        if (!chartFormat.isLineChart() || chartFormat.isStackedLineChart()) return result;

        final DataFormatDoc dataFormat = chartFormat.getChartGroupDataFormat();

        // A data line format is required on the group data format. Without it, a format with
        // markers still gets 99.
        if (dataFormat ==  null || dataFormat.getDataLineFormat() == null) return result;

        // The series count is taken from the whole document, not from this group.
        final int dataCount = doc.getDataSeriesCount();

        // For the second group, 4 series with high-low lines give 50 and 5 series with up/drop
        // bars give 51. The bar pattern does not require high-low lines. Any other count keeps 99.
        if (isSecondaryGroup) {
            final boolean bHasHiLoLines = chartFormat.hasHighLowLine();
            final boolean bHasDownUpBars = chartFormat.getUpDropBar() != null;

            if (dataCount == 4) {
                return bHasHiLoLines ? (byte) 50 : result;
            } else if (dataCount == 5) {
                return bHasDownUpBars ? (byte) 51 : result;
            }

        } else {
            final boolean bHasHiLoLines = chartFormat.hasHighLowLine();
            final boolean bHasDownUpBars = chartFormat.getUpDropBar() != null;

            // For a single group, the counts are one lower: 3 series with high-low lines give 48
            // and 4 series with up/drop bars give 49.
            if (dataCount == 3) {
                return bHasHiLoLines ? (byte) 48 : result;
            } else if (dataCount == 4) {
                return bHasDownUpBars ? (byte) 49 : result;
            }

        }

        return result;
    }

}
