/*
 * Sizes and places a chart's data table, the grid of series values under the plot, and fills its
 * text cells. doLayout runs first and sets only the table's height from its legend plus one header
 * row, capped by the data-table bounds. adjustLayout then sets the width to the plot width plus
 * the legend, places the table, lays out the legend, category-header and content rectangles, and
 * formats each value into strData with a wrap flag. Both return at once when the context has no
 * data table view or cannot draw one. adjustLayout computes from the plot area and axis lines, so
 * those must already be laid out when it runs.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;

import java.awt.Rectangle;

/**
 * Inherits calcAutoLegendSize and calcPositionLegendEntries, which this class applies to the data
 * table's own legend rather than the chart legend.
 */
public final class DefaultDataTableLayout extends DefaultLegendLayout
{
    public DefaultDataTableLayout(ChartLayouter layouter)
    {
        super(layouter);
    }

    public final void doLayout(Chart chart)
    {
        Context context = chart.getContext();
        DataTable dataTable = context.getDataTableView();

        if (dataTable == null || !context.canDrawDataTable())
            return;

        // The legend is sized first because the table height below is read from it.
        calcAutoLegendSize(dataTable.getLegend(), true);

        // Height is the legend plus one more entry height, the header row of category labels above
        // the legend rows; e.g. legend 60 and entry 20 give 80.
        int dataTableHeight = dataTable.getLegend().height
                + dataTable.getLegend().getLegendEntries().getChild(0).height;

        // Capped by the data table's maximum bounds; with a cap of 100, 80 stays 80 while 120
        // becomes 100.
        int maxHeight = MaxBounds.getDataTableBounds(chart).height;
        dataTableHeight = Math.min(dataTableHeight, maxHeight);

        // Width is the whole context for now; adjustLayout replaces it with plot width plus legend
        // width and keeps this height.
        dataTable.setSize(context.width, dataTableHeight);
    }

