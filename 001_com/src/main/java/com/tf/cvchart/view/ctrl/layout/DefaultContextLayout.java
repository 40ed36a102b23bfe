/*
 * Lays out a chart's plot area (the context), then calls the data-table and groups layouts, which
 * run only after the context bounds are set. When the sheet does not keep the plot area always
 * automatic, the bounds are the chart size minus margins summed from the title, legend and axis
 * titles. These bounds are then shrunk for outside pie labels, grown to a minimum size, and fitted
 * for bar/pie-of-pie, 3D pie or square 2D pie shapes. Otherwise the stored group area of group 0,
 * in 1/4000 units of the chart size, is scaled and clamped inside the same margins. adjustLayout
 * only forwards to the two sub-layouts.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.DataLabel;
import com.tf.cvchart.view.ctrl.GroupOfDataLabel;
import com.tf.cvchart.view.ctrl.Groups;

import java.awt.Rectangle;

/**
 * Chart Component Layout Class
 * 
 */
public final class DefaultContextLayout extends AbstractSubPartyLayout {

    /** a layout for groups in ContextView */
    private DefaultGroupsLayout groupsLayout;
    /** a layout for data table */
    private DefaultDataTableLayout datatableLayout;
    /**
     * Minimum context width and height before zoom; it is multiplied by the layouter's zoom ratio
     * when compared.
     */
    private static byte CONTEXT_MIN_SIZE = 45;

    /**
     * @see com.tf.cvchart.view.ctrl.layout.AbstractSubPartyLayout#AbstractSubPartyLayout(ChartLayouter)
     */
    public DefaultContextLayout(ChartLayouter parentLayoutMgr) {
        super(parentLayoutMgr);
        // Both sub-layouts share this layout's parent layouter, so they use the same view and
        // zoom.
        datatableLayout = new DefaultDataTableLayout(parentLayoutMgr);
        groupsLayout = new DefaultGroupsLayout(parentLayoutMgr);
    }

    @Override
    /**
     * Group과 DataTable의 Layout을 조정한다.
     */
    public final void adjustLayout(Chart chart) {
        // Groups are adjusted before the data table, in the same order doLayout uses for them in
        // reverse.
        groupsLayout.adjustLayout(chart);
        datatableLayout.adjustLayout(chart);
    }

