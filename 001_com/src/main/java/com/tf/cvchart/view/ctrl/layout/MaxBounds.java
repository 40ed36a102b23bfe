/*
 * Static helpers that give the largest size a legend, chart title, axis title or data table may
 * take, from the chart's size and a zoom-scaled padding. Each method writes into its own static
 * Rectangle and returns that same object, so a caller's result is overwritten by the next call to
 * that method. The methods are synchronized on the class.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Legend;

import java.awt.Rectangle;

/**
 * This class provides the max bounds.
 */
public final class MaxBounds {
    // The max bounds for each component of the chart.
    private static Rectangle maxLegend = new Rectangle();
    private static Rectangle maxChartTitle = new Rectangle();
    private static Rectangle maxDataTable = new Rectangle();

    // The max bounds for the axis title and axis label tick..
    private static Rectangle maxAxisTitle = new Rectangle();
    private static Rectangle maxAxisLabel = new Rectangle();

    private MaxBounds() {
    }

    /**
     * Get the Padding.
     * 
     * @param chart2D  the chart.
     * @return  the padding.
     */
    private static int getPadding(Chart chart2D) {
        // The padding is 15 units scaled by the parent's zoom and truncated; zoom 2 gives 30.
        float zoomRatio = chart2D.parent.getZoomRatio();
        return (int) (zoomRatio * 15);
    }

    // ///////////////////////////////
    // / ** Layout Sizes API * /
    // ///////////////////////////////

    public synchronized static Rectangle getMaxLegendBounds(Chart chart, Legend legend) {
        Rectangle chartRect = chart.getBounds();

        // Starts from the chart bounds, so x and y are the chart's; only the width and height are
        // narrowed below. For example, a horizontal legend in a 600-wide chart with padding 15
        // gets 510.
        maxLegend.setBounds(chartRect);
        byte dockedPos = legend.getLegendDoc().getDockedPosition();

        if (DefaultLegendLayout.isLegendHorizontal(legend) == true) {
            maxLegend.width = (int) (chartRect.width * 0.9 - 2 * getPadding(chart));
            maxLegend.height = (int) (chartRect.height * 0.50f - getPadding(chart));
        } else if (dockedPos == 1) {
            maxLegend.width = (int) (chartRect.width * 0.33333334f);
            maxLegend.height = (int) (chartRect.height * 0.5f - getPadding(chart));
        } else {
            maxLegend.width = (int) (chartRect.width * 0.33333334f);
            maxLegend.height = chartRect.height - 2 * getPadding(chart);
        }

        return maxLegend;
    }

    public synchronized static Rectangle getMaxChartTitleBounds(Chart chart) {
        // Full width less padding on both sides, and half the height less one padding.
        maxChartTitle.width = chart.width - 2 * getPadding(chart);
        maxChartTitle.height = (int) (chart.height * 0.50f - getPadding(chart));
        return maxChartTitle;
    }

    public synchronized static Rectangle getMaxAxisTitleBounds(Chart chart, Axis axis) {
        // A direction 1 axis gets a narrow, tall limit; other axes get the transpose. For example,
        // an 800x600 chart with padding 15 gives 170 by 370.
        if (axis.getAxisDirection() == 1) {
            maxAxisTitle.width = chart.width / 4 - 2 * getPadding(chart);
            maxAxisTitle.height = (int) (chart.height * 0.6666667f - 2 * getPadding(chart));
        } else {
            maxAxisTitle.width = (int) (chart.width * 0.6666667f - 2 * getPadding(chart));
            maxAxisTitle.height = chart.height / 4 - 2 * getPadding(chart);
        }

        return maxAxisTitle;
    }

    public synchronized static Rectangle getDataTableBounds(Chart chart) {
        // No padding applies here: the full chart width and half its height.
        maxDataTable.width = chart.width;
        maxDataTable.height = (int) (chart.height * 0.50f);
        return maxDataTable;
    }
}