    public final void adjustLayout(Chart chart)
    {
        Context parent;
        AxisGroup frontAxisGroup;
        PlotArea plotArea;

        Context context = chart.getContext();
        DataTable dataTable = context.getDataTableView();

        if (dataTable == null || !context.canDrawDataTable())
            return;

        calcPositionLegendEntries(dataTable.getLegend());

        // Table width is the first axis group's plot width plus the legend width, so value cells
        // can sit under the plot with the legend to their left; e.g. plot 400 and legend 80 give
        // 480.
        dataTable.setSize(((AxisGroup) context.getGroups().getChild(0))
                .getPlotArea().width
                + dataTable.getLegend().width, dataTable.height);

        // The table's parent is cast to Context, so the table must be a child of a Context.
        parent = (Context) dataTable.parent;

        frontAxisGroup = (AxisGroup) parent.getGroups().getChild(0);

        plotArea = frontAxisGroup.getPlotArea();

        // In 3D the table either sits at the parent's bottom or is stuck to the axis lines; the
        // same three-part test is repeated below for the category rectangle and must stay in step
        // with this one.
        if (frontAxisGroup.getFirstChartGroup().is3DChart())
        {
            DrawingCube drawingCube = frontAxisGroup.coordinatesSystem.m_drawingCube;
            boolean isTimeScale = frontAxisGroup.getAxis((byte) 0)
                    .isDateAxis();

            // Bottom placement applies when the parent has a horizontal bar group, the cube does
            // not stick the table, or axis 0 is a date axis; only when none holds does the table
            // follow the axes.
            if (parent.hasHorizontalBarGroup()
                    || !drawingCube.isDataTableSticked() || isTimeScale)
            {
                dataTable.setLocation(0, parent.height - dataTable.height);
            }
            else
            {
                Axis crossAxis = frontAxisGroup.getAxis((byte) 0);
                Axis valueAxis = frontAxisGroup.getAxis((byte) 1);

                // Left edge is the leftmost end of axis 0's line minus the legend width, so cells
                // start at the axis; top is the larger Y end of axis 1's line. E.g. axis X from
                // 120 to 520 with legend 80 gives x 40.
                dataTable.setLocation(
                        (int) Math.min(crossAxis.getAxisLineView().line
                                .getP1().getX(), crossAxis.getAxisLineView().line
                                .getP2().getX())
                                - dataTable.getLegend().getBounds().width,
                        (int) Math.max(valueAxis.getAxisLineView().line.getP1()
                                .getY(), valueAxis.getAxisLineView().line
                                .getP2().getY()));
            }
        }
        else
        {
            int xOffset = plotArea.getXOffset();

            // Converts the plot's left edge into the parent's coordinates and steps left by the
            // legend width; e.g. plot x 100 with offset 10, parent x 0 with offset 0, legend 80
            // give 30.
            xOffset = plotArea.x + xOffset
                    - (parent.getXOffset() + parent.x)
                    - dataTable.getLegend().width;

            int yOffset = parent.height - dataTable.height;

            // A negative x, when the legend is wider than the room left of the plot, is clamped to
            // 0; here the table always sits on the parent's bottom edge.
            dataTable.setLocation(Math.max(xOffset, 0), yOffset);
        }

        // legend
        Legend dataTableLegend = dataTable.getLegend();

        // The legend is placed one header-row height below the table's top, relative to the table,
        // leaving that row for category labels.
        dataTableLegend.setLocation(0,
                dataTableLegend.getLegendEntries().getChild(0).height);

        Rectangle legendBound = dataTableLegend.getBounds();

        dataTable.rectOfLegend.setBounds(legendBound);
        // rectOfLegend holds the legend's bounds shifted by the table location, i.e. in the same
        // coordinates as the table itself.
        dataTable.rectOfLegend.setLocation(dataTable.x + legendBound.x,
                dataTable.y + legendBound.y);

        Legend legend = dataTable.getLegend();

        Context parentContext = (Context) dataTable.parent;

        AxisGroup axisGroup0 = (AxisGroup) parentContext.getGroups().getChild(0);

        // The header row is one legend entry high, the same row reserved in doLayout.
        dataTable.rectOfCategory.height = legend.getLegendEntries().getChild(0).height;

        if (axisGroup0.getFirstChartGroup().is3DChart())
        {
            DrawingCube drawingCube = axisGroup0.coordinatesSystem.m_drawingCube;
            boolean isTimeScale = axisGroup0.getAxis((byte) 0).isDateAxis();

            // Same test as the placement above, so the cell rectangles follow whichever placement
            // was chosen there.
            if (parentContext.hasHorizontalBarGroup()
                    || !drawingCube.isDataTableSticked() || isTimeScale)
            {
                // In bottom placement the cells span the plot width, because the table's width is
                // the plot width plus the legend.
                dataTable.rectOfCategory.width = axisGroup0.getPlotArea().width;
                // Cells start right after the legend's right edge. Since the legend's y equals the
                // header height, y comes out as the table top; e.g. table y 300, header 20: 300 +
                // 20 - 20 = 300.
                dataTable.rectOfCategory.x = dataTable.x
                        + dataTable.getLegend().getBounds().x
                        + dataTable.getLegend().getBounds().width;
                dataTable.rectOfCategory.y = dataTable.y
                        + dataTable.getLegend().getBounds().y
                        - dataTable.rectOfCategory.height;
            }
            else
            {
                Axis crossAxis = axisGroup0.getAxis((byte) 0);
                Axis valueAxis = axisGroup0.getAxis((byte) 1);

                // The header spans axis 0's line, its width the absolute X distance between the
                // line ends, and starts at the larger Y end of axis 1's line.
                dataTable.rectOfCategory.width = (int) Math.abs(crossAxis
                        .getAxisLineView().line.getP1().getX()
                        - crossAxis.getAxisLineView().line.getP2().getX());

                dataTable.rectOfCategory.x = (int) Math.min(crossAxis
                        .getAxisLineView().line.getP1().getX(), crossAxis
                        .getAxisLineView().line.getP2().getX());
                dataTable.rectOfCategory.y = (int) Math.max(valueAxis
                        .getAxisLineView().line.getP1().getY(), valueAxis
                        .getAxisLineView().line.getP2().getY());
            }
        }
        else
        {
            dataTable.rectOfCategory.width = axisGroup0.getPlotArea().width;
            dataTable.rectOfCategory.x = dataTable.x
                    + dataTable.getLegend().getBounds().x
                    + dataTable.getLegend().getBounds().width;
            dataTable.rectOfCategory.y = dataTable.y
                    + dataTable.getLegend().getBounds().y
                    - dataTable.rectOfCategory.height;
        }

        // Content rows lie directly under the header with the same x and width; their height is
        // the table height less the header row.
        dataTable.rectOfContent.x = dataTable.rectOfCategory.x;
        dataTable.rectOfContent.y = dataTable.rectOfCategory.y
                + dataTable.rectOfCategory.height;
        dataTable.rectOfContent.width = dataTable.rectOfCategory.width;
        dataTable.rectOfContent.height = dataTable.height
                - dataTable.getLegend().getLegendEntries().getChild(0).height;

        int max = dataTable.getRootView().getChartController().getChartDoc()
                .getMaxCategoryCount();

        // Each category gets an equal, rounded slice of the content width; e.g. 400 / 6 = 66.67
        // gives 67. A count of 0 makes the float division Infinity, or NaN when the width is also
        // 0, which Math.round turns into Integer.MAX_VALUE or 0.
        dataTable.rectOfTempText.width = Math
                .round((float) dataTable.rectOfContent.width / max);
        dataTable.rectOfTempText.height = dataTable.getLegend()
                .getLegendEntries().getChild(0).height;

        // The shared text object takes the legend font index and the graphics zoom ratio.
        dataTable.atText.m_fontIndex = dataTable.getLegend().getLegendDoc()
                .getLegendFontIndex();
        dataTable.atText.m_zoomRatio = dataTable.getRootView().getChartGraphics()
                .getZoomRatio();

        dataTable.strHeaderData = dataTable.getRootView()
                .getXLabelStringAt(0, true);

        // With reversed categories the header labels are mirrored into a new array, so column 0
        // shows the last label; a null label array is left as it is.
        if (dataTable.strHeaderData != null && dataTable.isCategoryReversed())
        {
            String strFlipData[] = new String[dataTable.strHeaderData.length];
            int iLength = dataTable.strHeaderData.length;

            for (int i = 0; i < iLength; i++)
            {
                strFlipData[iLength - 1 - i] = dataTable.strHeaderData[i];
            }
            dataTable.strHeaderData = strFlipData;
        }

        int iLength;
        boolean isMaxLength;
        int maxWidth;
        String strDisplayData;

        Double[] entryData;

        RootView rootView = dataTable.getRootView();
        int dataSeriesCount = rootView.getChartDoc().getDataSeriesCount();
        // One row per series; a row stays null when its series yields no data, so readers of
        // strData and isContentWrap can meet null rows.
        dataTable.strData = new String[dataSeriesCount][];
        dataTable.isContentWrap = new boolean[dataSeriesCount][];

        // isReverseOrder follows the legend entry order so data rows match legend rows;
        // isCategoryReversed mirrors columns the same way as the header labels.
        boolean isReverseOrder = dataTable.getLegend().getLegendEntries()
                .isReverseOrder();
        boolean isCategoryReversed = dataTable.isCategoryReversed();
        int entryIndex = 0;
        ChartGraphics<?> tk = rootView.getChartGraphics();
        short nFontIndex = dataTable.getLegend().getLegendDoc().getLegendFontIndex();

        if (isReverseOrder)
        {
            // Series are walked from last to first and series k is stored in row count - k - 1;
            // e.g. with 3 series, series 2 fills row 0 and series 0 fills row 2.
            for (entryIndex = dataSeriesCount - 1; entryIndex >= 0; entryIndex--)
            {
                entryData = rootView.getSeriesDataAt(entryIndex);

                if (entryData == null)
                    continue;

                dataTable.strData[dataSeriesCount - entryIndex - 1] = new String[entryData.length];
                dataTable.isContentWrap[dataSeriesCount - entryIndex - 1] = new boolean[entryData.length];

                iLength = dataTable.strData[dataSeriesCount - entryIndex - 1].length;

                if (isCategoryReversed)
                {
                    for (int i = iLength - 1; i >= 0; i--)
                    {
                        // rectOfTempText is one shared rectangle; its x is recomputed from the
                        // source index i for every cell and overwritten each time.
                        dataTable.rectOfTempText.x = dataTable.rectOfContent.x
                                + dataTable.rectOfTempText.width * i;

                        // The number format is looked up by source series and point index, so it
                        // follows the data point wherever it is shown.
                        int iNumberFormatIndex = DataTable.getFormatIndex(rootView,
                                entryIndex, i);

                        if (entryData[i] != null)
                        {
                            // Reversed categories put point i in column iLength - 1 - i; e.g. with
                            // 4 points, point 0 lands in column 3.
                            dataTable.strData[dataSeriesCount - entryIndex - 1][iLength - 1
                                    - i] = DataTable.getDisplayString(rootView,
                                    iNumberFormatIndex, entryData[i]);
                        }
                        else
                        {
                            // A null value becomes an empty string, so each cell of a filled row
                            // holds a string and can be measured.
                            dataTable.strData[dataSeriesCount - entryIndex - 1][iLength - 1
                                    - i] = "";
                        }

                        maxWidth = tk.getDisplayStringWidth(nFontIndex,
                                dataTable.strData[dataSeriesCount - entryIndex - 1][iLength
                                        - 1 - i]);
                        // The wrap flag is set only when the measured width strictly exceeds the
                        // cell width; a string of exactly the cell width stays unwrapped.
                        isMaxLength = maxWidth > dataTable.rectOfTempText.width ? true
                                : false;
                        dataTable.isContentWrap[dataSeriesCount - entryIndex
                                - 1][iLength - 1 - i] = isMaxLength;
                    }
                }
                else
                {
                    for (int i = 0; i < iLength; i++)
                    {
                        dataTable.rectOfTempText.x = dataTable.rectOfContent.x
                                + dataTable.rectOfTempText.width * i;

                        int iNumberFormatIndex = DataTable
                                .getFormatIndex(rootView, entryIndex, i);

                        if (entryData[i] != null)
                        {
                            dataTable.strData[dataSeriesCount - entryIndex - 1][i] = DataTable
                                    .getDisplayString(rootView, iNumberFormatIndex,
                                            entryData[i]);
                        }
                        else
                        {
                            dataTable.strData[dataSeriesCount - entryIndex - 1][i] = "";
                        }

                        maxWidth = tk.getDisplayStringWidth(nFontIndex,
                                dataTable.strData[dataSeriesCount - entryIndex - 1][i]);
                        isMaxLength = maxWidth > dataTable.rectOfTempText.width ? true
                                : false;
                        dataTable.isContentWrap[dataSeriesCount - entryIndex - 1][i] = isMaxLength;
                    }
                }
            }
        }
        else
        {
            // In normal order series k maps to row k; strData.length equals the series count set
            // above.
            for (entryIndex = 0; entryIndex < dataTable.strData.length; entryIndex++)
            {
                entryData = rootView.getSeriesDataAt(entryIndex);

                if (entryData == null)
                    continue;

                dataTable.strData[entryIndex] = new String[entryData.length];
                dataTable.isContentWrap[entryIndex] = new boolean[entryData.length];

                iLength = dataTable.strData[entryIndex].length;

                if (isCategoryReversed)
                {
                    for (int i = iLength - 1; i >= 0; i--)
                    {
                        dataTable.rectOfTempText.x = dataTable.rectOfContent.x
                                + dataTable.rectOfTempText.width * i;

                        int iNumberFormatIndex = DataTable.getFormatIndex(rootView,
                                entryIndex, i);

                        if (entryData[i] != null)
                        {
                            strDisplayData = DataTable.getDisplayString(rootView,
                                    iNumberFormatIndex, entryData[i]);
                        }
                        else
                        {
                            strDisplayData = "";
                        }

                        // Same column mirroring as the reverse-order branch, here with row index
                        // equal to the series index.
                        dataTable.strData[entryIndex][iLength - 1 - i] = strDisplayData;

                        maxWidth = tk.getDisplayStringWidth(nFontIndex,
                                dataTable.strData[entryIndex][iLength - 1 - i]);
                        isMaxLength = maxWidth > dataTable.rectOfTempText.width ? true
                                : false;
                        dataTable.isContentWrap[entryIndex][iLength - 1 - i] = isMaxLength;
                    }
                }
                else
                {
                    for (int i = 0; i < iLength; i++)
                    {
                        dataTable.rectOfTempText.x = dataTable.rectOfContent.x
                                + dataTable.rectOfTempText.width * i;

                        int iNumberFormatIndex = DataTable.getFormatIndex(rootView,
                                entryIndex, i);

                        if (entryData[i] != null)
                        {
                            strDisplayData = DataTable.getDisplayString(rootView,
                                    iNumberFormatIndex, entryData[i]);
                        }
                        else
                        {
                            strDisplayData = "";
                        }

                        // Unreversed categories keep point i in column i, with the same
                        // empty-string and wrap rules as the other three branches.
                        dataTable.strData[entryIndex][i] = strDisplayData;

                        maxWidth = tk.getDisplayStringWidth(nFontIndex,
                                dataTable.strData[entryIndex][i]);
                        isMaxLength = maxWidth > dataTable.rectOfTempText.width ? true
                                : false;
                        dataTable.isContentWrap[entryIndex][i] = isMaxLength;
                    }
                }
            }
        }
    }

}