    /**
     * PlotArea(Context)를 Layout한 뒤 DataTable과 Group들을 Layout한다.
     */
    public final void doLayout(Chart chart) {

        // The automatic branch derives bounds from component margins; the else branch uses the
        // stored group area position.
        if (!((ChartDoc) parentLayoutMgr.chartView.model).getSheetProperty().isAlwaysPlotAreaAuto()) {

            Rectangle marginBounds = chart.getContext().getBounds();

            // Each side keeps at least getPadding(5), even when no title, legend or axis title
            // takes space there.
            int topMargin = Math.max(calcTopMargin(chart), getPadding(5)); // Chart의 Padding이 최소한 있어야 한다.
            int bottomMargin = Math.max(calcBottomMargin(chart), getPadding(5));
            int leftMargin = Math.max(calcLeftMargin(chart), getPadding(5));
            int rightMargin = Math.max(calcRightMargin(chart), getPadding(5));

            // Chart에서 Component영역만큼 제외한 위치를 Context영역으로 잡는다.
            marginBounds.y = topMargin;
            // Example: chart 400x300, top 40, bottom 30, left 20, right 60 gives a context at (20,
            // 40) of size 320x230.
            marginBounds.height = chart.height - (topMargin + bottomMargin);
            marginBounds.x = leftMargin;
            marginBounds.width = chart.width - (leftMargin + rightMargin);
            // Context의 영역을 설정한다.
            chart.getContext().setBounds(marginBounds);

            Groups groups = chart.getContext().getGroups();
            Rectangle contextBounds = chart.getContext().getBounds();
            int groupCount = groups.getChildCount();

            // For a non-doughnut pie whose first label has placement 0, 1 or 9, the context
            // shrinks by the label's width and height on each side. The break leaves only the
            // render loop, so each axis group can shrink it again.
            if (isPieGroupChart(chart)) {
                // Pie Chart인 경우 첫 DataLabel 크기만큼 Context 영역을 줄인다.
                ChartGraphics<?> chartGraphics = groups.getRootView().getChartGraphics();
                for (int i = 0; i < groupCount; i++) {
                    AxisGroup axisGroup = (AxisGroup) groups.getChild(i);
                    int renderCount = axisGroup.getGroupOfRender().getChildCount();
                    for (int j = 0; j < renderCount; j++) {
                        GroupOfDataLabel dataLabels = axisGroup.getRenderView(j).getDataLabels();
                        if (axisGroup.isPieChartGroup() && !axisGroup.isDoughnutGroup()
                                && dataLabels.getChildCount() > 0) {
                            DataLabel firstLabel = (DataLabel) dataLabels.getChild(0);
                            if (firstLabel.getLabelPlacement() == 1 || firstLabel.getLabelPlacement() == 9
                                    || firstLabel.getLabelPlacement() == 0) {
                                double labelWidth = chartGraphics.getStringWidth(firstLabel.getFontIndex(),
                                        firstLabel.text);
                                double labelHeight = chartGraphics.getStringHeight(null, firstLabel.getFontIndex(),
                                        true, false);
                                // Example: label 30 wide and 12 high turns a 320x230 context at
                                // (20,40) into 260x206 at (50,52).
                                contextBounds.width = (int) (contextBounds.width - 2.0 * labelWidth);
                                contextBounds.height = (int) (contextBounds.height - 2.0 * labelHeight);
                                contextBounds.x = (int) (labelWidth + contextBounds.x);
                                contextBounds.y = (int) (labelHeight + contextBounds.y);
                                break;
                            }
                        }
                    }
                }
            }

            // Context의 최소 크기를 보정한다.
            int minSize = (int) (CONTEXT_MIN_SIZE * parentLayoutMgr.getZoomRatio());
            // Growth stays centred: width 30 with minSize 45 moves x left by (45-30)/2 = 7 before
            // the width is replaced.
            if (contextBounds.width < minSize) {
                contextBounds.x -= (minSize - contextBounds.width) / 2;
                contextBounds.width = CONTEXT_MIN_SIZE;
            }
            if (contextBounds.height < minSize) {
                contextBounds.y -= (minSize - contextBounds.height) / 2;
                contextBounds.height = CONTEXT_MIN_SIZE;
            }

            boolean isBopPopLayout = false;
            // The bar/pie-of-pie fit is tried only when the context holds exactly one group.
            if (groupCount == 1) {
                Groups ownContextGroups = chart.getContext().getGroups();
                int ownContextGroupCount = ownContextGroups.getChildCount();

                boolean isBopPop = false;
                for (int i = 0; i < ownContextGroupCount; i++) {
                    if (((AxisGroup) ownContextGroups.getChild(i)).getChartGroupDoc().isBopPopChart()) {
                        isBopPop = true;
                        break;
                    }
                }

                if (isBopPop) {
                    // The record is taken from the first render view of group 0 and cast to
                    // BopPopRec.
                    BopPopRec bopInfo = (BopPopRec) ((ChartFormatDoc) ((AxisGroup) groups.getChild(0))
                            .getRenderView(0).model).getChartTypeRec();
                    // Gap and second-pie size are stored as percentages. For a plain pie of height
                    // 200 with pie2Size 75 and gap 100, secondWidth is 150, gapWidth 100 and
                    // reducedWidth 450. A pie type of 2 halves both terms.
                    float gap = bopInfo.getGap() / 100.0F;
                    float pie2Size = bopInfo.getPie2Size() / 100.0F;
                    boolean isDoughnutBopPop = bopInfo.getPieType() == 2;
                    int pieHeight = contextBounds.height;

                    int secondWidth;
                    int gapWidth;
                    if (isDoughnutBopPop) {
                        secondWidth = (int) (pieHeight / 2.0F * pie2Size);
                        gapWidth = (int) (pieHeight / 4.0F * gap);
                    } else {
                        secondWidth = (int) (pieHeight * pie2Size);
                        gapWidth = (int) (pieHeight / 2.0F * gap);
                    }
                    int reducedWidth = secondWidth + (gapWidth + pieHeight);

                    // When the combined width does not fit, the height is scaled by
                    // width/reducedWidth. With width 300: pieHeight = 300/450*200 = 133,
                    // secondWidth 99, gapWidth 66, total 298.
                    if (reducedWidth > contextBounds.width) {
                        pieHeight = (int) ((float) contextBounds.width / reducedWidth * contextBounds.height);
                        if (isDoughnutBopPop) {
                            // This branch divides pieHeight by 2 or 4 with integers before
                            // multiplying, so results can differ slightly from the float form
                            // above.
                            secondWidth = (int) (pieHeight / 2 * pie2Size);
                            gapWidth = (int) (gap * (pieHeight / 4));
                        } else {
                            secondWidth = (int) (pieHeight * pie2Size);
                            gapWidth = (int) (gap * (pieHeight / 2));
                        }
                        reducedWidth = secondWidth + (gapWidth + pieHeight);
                    }
                    // The reduced box is centred inside the previous context on both axes.
                    contextBounds.x += (contextBounds.width - reducedWidth) / 2;
                    contextBounds.y += (contextBounds.height - pieHeight) / 2;
                    contextBounds.width = reducedWidth;
                    contextBounds.height = pieHeight;
                    isBopPopLayout = true;
                }
            }

            // The pie shaping is skipped once a bar/pie-of-pie box has been set, so its
            // proportions are kept.
            if (!isBopPopLayout && isPieGroupChart(chart)) {

                if (is3DChart(chart)) {

                    AbstractNode RenderView = ((AxisGroup) groups.getChild(0)).getRenderView(0);
                    int pieSize = contextBounds.width;
                    short elevationAngle = ((ChartFormatDoc) RenderView.model).get3DOption().getElevationAngle();
                    // The ratio adds the tilted top face (size/8 times cos of elevation, integer
                    // division) to size times sin of elevation. Example: width 200 at 30 degrees
                    // gives (21.65+100)/200 = 0.608 and pieHeight round(121.65+1) = 123.
                    double heightRatio = (pieSize / 8 * Math.cos(Math.toRadians(elevationAngle)) + pieSize
                            * Math.sin(Math.toRadians(elevationAngle)))
                            / pieSize;

                    int pieHeight = Math.round((pieSize * (float) heightRatio) + 1);

                    // If the pie is taller than the space, its width is scaled by the height ratio
                    // and centred. With height 100: pieSize round(100/123*200) = 163, x moves by
                    // 18, pieHeight becomes 100.
                    if (pieHeight > contextBounds.height) {
                        pieSize = Math.round((contextBounds.height / (float) pieHeight) * pieSize);
                        contextBounds.x = contextBounds.x + (contextBounds.width - pieSize) / 2;
                        contextBounds.width = pieSize;
                        pieHeight = Math.round((pieSize * (float) heightRatio) + 1);
                    }
                    // The final pie height is centred vertically in the remaining space.
                    contextBounds.y += (contextBounds.height - pieHeight) / 2;
                    contextBounds.height = pieHeight;
                } else {
                    // 2D Pie Chart는 원이 유지될 수 있도록 Square로 잡는다.
                    if (contextBounds.height > contextBounds.width) {
                        // The longer side is cut to the shorter and centred. Example: 300x200
                        // becomes 200x200 with x moved right by 50.
                        float halfDiffHeightWidth = (contextBounds.height - contextBounds.width) / (float) 2;
                        contextBounds.height = contextBounds.width;
                        contextBounds.y = (int) (contextBounds.y + halfDiffHeightWidth);
                    } else if (contextBounds.height < contextBounds.width) {
                        float halfDiffWidthHeight = (contextBounds.width - contextBounds.height) / (float) 2;
                        contextBounds.width = contextBounds.height;
                        contextBounds.x = (int) (contextBounds.x + halfDiffWidthHeight);
                    }
                }
            }

            // The adjusted rectangle is written back, because contextBounds was read from the
            // context and changed locally.
            chart.getContext().setBounds(contextBounds);
        } else {

            // Group Area 기준의 Context Layout이 결정된다.
            ChartGroupDoc group0 = ((ChartDoc) chart.model).getChartGroupAt(0);
            int chartWidth = chart.width;
            int chartHeight = chart.height;

            // Group area values are in 1/4000 of the chart size. Example: X of 400 on an 800-wide
            // chart gives a left edge of 80.
            int rectLeft = (int) (group0.getGroupAreaPosition().getX() * chartWidth / 4000f);
            int rectTop = (int) (group0.getGroupAreaPosition().getY() * chartHeight / 4000f);
            int rectWidth = (int) (group0.getGroupAreaPosition().getWidth() * chartWidth / 4000f);
            int rectHeight = (int) (group0.getGroupAreaPosition().getHeight() * chartHeight / 4000f);

            // 해당 Group Area는 Chart Margin 만큼은 포함되지 않아야한다.
            int chartMargin = getPadding(5);
            if (rectLeft < chartMargin) {
                rectLeft = chartMargin;
            }
            if (rectTop < chartMargin) {
                rectTop = chartMargin;
            }
            if (rectWidth > chartWidth - 2 * chartMargin) {
                rectWidth = chartWidth - 2 * chartMargin;
            }
            if (rectHeight > chartHeight - 2 * chartMargin) {
                rectHeight = chartHeight - 2 * chartMargin;
            }
            // When the bottom or right edge reaches into the padding, the size is cut so the edge
            // ends exactly at the padding.
            if (rectTop + rectHeight + chartMargin >= chartHeight) {
                rectHeight = chartHeight - rectTop - chartMargin;
            }
            if (rectLeft + rectWidth + chartMargin >= chartWidth) {
                rectWidth = chartWidth - rectLeft - chartMargin;
            }

            // The margins are computed the same way as in the automatic branch, so titles and
            // legends are never covered.
            int topMargin = calcTopMargin(chart);
            int bottomMargin = calcBottomMargin(chart);
            int leftMargin = calcLeftMargin(chart);
            int rightMargin = calcRightMargin(chart);

            topMargin = Math.max(topMargin, getPadding(5));
            bottomMargin = Math.max(bottomMargin, getPadding(5));
            leftMargin = Math.max(leftMargin, getPadding(5));
            rightMargin = Math.max(rightMargin, getPadding(5));

            // A top or left edge inside a margin is moved in, and the size is reduced by the same
            // amount so the far edge stays put.
            if (rectTop < topMargin) {
                rectHeight -= Math.abs(topMargin - rectTop);
                rectTop = topMargin;
            }
            if (rectLeft < leftMargin) {
                rectWidth -= Math.abs(leftMargin - rectLeft);
                rectLeft = leftMargin;
            }
            // A right or bottom overflow past the margin is subtracted from the size, leaving the
            // near edge unchanged.
            if (rectLeft + rectWidth > chartWidth - rightMargin) {
                rectWidth -= Math.abs(chartWidth - rightMargin - (rectLeft + rectWidth));
            }
            if (rectTop + rectHeight > chartHeight - bottomMargin) {
                rectHeight -= Math.abs(chartHeight - bottomMargin - (rectTop + rectHeight));
            }

            chart.getContext().setBounds(rectLeft, rectTop, rectWidth, rectHeight);
        }

        // The data table is laid out before the groups once the context bounds are final.
        datatableLayout.doLayout(chart);
        groupsLayout.doLayout(chart);
    }

