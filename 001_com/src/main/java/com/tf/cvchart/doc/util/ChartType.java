/*
 * Classifies chart type codes and chart objects. Four methods test a byte code against a fixed set
 * of values returned by ChartTypeParser.parse. Two methods inspect only the first chart group of a
 * document or the first format item of a group. None of the methods keeps any state, so they can
 * be called in any order.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;

public class ChartType {

    /**
     * The listed codes include every value parse assigns in its 3D branches except 100, plus the
     * surface codes 42 to 45. For example, 62 (horizontal, extra type 1 or 2, circular) is true,
     * while 7 (the 2D horizontal code from the same format type) is false.
     */
    public static boolean is3DChart(final byte chartType) {
        boolean is3DChart;
        switch (chartType) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
            case 19:
            case 21:
            case 24:
            case 34:
            case 35:
            case 36:
            case 42:
            case 43:
            case 44:
            case 45:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
                is3DChart = true;
                break;
            default:
                is3DChart = false;
                break;
        }
        return is3DChart;
    }

    /**
     * Codes 39 and 40 come from format type 9 (with and without markers) and code 41 from format
     * type 14 in parse.
     */
    public static boolean isRadarChartGroup(final byte groupType) {
        boolean isRadarChartGroup;
        switch (groupType) {
            case 39:
            case 40:
            case 41:
                isRadarChartGroup = true;
                break;
            default:
                isRadarChartGroup = false;
                break;
        }
        return isRadarChartGroup;
    }

    public static boolean isSurfaceChartGroup(final byte groupType) {
        boolean isSurfaceChartGroup;
        switch (groupType) {
            case 42:
            case 43:
            case 44:
            case 45:
                isSurfaceChartGroup = true;
                break;
            default:
                isSurfaceChartGroup = false;
                break;
        }
        return isSurfaceChartGroup;
    }

    public static boolean isBubbleChart(final byte type) {
        boolean isBubbleChart;
        switch (type) {
            case 46:
            case 47:
                isBubbleChart = true;
                break;
            default:
                isBubbleChart = false;
                break;
        }
        return isBubbleChart;
    }

    /**
     * A null group gives false. Otherwise only format item 0 decides, so later format items in the
     * group are ignored.
     */
    public static boolean isPieGroupChart(final ChartGroupDoc chartGroup) {
        boolean isPieGroupChart = false;
        if (chartGroup != null) {
            final ChartFormatDoc chartFormat = chartGroup.getChartFormatItemAt(0);
            isPieGroupChart = chartFormat.isPieGroupChart();
        }
        return isPieGroupChart;
    }

    /**
     * Only group 0 is consulted. An empty group list or a null first group gives false, and
     * otherwise the result is whether that group has a 3D option.
     */
    public static boolean is3DChart(final ChartDoc chartInfo) {
        boolean is3DChart = false;
        if (chartInfo == null) return is3DChart;

        if (chartInfo.getChartGroupList().size() != 0)
        {
            if (chartInfo.getChartGroupAt(0) == null)
                return is3DChart;
            else
                is3DChart = (chartInfo.getChartGroupAt(0).get3DOption() != null);
        }

        return is3DChart;
    }
}