    /**
     * Adds the height and margin of an auto-positioned chart title and of a legend with placement
     * 2 or 1. It also adds those of axis title 3 when it is auto-positioned and the chart is not
     * 3D, then a trailing padding.
     */
    private int calcTopMargin(Chart chart) {

        int topMargin = 0;

        // Get Title
        if (isExistChartTitle(chart) && isTextAutoPosition(chart.getChartTitle())) {
            int titleMargin = calcChartTitleTopMargin(chart);
            topMargin += titleMargin + chart.getChartTitle().height;
        }

        // Get Legend
        if (isExistLegend(chart, (byte) 2) || isExistLegend(chart, (byte) 1)) {
            int legendMargin = calcLegendTopMargin(chart);
            topMargin += legendMargin + chart.getLegend().height;

        }

        // Get axis title
        if (isExistAxisTitle(chart, (byte) 3) && isTextAutoPosition(getAxisTitle(chart, (byte) 3))
                && !(is3DChart(chart) == true)) {

            int axisTitleMargin = calcAxisTitleTopMargin(chart);
            topMargin += axisTitleMargin + getAxisTitle(chart, (byte) 3).height;
        }

        // Trailing padding: 0 when axis title 3 exists on a 2D chart. Otherwise 12 when a top-side
        // legend exists, 20 when only a title exists, and the chart-type context margin when none
        // of them exists.
        topMargin += (isExistAxisTitle(chart, (byte) 3) && !is3DChart(chart) ? getPadding(0)
                : (!isExistLegend(chart, (byte) 2) && !isExistLegend(chart, (byte) 1) ? (isExistChartTitle(chart)
                        ? getPadding(20) : getContextMargin(chart)) : getPadding(12)));

        return topMargin;
    }

    /**
     * Sums the legend with placement 0 and auto-positioned axis title 1 on a 2D chart, then adds
     * padding 0, 11 or the context margin by the same pattern.
     */
    private int calcBottomMargin(Chart chart) {

        int bottomMargin = 0;

        // Get Legend
        if (isExistLegend(chart, (byte) 0)) {
            int vMargin = calcLegendBottomMargin();
            bottomMargin += vMargin + chart.getLegend().height;

        }

        // Get axis title
        if (isExistAxisTitle(chart, (byte) 1) && isTextAutoPosition(getAxisTitle(chart, (byte) 1))
                && !(is3DChart(chart) == true)) {
            int vMargin = calcAxisTitleBottomMargin(chart);

            bottomMargin += vMargin + getAxisTitle(chart, (byte) 1).height;
        }

        // Padding 11 is used only when a placement-0 legend exists and there is no 2D axis title
        // 1.
        bottomMargin += (isExistAxisTitle(chart, (byte) 1) && !is3DChart(chart) ? getPadding(0)
                : ((isExistLegend(chart, (byte) 0) ? getPadding(11) : getContextMargin(chart))));
        return bottomMargin;
    }

    /**
     * Mirrors the bottom margin on the left using legend placement 4, axis title 0 and padding 13.
     */
    private int calcLeftMargin(Chart chart) {
        int leftMargin = 0;

        // Get Legend
        if (isExistLegend(chart, (byte) 4)) {
            int hMargin = calcLegendLeftMargin();

            leftMargin += hMargin + chart.getLegend().width;
        }

        // Get axis title
        if (isExistAxisTitle(chart, (byte) 0) && isTextAutoPosition(getAxisTitle(chart, (byte) 0))
                && !(is3DChart(chart) == true)) {

            int vMargin = calcAxisTitleLeftMargin(chart);

            leftMargin += vMargin + getAxisTitle(chart, (byte) 0).width;
        }

        leftMargin += (isExistAxisTitle(chart, (byte) 0) && !is3DChart(chart) ? getPadding(0)
                : (isExistLegend(chart, (byte) 4) ? getPadding(13) : getContextMargin(chart)));
        return leftMargin;
    }

    /**
     * Sums legends with placement 3 or 1 and auto-positioned axis titles 2 and 4 on a 2D chart.
     * Both axis titles use the same right-margin gap.
     */
    private int calcRightMargin(Chart chart) {

        int rightMargin = 0;

        // Get Legends
        if (isExistLegend(chart, (byte) 3) || isExistLegend(chart, (byte) 1)) {
            int hMargin = calcLegendRightMargin();
            rightMargin += hMargin + chart.getLegend().width;
        }

        // Get axis titles
        if (isExistAxisTitle(chart, (byte) 2) && isTextAutoPosition(getAxisTitle(chart, (byte) 2))
                && !(is3DChart(chart) == true)) {
            int vMargin = calcAxisTitleRightMargin(chart);
            rightMargin += vMargin + getAxisTitle(chart, (byte) 2).width;
        }

        if (isExistAxisTitle(chart, (byte) 4) && isTextAutoPosition(getAxisTitle(chart, (byte) 4))
                && !(is3DChart(chart) == true)) {

            int vMargin = calcAxisTitleRightMargin(chart);
            rightMargin += vMargin + getAxisTitle(chart, (byte) 4).width;
        }

        // Only axis title 2 decides the trailing padding. Axis title 4 alone still gets padding 13
        // or the context margin.
        rightMargin += (isExistAxisTitle(chart, (byte) 2) && !is3DChart(chart) ? getPadding(0)
                : (!isExistLegend(chart, (byte) 3) && !isExistLegend(chart, (byte) 1) ? getContextMargin(chart)
                        : getPadding(13)));

        return rightMargin;
    }

    /**
     * Returns the gap used where no legend or axis title borders the context: 28 for pie groups,
     * 20 when any group is a radar chart, and 15 otherwise, all through getPadding.
     */
    private int getContextMargin(Chart chart) {
        if (!isPieGroupChart(chart)) {
            Groups groups = chart.getContext().getGroups();
            int groupSize = groups.getChildCount();
            boolean isRadar = false;
            for (int i = 0; i < groupSize; i++) {
                if (((AxisGroup) groups.getChild(i)).isRadarChart()) {
                    isRadar = true;
                    break;
                }
            }
            return (isRadar == true ? getPadding(20) : getPadding(15));
        } else {
            return getPadding(28);
        }
    }
}
