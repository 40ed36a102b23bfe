/*
 * Lays out the groups of a chart view in two passes that must run in order. doLayout sizes each
 * axis group and its plot area, builds axis scales and tick labels, shrinks plot areas for axis
 * labels (general 2D, radar, or 3D), and attaches a renderer to each chart format's elements.
 * adjustLayout then positions the axis lines, grids and walls. In 3D it first builds the
 * projection matrix and the cube. It then regenerates elements through the renderers stored by
 * doLayout and places error bars, trend lines, drop and hi-low lines, drop bars and series lines.
 * Both passes end by handing data labels to the shared DefaultDataLabelLayout.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.DropBar;
import com.tf.cvchart.view.ctrl.ErrorBar;
import com.tf.cvchart.view.ctrl.GroupOfAxis;
import com.tf.cvchart.view.ctrl.GroupOfChartFormat;
import com.tf.cvchart.view.ctrl.GroupOfDataLabel;
import com.tf.cvchart.view.ctrl.GroupOfDropBar;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.GroupOfErrorBar;
import com.tf.cvchart.view.ctrl.GroupOfTrendLine;
import com.tf.cvchart.view.ctrl.Groups;
import com.tf.cvchart.view.ctrl.NullCompositeNode;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.TickLabels;
import com.tf.cvchart.view.ctrl.TrendLine;
import com.tf.cvchart.view.ctrl.chart3d.CubeDimension;
import com.tf.cvchart.view.ctrl.chart3d.CubeMargin;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.chart3d.Matrix;
import com.tf.cvchart.view.ctrl.chart3d.MatrixElements;
import com.tf.cvchart.view.ctrl.chart3d.Section;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.render.Area3DRenderer;
import com.tf.cvchart.view.ctrl.render.AreaRenderer;
import com.tf.cvchart.view.ctrl.render.BopPopRenderer;
import com.tf.cvchart.view.ctrl.render.BubbleRenderer;
import com.tf.cvchart.view.ctrl.render.DoughnutRenderer;
import com.tf.cvchart.view.ctrl.render.FilledRadarRenderer;
import com.tf.cvchart.view.ctrl.render.PieRenderer;
import com.tf.cvchart.view.ctrl.render.RadarRenderer;
import com.tf.cvchart.view.ctrl.render.RenderFactory;
import com.tf.cvchart.view.ctrl.render.Renderer;
import com.tf.cvchart.view.ctrl.render.StackArea3DRenderer;
import com.tf.cvchart.view.ctrl.render.StackAreaRenderer;
import com.tf.cvchart.view.ctrl.render.StackBar3DRenderer;
import com.tf.cvchart.view.ctrl.render.StackBarRenderer;
import com.tf.cvchart.view.ctrl.render.StackCone3DRenderer;
import com.tf.cvchart.view.ctrl.render.StackCylinder3DRenderer;
import com.tf.cvchart.view.ctrl.render.StackLineRenderer;
import com.tf.cvchart.view.ctrl.render.StackPyramid3DRenderer;
import com.tf.cvchart.view.ctrl.render.Surface3DRenderer;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Group들의 Layout 매니저
 */
public final class DefaultGroupsLayout extends AbstractSubPartyLayout {
    /**
     * Single data-label layouter built with this layout and reused by doLayout, adjustLayout and
     * the radar label sizing in calcRadarAxes.
     */
    private DefaultDataLabelLayout datalLabelLayout;

    /**
     * The data-label layouter is created from the same ChartLayouter handed to the superclass, so
     * both work against one layouter.
     */
    public DefaultGroupsLayout(ChartLayouter layouter) {
        super(layouter);

        datalLabelLayout = new DefaultDataLabelLayout(layouter);
    }

    /**
     * 그룹, 축, 렌더러의 초기 레이아웃을 구성한다.
     */
    public final void doLayout(Chart chart) {
        //차트를 구성하는 그룹들을 얻음. 
        Groups groups = chart.getContext().getGroups();
        // Groups start at the full context height; only a 2D chart with a data table loses the
        // table's height here, so a 3D chart keeps the table inside its area.
        int groupHeight = chart.getContext().height;

        if (chart.getContext().isDataTableExist() && !is3DChart(chart)) {
            groupHeight = groupHeight - chart.getContext().getDataTableView().height;
        }
        //groups의 bound를 컨텍스트의 bound로 설정 
        groups.setSize(chart.getContext().width, groupHeight);

        //Group에 속해있는 그룹 뷰들의 bound를 group과 같게 설정
        int groupCount = groups.getChildCount();

        // Every axis group and its plot area begin at the full groups rectangle at origin 0,0; the
        // axis-length calculations below only shrink these starting bounds.
        for (int i = 0; i < groupCount; i++) {
            AxisGroup groupVeiw = (AxisGroup) groups.getChild(i);
            PlotArea plotArea = groupVeiw.getPlotArea();

            groupVeiw.setBounds(0, 0, groups.width, groups.height);
            plotArea.setBounds(0, 0, groups.width, groups.height);
        }

        Groups groupsView = chart.getContext().getGroups();
        int groupViewCount = groupsView.getChildCount();

        // Per group, shadow-axis placement must be computed before each axis creates its scale
        // manager and formats its logical axis, because scaling follows placement.
        for (int i = 0; i < groupViewCount; i++) {
            GroupOfAxis axesView = ((AxisGroup) groupsView.getChild(i)).getGroupOfAxis();
            int axisCount = axesView.getChildCount();

            // 각 그룹의 축 설정이 끝나면 shadow 축의 위치와 방향을 설정 한다.
            axesView.calcAxesPlacementDirection();

            // createAxisScaleManager must come before formatLogicalAxis, since the latter is
            // called on the axisScaleManager field the former fills.
            for (int j = 0; j < axisCount; j++) {
                Axis axis = (Axis) axesView.getChild(j);
                axis.createAxisScaleManager();
                axis.axisScaleManager.formatLogicalAxis();
            }
        }

        // 축과 축 제목과 눈금 값의 위치그리고 크기를 설정해 주는 모듈.

        if (is3DChartExceptPie(chart)) {
            // For 3D charts other than pie only the first group is used; the direction-1 axis, the
            // direction-0 axis and the axis of id 2 get their tick labels made now, and the plot
            // size is settled later in adjustLayout.
            AxisGroup groupView = ((AxisGroup) chart.getContext().getGroups().getChild(0));
            Axis valueAxis = groupView.getGroupOfAxis().getAxisByDirection((byte) 1);
            Axis categoriesAxis = groupView.getGroupOfAxis().getAxisByDirection((byte) 0);
            Axis seriesAxis = groupView.getGroupOfAxis().getAxis((byte) 2);

            valueAxis.getTickLabelsView().makeLabels();
            categoriesAxis.getTickLabelsView().makeLabels();
            // The id-2 axis can be absent, so it is the only one null-checked before making
            // labels.
            if (seriesAxis != null) {
                seriesAxis.getTickLabelsView().makeLabels();
            }

        } else {
            // 2D path: the first and, when present, second group are dispatched by whether their
            // first chart format has general axes (hasAxesExceptRadarSurface) or is a radar chart;
            // any other type gets no axis sizing.
            Groups groups_ = chart.getContext().getGroups();
            AxisGroup groupOfAxisView_P = groups_.getGroupViewAt(0);
            AxisGroup groupOfAxisView_S = null;

            // With two groups and both general, calcGeneralAxes sizes them together; a general
            // primary paired with a non-general secondary is sized alone and then squared by
            // fitPlotAreaToRegularSquare.
            boolean isTwinAxis = groups_.getChildCount() > 1;
            if (isTwinAxis) {
                groupOfAxisView_S = groups_.getGroupViewAt(1);
                if (hasAxesExceptRadarSurface(groupOfAxisView_P)) {
                    if (hasAxesExceptRadarSurface(groupOfAxisView_S)) {
                        calcGeneralAxes(groupOfAxisView_P, groupOfAxisView_S);
                    } else if (groupOfAxisView_S.isRadarChart()) {
                        calcGeneralAxes(groupOfAxisView_P, null);
                        calcRadarAxes(groupOfAxisView_S, null);
                        fitPlotAreaToRegularSquare(groupOfAxisView_P);
                    } else {
                        calcGeneralAxes(groupOfAxisView_P, null);
                        fitPlotAreaToRegularSquare(groupOfAxisView_P);
                    }
                } else if (groupOfAxisView_P.isRadarChart()) {
                    if (hasAxesExceptRadarSurface(groupOfAxisView_S)) {
                        calcRadarAxes(groupOfAxisView_P, null);
                        calcGeneralAxes(groupOfAxisView_S, null);
                    } else if (groupOfAxisView_S.isRadarChart()) {
                        calcRadarAxes(groupOfAxisView_P, groupOfAxisView_S);
                    } else {
                        calcRadarAxes(groupOfAxisView_P, null);
                    }
                } else {
                    if (hasAxesExceptRadarSurface(groupOfAxisView_S)) {
                        calcGeneralAxes(groupOfAxisView_S, null);
                    } else if (groupOfAxisView_S.isRadarChart()) {
                        calcRadarAxes(groupOfAxisView_S, null);
                    }
                }
            } else {
                // With a single group only the general or radar sizing applies; other types keep
                // the full bounds set above.
                if (hasAxesExceptRadarSurface(groupOfAxisView_P)) {
                    calcGeneralAxes(groupOfAxisView_P, null);
                } else if (groupOfAxisView_P.isRadarChart()) {
                    calcRadarAxes(groupOfAxisView_P, null);
                }
            }

            // After separate sizing the two groups are forced onto one rectangle, the overlap of
            // both: larger x and y, smaller width and height. Example: plot areas at x 40 width
            // 300 and x 55 width 280 both become x 55 width 280, so the two groups' axes line up.
            Groups groups__ = chart.getContext().getGroups();
            boolean isSingleGroup = groups__.getChildCount() == 1;
            if (!isSingleGroup) {
                AxisGroup group_P = groups__.getGroupViewAt(0);
                AxisGroup group_S = groups__.getGroupViewAt(1);

                AbstractNode chartRect_P = group_P.getPlotArea();
                AbstractNode chartRect_S = group_S.getPlotArea();

                int x = Math.max(group_P.x, group_S.x);
                int y = Math.max(group_P.y, group_S.y);
                int w = Math.min(group_P.width, group_S.width);
                int h = Math.min(group_P.height, group_S.height);

                int cx = Math.max(chartRect_P.x, chartRect_S.x);
                int cy = Math.max(chartRect_P.y, chartRect_S.y);
                int cw = Math.min(chartRect_P.width, chartRect_S.width);
                int ch = Math.min(chartRect_P.height, chartRect_S.height);

                group_P.setBounds(x, y, w, h);
                group_S.setBounds(x, y, w, h);

                group_P.getPlotArea().setBounds(cx, cy, cw, ch);
                group_S.getPlotArea().setBounds(cx, cy, cw, ch);
            }
        }

        
        //▼▼---Renderer 생성 부분-----------------▼▼//
        Groups renderGroups = chart.getContext().getGroups();
        int renderGroupCount = renderGroups.getChildCount();

        // Renderer creation walks every chart format of every group.
        for (int i = 0; i < renderGroupCount; i++) {
            AxisGroup group = (AxisGroup) renderGroups.getChild(i);
            GroupOfChartFormat renderLayer = group.getGroupOfRender();
            // A group with no axes (such as a pie) puts its render layer at the plot area's
            // origin; otherwise it follows the axes node.
            AbstractNode location = group.getGroupOfAxis().getChildCount() == 0 ? group
                    .getPlotArea() : group.getGroupOfAxis();

            renderLayer.setLocation(location.x, location.y);

            for (int j = 0; j < renderLayer.getChildCount(); j++) {
                ChartFormat cfv = (ChartFormat) renderLayer.getChild(j);
                GroupOfElements elements = cfv.getElements();
                ChartFormatDoc cfd = (ChartFormatDoc) elements.model;
                // Types 2 and 5 both get the line renderer, and any type not listed falls to the
                // same column/bar factory as type 0.
                byte type = cfd.getType();
                ExtraRec extra = null;
                if (cfd.getChartGroupDataFormat() != null) {
                    extra = cfd.getChartGroupDataFormat().getExtraFormat();
                }

                // A chart format counts as 3D whenever it has a 3D option record, whatever its
                // type.
                boolean is3d = cfd.get3DOption() != null;
                Renderer renderer;
                switch (type) {
                case 0:
                    renderer = RenderFactory.newColumnBarChartRender(elements, extra, is3d);
                    break;

                case 2:
                    renderer = RenderFactory.newLineChartRender(elements, is3d);
                    break;

                case 5:
                    renderer = RenderFactory.newLineChartRender(elements, is3d);
                    break;

                case 3:
                    renderer = new StackLineRenderer(elements);
                    break;

                case 4:
                    renderer = new PieRenderer(elements); 
                    break;

                case 6:
                    renderer = is3d ? new Area3DRenderer(elements) : new AreaRenderer(elements);
                    break;

                case 7:
                    renderer = is3d ? new StackArea3DRenderer(elements) : new StackAreaRenderer(
                            elements);
                    break;

                // Type 1 without an extra format record gets the plain stacked bar renderer in 3D
                // or 2D.
                case 1:
                    if (extra == null) {
                        renderer = is3d ? new StackBar3DRenderer(elements)
                                : new StackBarRenderer(elements);

                    } else {
                        byte extraType = extra.getType();
                        boolean circular = extra.isCircular();

                        // With an extra record, 2D always gets StackBarRenderer. In 3D, extra type
                        // 0 gives a cylinder when circular, else a 3D bar. Extra types 1 or 2 give
                        // a cone when circular, else a pyramid, and any other extra type gives a
                        // 3D bar.
                        renderer = is3d ? extraType == 0 ? circular ? new StackCylinder3DRenderer(
                                elements)
                                : new StackBar3DRenderer(elements)
                                : (extraType == 1 || extraType == 2) ? circular ? new StackCone3DRenderer(
                                        elements)
                                        : new StackPyramid3DRenderer(elements)
                                        : new StackBar3DRenderer(elements)
                                : new StackBarRenderer(elements);
                    }

                    break;
                case 8:
                    renderer = new DoughnutRenderer(elements); 
                    break;
                case 9:
                    renderer = new RadarRenderer(elements); 
                    break;
                case 14:
                    renderer = new FilledRadarRenderer(elements); 
                    break;
                case 11:
                    renderer = new BubbleRenderer(elements); 
                    break;
                case 10:
                    renderer = new Surface3DRenderer(elements);
                    break;
                case 15:
                    renderer = new BopPopRenderer(elements); 
                    break;
                default:
                    renderer = RenderFactory.newColumnBarChartRender(elements, extra, is3d);
                    break;
                }
                
                // The renderer is stored on the elements before initElementDimension runs;
                // adjustLayout later calls this same stored renderer, so doLayout must run first.
                elements.renderer = renderer;
                elements.renderer.initElementDimension(); 
            }
        }
        
        //▲▲---Renderer 생성 부분-----------------▲▲//
        
        datalLabelLayout.doLayout(chart);
    }

    /**
     * 축, 렌더링 요소, 데이터 레이블의 위치를 재설정한다.
     */
    public final void adjustLayout(Chart chart) {
        // 3D branch except pie: builds the cube margins, projection matrix, cube size and screen
        // scale from the first group, then lays out the axis lines of every group inside the cube.
        if (is3DChartExceptPie(chart)) {
            
            AxisGroup groupView = ((AxisGroup) chart.getContext().getGroups().getChild(0));
            // Margin fields left at their defaults when no title, label or data table applies;
            // every margin chosen below is subtracted from the context bounds when sizing the
            // cube.
            CubeMargin margin = new CubeMargin();
            Axis valueAxis = groupView.getGroupOfAxis().getAxisByDirection((byte) 1);
            Axis categoriesAxis = groupView.getGroupOfAxis().getAxisByDirection((byte) 0);
            Axis seriesAxis = groupView.getGroupOfAxis().getAxis((byte) 2);
            DataTable dtView = chart.getContext().getDataTableView();

            int labelWidth = 0;
            int labelHeight = 0;
            // A data table reserves half its legend width on the left and its full height at the
            // bottom.
            if (dtView != null) {
                margin.m_left = dtView.getLegend().width / 2;
                margin.m_bottom = dtView.height;
            }
            // Title margins use the axis title of ids 0, 1 and 4: the width of id 0 plus the left
            // title margin, the height of id 1 plus the bottom margin, the width of id 4 plus the
            // right margin.
            if (isExistAxisTitle(chart, (byte) 0)) {
                margin.m_verticalTitleMargin = calcAxisTitleLeftMargin(chart)
                        + getAxisTitle(chart, (byte) 0).width;
            }

            if (isExistAxisTitle(chart, (byte) 1)) {
                margin.m_horizontalTitleMargin = calcAxisTitleBottomMargin(chart)
                        + getAxisTitle(chart, (byte) 1).height;
            }

            if (isExistAxisTitle(chart, (byte) 4)) {
                margin.m_seriesTitleMargin = calcAxisTitleRightMargin(chart)
                        + getAxisTitle(chart, (byte) 4).width;
            }

            if (valueAxis.getTickLabelsView().isShowingLabel()) {
                labelWidth = getLabelLength(valueAxis, true, false);
                // 시리즈 축과의 마진을 locating finalize 시 계산하기 위해 margin에 넣어 주어야 한다. 
                margin.m_verticalLabelMargin = labelWidth + getAxisPadding(valueAxis);
            }

            // The direction-0 axis label height is reserved only if there is no data table, or if
            // the table is not stuck to the cube, or the group is 3D non-pie with axis type 1, or
            // the axis is a date axis.
            if (categoriesAxis.getTickLabelsView().isShowingLabel()) {
                labelHeight = getLabelLength(categoriesAxis, false, false);
                if (dtView != null) { //data table이 있으면
                    if (!(groupView.coordinatesSystem.m_drawingCube.isDataTableSticked())
                            || (groupView.is3DChartExceptPie() && categoriesAxis.getAxisType() == 1)
                            || categoriesAxis.isDateAxis()) {
                        margin.m_horizontalLabelMargin = labelHeight + getAxisPadding(categoriesAxis);
                    }
                } else {
                    margin.m_horizontalLabelMargin = labelHeight + getAxisPadding(categoriesAxis);
                }
            }

            if (seriesAxis != null && seriesAxis.getTickLabelsView().isShowingLabel()) {
                margin.m_seriesLabelMargin = getLabelLength(seriesAxis, true, false)
                        + getAxisPadding(seriesAxis);
            }

            // 회전, 기울기, 거리에 의한 drawing객체들의 좌표변환 매트릭스 등을 설정하는 부분.
            Matrix m = groupView.coordinatesSystem.m_drawingCube.m_matrix;
            // Rotation degrees map to a radian theta. Both branches give degree times PI/180, for
            // example 270 becomes PI + 90*PI/180 = 3PI/2. A value outside 0..360 leaves theta
            // unchanged.
            short degree = m.m_3DRec.getRotationAngle();

            if (degree >= 0 && degree <= 180) {
                m.m_fTheta = Math.PI / 180 * degree;
            } else if (degree > 180 && degree <= 360) {
                m.m_fTheta = Math.PI + Math.PI / 180 * (degree - 180);
            }

            // Elevation flips sign: 30 degrees becomes phi = -PI/6 and -30 becomes +PI/6; values
            // beyond ±90 leave phi unchanged.
            degree = m.m_3DRec.getElevationAngle();
            if (degree >= 0 && degree <= 90) {
                m.m_fPhi = -Math.PI / 180 * degree;
            } else if (degree < 0 && degree >= -90) {
                m.m_fPhi = Math.PI / 180 * (-degree);
            }

            // The distance is scaled by 0.7, truncated and held at least 1. Distance 30 gives int
            // 21 and rho = 1.5 + 148.5/21 ≈ 8.57, while distance 0 gives rho = 150, the same value
            // the non-perspective branch uses.
            if (m.isPerspective()) {
                short dist = m.m_3DRec.getDistance();
                // 거리 값이 작아도 0으로 나누지 않도록 최소 1을 쓴다.
                m.m_fRho = 1.5 + 148.5 / Math.max(1, (int) (dist * 0.7));
            } else {
                m.m_fRho = 150.0;
            }

            // The matrix elements holder is created only once and its fields are overwritten on
            // each layout.
            if (m.e == null) {
                m.e = new MatrixElements();
            }

            // The minor section of the rotation angle picks the major section in pairs: 10 and 17
            // give 1, 11 and 12 give 2, 13 and 14 give 3, 15 and 16 give 4. Any other minor keeps
            // the default 1.
            byte majorSection = 1;
            switch (Section.Minor(m.m_3DRec.getRotationAngle())) {
            case 10:
            case 17:
                majorSection = 1;
                break;
            case 11:
            case 12:
                majorSection = 2;
                break;
            case 13:
            case 14:
                majorSection = 3;
                break;
            case 15:
            case 16:
                majorSection = 4;
                break;
            }
            m.MAJOR = majorSection;
            m.MINOR = Section.Minor(m.m_3DRec.getRotationAngle());

            // 기본값으로 화면을 구성하기 위해 주어진 매트릭스의 값이 완료 되면 그에 따라 3d차트의 큐브를 만들고 화면의 중심, 외각을 만들어 주는 부분
            DrawingCube cube = groupView.coordinatesSystem.m_drawingCube;
            // The whole context bounds are the space the cube and its margins must share.
            Rectangle availableDisplaySize = chart.getContext().getBounds();

            // The cube starts after the left margin. When the vertical axis labels sit on the
            // left, it also moves past the label margin and past whatever part of the vertical
            // title margin exceeds the left margin.
            int cubeStartX = margin.m_left;
            if (cube.isLeftTickLabelOnVerticalAxis()) {
                cubeStartX += margin.m_verticalLabelMargin;
                if (margin.m_left < margin.m_verticalTitleMargin) {
                    cubeStartX += (margin.m_verticalTitleMargin - margin.m_left);
                }
            }

            // Width and height subtract every margin on their side but never drop below 10 pixels,
            // so a crowded chart still yields a drawable cube.
            int cubeWidth = Math.max(10, availableDisplaySize.width - margin.m_left
                    - margin.m_verticalTitleMargin - margin.m_verticalLabelMargin
                    - margin.m_seriesTitleMargin - margin.m_seriesLabelMargin);
            int cubeHeight = Math.max(10, availableDisplaySize.height - margin.m_bottom
                    - margin.m_horizontalTitleMargin - margin.m_horizontalLabelMargin);

            // The centre uses integer halves: start 40, width 300 and height 200 give centre (190,
            // 100). The cube bounds begin at y 0.
            cube.m_center = new Point2D.Double(cubeStartX + cubeWidth / 2, cubeHeight / 2);
            cube.m_dim.m_bounds.setBounds(cubeStartX, 0, cubeWidth, cubeHeight);

            // 여기서부터 cubeSize세팅하는 부분. ▽
            CubeDimension cubeDim = cube.m_dim;
            AxisGroup _groupView = cubeDim.m_groupView;
            Axis _categoriesAxis = _groupView.getAxis((byte) 0);

            // Depth and gap come from the first chart format's 3D option as percentages, so a
            // depth of 100 becomes 1.0.
            double depth = ((ChartGroupDoc) cubeDim.m_groupView.model).getChartFormatItemAt(0)
                    .get3DOption().getDepth() / 100f;
            // The category count drops by one unless the axis places points between categories;
            // for example, 5 categories plotted on tick marks count as 4 divisions.
            int numCategories = _categoriesAxis.isAxisBetweenCategories() ? _groupView
                    .getGroupCount(false) : _groupView.getGroupCount(false) - 1;
            int numSeries = _groupView.getGroupCount(true);

            boolean isSurface3D = _groupView.getFirstChartGroup().is3DChart()
                    && _groupView.getChartGroupDoc().getChartGroupType() == 10;
            double cubeDepth;
            if (isSurface3D) { // case of Surface3D
                // Surface depth is (series - 1) / categories * depth: 3 series, 4 categories and
                // depth 1.0 give 0.5.
                cubeDepth = (numSeries - 1d) / numCategories * depth;
            } else {
                double gap = ((ChartGroupDoc) cubeDim.m_groupView.model)
                        .getChartFormatItemAt(0).get3DOption().getGap() / 100f;
                double elementWidth = cubeDim.m_groupView.getRenderView(0).getElements().renderer.getElementLogicalWidth();

                // Area and line charts use a single category slot of depth. Other types use the
                // renderer's element width widened by the gap, for example width 0.1, depth 1 and
                // gap 1.5 give 0.25.
                if (_groupView.getChartGroupDoc().isAreaChart()
                        || _groupView.getChartGroupDoc().isLineChart()) {
                    cubeDepth = 1d / numCategories * depth;
                } else {
                    cubeDepth = elementWidth * depth * (gap + 1d);
                }

                // Only when an axis of id 2 exists is the depth multiplied by the number of
                // series, stacking one slab per series.
                boolean hasSeries = _groupView.getAxis((byte) 2) != null;
                if (hasSeries) {
                    cubeDepth *= numSeries;
                }
            }

            // The height of the unit-width cube is the larger of a depth-driven proportion and the
            // bounds' aspect. Depth 0.5 with depth factor 1 gives 1.5/2*0.618 ≈ 0.46, while bounds
            // 300x200 give 0.67, so height 0.67 wins.
            double halfLength = 0.618f;
            double maxProportion = Math.max((cubeDepth + 1d) / 2d * halfLength / depth,
                    (double) cubeDim.m_bounds.height / (double) cubeDim.m_bounds.width);

            // The logical cube is width 1, that height, and the computed depth; the matrix and
            // world corners below are all derived from it.
            cubeDim.m_cubeSize.setVertex(1d, maxProportion, cubeDepth);
            // 여기까지 cubeSize세팅하는 부분. △

            // 여기서부터 matrix의 m_perspectiveRatio 세팅하는 부분. ▽
            m.m_fPerspectiveRatio = (!m.isPerspective() ? (double) Math.max(
                    cubeDim.m_bounds.width, cubeDim.m_bounds.height)
                    : (double) Math
                            .min(cubeDim.m_bounds.width, cubeDim.m_bounds.height))
                    / Math.sqrt(cubeDim.getWidth() * cubeDim.getWidth() + cubeDim.getHeight()
                            * cubeDim.getHeight() + cubeDim.getDepth() * cubeDim.getDepth())

                    * m.m_fRho;
            // 여기까지 matrix의 m_perspectiveRatio 세팅하는 부분. △

            // 여기서부터 matrix의 m_DeviceMatrix  세팅하는 부분. ▽
            if (m.isPerspective()) { // [음수 fRho 적용형]
                // 각각의 연산용 변수를 만들고 단순화 시킨다.
                double c = Math.cos(m.m_fTheta);
                // Perspective matrix: the 3x3 part is built from the cosines and sines of theta
                // and phi, and v43 carries -rho.
                double s = Math.sin(m.m_fTheta);
                double c2 = Math.cos(m.m_fPhi);
                double s2 = Math.sin(m.m_fPhi);

                //여기서부터 퍼스펙티브 모드의 매트릭스 값 설정하는 과정이시작된다.m_deviceMatrix 를 만들는 과정이다. -------------------------------------------------
                m.e.v11 = c;
                m.e.v12 = s * s2;
                m.e.v13 = s * c2;

                m.e.v21 = 0;
                m.e.v22 = c2;
                m.e.v23 = -s2;

                m.e.v31 = -s;
                m.e.v32 = c * s2;
                m.e.v33 = c * c2;

                m.e.v43 = -m.m_fRho;
                //여기까지 matrix를 퍼스펙티브 모드로 만드는 부분만 참고하면 되는 부분이다. ---------------------------------------------------------------------------------
            } else {// [양수 fRho 적용형]
                // 각각의 연산용 변수를 만들고 단순화 시킨다.
                double major = 0f;
                // Non-perspective mode turns the major section 1..4 into a base angle of 0, PI/2,
                // PI or 3PI/2 for the cosine and sine below.
                switch (m.MAJOR) {
                case 1:
                    major = 0;
                    break;
                case 2:
                    major = Math.PI / 2;
                    break;
                case 3:
                    major = Math.PI;
                    break;
                case 4:
                    major = Math.PI * 3 / 2;
                    break;
                }

                double cm = Math.cos(major);
                double sm = Math.sin(major);

                double theta = m.m_fTheta;
                double gap = Math.PI / 2;

                // The minor value is theta measured against the nearest quarter-turn of its
                // section. Sections 11, 13, 15 and 17 measure quarter minus theta, and 10, 12, 14
                // and 16 measure theta minus quarter with a sign flip, so theta 0.3 in section 10
                // gives -0.3.
                double minor = 0;
                switch (m.MINOR) {
                case 10:
                    minor = -theta;
                    break;
                case 11:
                    minor = 1 * (gap - theta);
                    break;
                case 12:
                    minor = -1 * (theta - gap);
                    break;
                case 13:
                    minor = Math.PI - theta;
                    break;
                case 14:
                    minor = -(theta - Math.PI);
                    break;
                case 15:
                    minor = 1 * (gap * 3 - theta);
                    break;
                case 16:
                    minor = -1 * (theta - gap * 3);
                    break;
                case 17:
                    minor = gap * 4 - theta;
                    break;
                }

                double th = m.m_fPhi;

                // [1]> element를 설정한다.
                // 여기서부터 매트릭스를 만드는 과정과 상세 하는 부분 .-------------------------
                m.e.v11 = (minor * sm + cm);
                // The elevation phi is used directly as a linear factor here rather than through
                // sine and cosine, and the vertical row stays identity (0, 1, 0).
                m.e.v12 = th * sm;
                m.e.v13 = sm;

                m.e.v21 = 0;
                m.e.v22 = 1;
                m.e.v23 = 0;

                m.e.v31 = minor * cm - sm;
                m.e.v32 = th * cm;
                m.e.v33 = cm;

                m.e.v43 = -m.m_fRho;
            }

            // 여기까지 matrix의 m_DeviceMatrix  세팅하는 부분. △

            // 여기서부터 큐브의 월드좌표 세팅하는 부분▽ 
            cube.m_world = new Vertex[8];
            // The eight world corners come from CubeDimension.switchedPoint: indices 0-3 have the
            // second flag false, 4-7 true, and each four runs through the first and third flag
            // combinations in the same order.
            cube.m_world[0] = cubeDim.switchedPoint(false, false, true);
            cube.m_world[1] = cubeDim.switchedPoint(true, false, true);
            cube.m_world[2] = cubeDim.switchedPoint(true, false, false);
            cube.m_world[3] = cubeDim.switchedPoint(false, false, false);
            cube.m_world[4] = cubeDim.switchedPoint(false, true, true);
            cube.m_world[5] = cubeDim.switchedPoint(true, true, true);
            cube.m_world[6] = cubeDim.switchedPoint(true, true, false);
            cube.m_world[7] = cubeDim.switchedPoint(false, true, false);
            // 여기까지 큐브의 월드좌표 세팅하는 부분△     

            cube.m_scaleFactorX = 1d;
            // Scale starts at 1 and the image centre at the origin, so the corner extents measured
            // next are taken at unit scale.
            cube.m_scaleFactorY = 1d;
            cube.m_imgCenter = new Point2D.Double(0, 0);

            // 여기서부터 화면 스케일을 조정하는 부분▽
            double tempX;
            double tempY;

            // Sentinels of ±1e30 make the first projected corner set all four extremes.
            double minX = 1.0E30F;
            double minY = 1.0E30F;
            double maxX = -1.0E30F;
            double maxY = -1.0E30F;

            // Each corner goes through the eye transform and then the screen transform, and the
            // bounding box of the eight results gives the projected cube size.
            for (int i = 0; i < cube.m_world.length; i++) {
                Point2D screen = cube.screenTransform(cube.eyesTransform(cube.m_world[i]));
                tempX = screen.getX();
                tempY = screen.getY();

                if (tempX < minX) {
                    minX = tempX;
                }
                if (tempX > maxX) {
                    maxX = tempX;
                }
                if (tempY < minY) {
                    minY = tempY;
                }
                if (tempY > maxY) {
                    maxY = tempY;
                }
            }
            double delX = maxX - minX;
            double delY = maxY - minY;

            // Perspective scales x and y separately to fit the shorter side of the cube bounds,
            // each capped at 1.7. Without perspective one factor fits both sides and is shrunk to
            // 92 percent. For example, bounds 300x200 with extents 2x1 give min(150, 200)*0.92 =
            // 138.
            if (cube.m_matrix.isPerspective()) {
                double shorterSide = Math.min(cube.m_dim.m_bounds.getWidth(),
                        cube.m_dim.m_bounds.getHeight());
                double maxScale = 1.7;
                cube.m_scaleFactorX = shorterSide / delX;
                if (cube.m_scaleFactorX >= maxScale) {
                    cube.m_scaleFactorX = maxScale;
                }
                cube.m_scaleFactorY = shorterSide / delY;
                if (cube.m_scaleFactorY >= maxScale) {
                    cube.m_scaleFactorY = maxScale;
                }

            } else {
                cube.m_scaleFactorX = Math.min(cube.m_dim.m_bounds.getWidth() / delX,
                        cube.m_dim.m_bounds.getHeight() / delY) * 0.92;
                cube.m_scaleFactorY = cube.m_scaleFactorX;
            }
            // 여기까지 화면 스케일을 조정하는 부분▽

            // 이미지에서의 중심 설정.
            cube.m_imgCenter = new Point2D.Double((maxX + minX) * cube.m_scaleFactorX / 2.0f,
                    (maxY + minY) * cube.m_scaleFactorY / 2.0f);

            // 여기서부터 그룹들의 위치 사이즈 설정. ▽
            Groups groups_ = chart.getContext().getGroups();
            // With the projection ready, every group's axis lines are placed by converting logical
            // cube positions through its coordinate system.
            int groupViewCount = groups_.getChildCount();
            for (int i = 0; i < groupViewCount; i++) {
                AxisGroup group = (AxisGroup) groups_.getChild(i);
                AbstractNode plotArea = group.getPlotArea();

                CoordinatesSystem cs = group.coordinatesSystem;

                GroupOfAxis axesView = group.getGroupOfAxis();

                Axis x = axesView.getAxisByDirection((byte) 0);
                Axis y = axesView.getAxisByDirection((byte) 1);
                Axis s = axesView.getAxis((byte) 2);

                // Cross values are stored as exponents on log axes, so they are raised to 10^value
                // before use as logical coordinates.
                double yEnd = y.getCrossValue();
                double sEnd = x.getCrossValue();

                if (x.isLogScaleUsed()) {
                    sEnd = Math.pow(10, x.getCrossValue());
                }
                if (y.isLogScaleUsed()) {
                    yEnd = Math.pow(10, y.getCrossValue());
                }

                if (x != null && y != null) {
                    axesView.setLocation(plotArea.x, plotArea.y);

                    /*************************************************************
                     * x축의 위치를 재조정해 주는 부분
                     *************************************************************/

                    DrawingCube dc = cs.m_drawingCube;
                    // pozEr picks min (false) or max (true) ends. Row 0 is for the direction-0
                    // axis line and row 1 for the id-2 axis position. Minors 10, 11, 16 and 17
                    // keep the line at the id-2 axis min, and 12 to 15 put it at its max.
                    boolean[][] pozEr = new boolean[2][2];

                    switch (dc.m_matrix.MINOR) {
                    case 10:
                    case 11:
                    case 16:
                    case 17: // 10, 11, 16, 17
                        pozEr[0][0] = false; // x축의 min값일때
                        pozEr[0][1] = true; // x축의 max값일때
                        pozEr[1][0] = false;
                        pozEr[1][1] = false;
                        break;

                    case 12:
                    case 14: // 12, 14
                        pozEr[0][0] = false; // x축의 min값일때
                        pozEr[0][1] = true;
                        pozEr[1][0] = true;
                        pozEr[1][1] = true;
                        break;

                    case 13: // 13, 15
                    case 15:
                        pozEr[0][0] = false; // x축의 min값일때
                        pozEr[0][1] = true;
                        pozEr[1][0] = true;
                        pozEr[1][1] = true;
                        break;
                    }

                    // getAxisValue handles reversal, log scale and a missing id-2 axis, which
                    // becomes ±9999.
                    double p1 = getAxisValue(x, pozEr[0][0]);
                    double a1 = getAxisValue(s, pozEr[1][0]);
                    double v1 = getAxisValue(x, pozEr[0][1]);
                    double a2 = getAxisValue(s, pozEr[1][0]);

                    // Axis type 0 passes the direction-0 value first and the y cross value last.
                    // Other types put y.min first and the direction-0 value in the last slot, so
                    // the line is drawn along that other coordinate.
                    Point2D p = (x.getAxisType() == 0) ? cs
                            .convertPhysicalPoint((Vertex) cs.getLogicalPosition(p1, a1, yEnd, false, false))
                            : cs.convertPhysicalPoint((Vertex) cs.getLogicalPosition(y.min, a1, p1, false,
                                    false));
                    Point2D v = (x.getAxisType() == 0) ? cs
                            .convertPhysicalPoint((Vertex) cs.getLogicalPosition(v1, a2, yEnd, false, false))
                            : cs.convertPhysicalPoint((Vertex) cs.getLogicalPosition(y.min, a2, v1, false,
                                    false));
                    (x.getAxisLineView()).setLine(p.getX(), p.getY(), v.getX(), v.getY());

                    // The vertical axis line runs from y.min to y.max at the cube edge reported by
                    // getAxisVerticalPos.
                    boolean[] pozSr = cs.m_drawingCube.getAxisVerticalPos();

                    double x3 = getAxisValue(x, pozSr[0]);
                    double a5 = getAxisValue(s, pozSr[1]);

                    Point2D p2 = (x.getAxisType() == 0) ? cs
                            .convertPhysicalPoint((Vertex) cs.getLogicalPosition(x3, a5,
                                    y.isLogScaleUsed() ? Math.pow(10, y.min) : y.min, false, false))
                            : cs
                                    .convertPhysicalPoint((Vertex) cs.getLogicalPosition(y.min, a5, sEnd,
                                            false, false));

                    Point2D v2 = (x.getAxisType() == 0) ? cs
                            .convertPhysicalPoint((Vertex) cs.getLogicalPosition(x3, a5,
                                    y.isLogScaleUsed() ? Math.pow(10, y.max) : y.max, false, false))
                            : cs
                                    .convertPhysicalPoint((Vertex) cs.getLogicalPosition(y.max, a5, sEnd,
                                            false, false));

                    (y.getAxisLineView()).setLine(p2.getX(), p2.getY(), v2.getX(), v2.getY());

                    /*************************************************************
                     * 시리즈 축의 위치를 재조정해 주는 부분 (시리즈 축이 있을 때만 해당)
                     *************************************************************/
                    if (s != null) {
                        // The id-2 axis line is drawn between two corner choices from
                        // getAxisSeriesPos, both at the y cross value.
                        boolean[][] pozAx = cs.m_drawingCube.getAxisSeriesPos();

                        Point2D s1 = cs.convertPhysicalPoint((Vertex) cs.getLogicalPosition(getAxisValue(x,
                                pozAx[0][0]), getAxisValue(s, pozAx[1][0]), yEnd, false, false));
                        Point2D s2 = cs.convertPhysicalPoint((Vertex) cs.getLogicalPosition(getAxisValue(x,
                                pozAx[0][1]), getAxisValue(s, pozAx[1][1]), yEnd, false, false));
                        (s.getAxisLineView()).setLine(s1.getX(), s1.getY(), s2.getX(), s2.getY());
                    }
                    /*************************************************************
                     * 각 축의 위치와 직선을 설정하는 부분.
                     *************************************************************/

                    calcAxisLabels(y, false, y.getAxisLineView().getAxisPhysicalLength());
                    // Major-unit fitting uses each axis line's physical length, so these calls
                    // must follow the setLine calls above.
                    calcAxisLabels(x, true, x.getAxisLineView().getAxisPhysicalLength());
                    // series 축도 label을 만들어 놓아 주어야 한다.
                    if (s != null) {
                        calcAxisLabels(s, true, s.getAxisLineView().getAxisPhysicalLength());
                    }

                    // x axis layouter.
                    x.getTickLabelsView().axisPadding = getAxisPadding(x);

                    // y axis layouter.
                    y.getTickLabelsView().axisPadding = getAxisPadding(y);

                    //tickLabel 위치가 가장 나중에 계산되어야한다. 2차원 tick 좌표 계산 방법활용 위해
                    x.getTickLabelsView().calcLabelPosition();
                    // Grids and walls come after tick label positions, since those depend on the
                    // fitted major units.
                    y.getTickLabelsView().calcLabelPosition();

                    // x grid layouter.
                    (x.getMajorGridView()).calcGridPosition();
                    (x.getMinorGridView()).calcGridPosition();

                    // y grid layouter.
                    (y.getMajorGridView()).calcGridPosition();
                    (y.getMinorGridView()).calcGridPosition();

                    // y axis wall layouter.
                    if (y.getWallsView() != null) {
                        y.getWallsView().calcWallsPosition();
                    }

                    // x axis wall layouter.
                    if (x.getWallsView() != null) {
                        x.getWallsView().calcWallsPosition();
                    }
                    if (s != null) {
                        // series axis layouter.
                        s.getTickLabelsView().axisPadding = getAxisPadding(s);

                        s.getTickLabelsView().calcLabelPosition();

                        // series grid layouter.
                        (s.getMajorGridView()).calcGridPosition();
                        (s.getMinorGridView()).calcGridPosition();

                        // series axis wall layouter.
                        if (s.getWallsView() != null) {
                            s.getWallsView().calcWallsPosition();
                        }
                    }

                }
            }
        } else {
            /*************************************************************
             * 2D모드 축 좌표 결정.
             *************************************************************/
            Groups groups_ = chart.getContext().getGroups();
            // 2D branch: each group with both a direction-0 and a direction-1 axis gets its axes
            // placed inside its plot area.
            int groupViewCount = groups_.getChildCount();
            for (int i = 0; i < groupViewCount; i++) {
                AxisGroup group = (AxisGroup) groups_.getChild(i);
                AbstractNode plotArea = group.getPlotArea();

                CoordinatesSystem cs = group.coordinatesSystem;

                GroupOfAxis axesView = group.getGroupOfAxis();

                Axis x = axesView.getAxisByDirection((byte) 0);
                Axis y = axesView.getAxisByDirection((byte) 1);

                if (x != null && y != null) {

                    /*************************************************************
                     * x축의 위치를 재조정해 주는 부분
                     *************************************************************/

                    if (hasAxesExceptRadarSurface(group)) { // 2D text 위치가 여기서 결정된다.

                        /*******************************************************
                         * 각 축의 위치: 눈금선 위에 위치할거냐? 밑에? 그 위치를 결정한다.
                         *******************************************************/
                        double mX = getVisibleCrossValue(x);
                        // The visible cross values are converted to physical points. The
                        // horizontal axis becomes a 1-pixel-tall strip at the physical y of the
                        // vertical cross, and the vertical axis becomes a 1-pixel-wide strip at
                        // the physical x of the horizontal cross.
                        double mY = getVisibleCrossValue(y);

                        PlotPoint oX = cs.getLogicalPosition(x, mX);
                        PlotPoint oY = cs.getLogicalPosition(y, mY);

                        Point2D nX = cs.convertPhysicalPoint(oX);
                        Point2D nY = cs.convertPhysicalPoint(oY);

                        x.setBounds(0, (int) nY.getY(), plotArea.width, 1);
                        y.setBounds((int) nX.getX(), 0, 1, plotArea.height);

                    } else {
                        // Radar groups collapse the horizontal axis to an empty rectangle and run
                        // the vertical axis from the plot centre down half the plot height. Other
                        // non-general types leave the axis bounds untouched.
                        if (group.isRadarChart()) {
                            x.setBounds(0, 0, 0, 0);
                            y.setBounds((int) ((double) plotArea.width / 2.0), 0, 1,
                                    (int) ((double) plotArea.height / 2.0));
                        }
                    }

                    // The axes node is moved to the plot area origin, so the axis bounds above are
                    // relative to the plot area.
                    axesView.setLocation(plotArea.x, plotArea.y);

                    /*************************************************************
                     * 각 축의 위치와 직선을 설정하는 부분.
                     *************************************************************/
                    (x.getAxisLineView()).setLine(0, 0, x.width, 0);
                    (y.getAxisLineView()).setLine(0, y.height, 0, 0);

                    // x axis layouter.
                    x.getTickLabelsView().axisPadding = getAxisPadding(x);

                    // y axis layouter.
                    y.getTickLabelsView().axisPadding = getAxisPadding(y);

                    // In 2D the horizontal labels are fitted before the vertical ones, the
                    // opposite order to the 3D branch.
                    calcAxisLabels(x, true, x.getAxisLineView().getAxisPhysicalLength());
                    calcAxisLabels(y, false, y.getAxisLineView().getAxisPhysicalLength());

                    //tickLabel 위치가 가장 나중에 계산되어야한다. 2차원 tick 좌표 계산 방법활용 위해
                    x.getTickLabelsView().calcLabelPosition();
                    y.getTickLabelsView().calcLabelPosition();

                    x.getMajorGridView().calcGridPosition();
                    x.getMinorGridView().calcGridPosition();

                    y.getMajorGridView().calcGridPosition();
                    y.getMinorGridView().calcGridPosition();
                }
            }
        }
        //차트의 영역을 계산하여 설정 -------------------------------------------
        Groups groups_ = chart.getContext().getGroups();
        // Element pass: every render layer is relocated as in doLayout, because plot areas and
        // axis nodes have moved since then.
        int groupViewCount = groups_.getChildCount();

        for (int i = 0; i < groupViewCount; i++) {
            AxisGroup group = (AxisGroup) groups_.getChild(i);
            GroupOfChartFormat renderLayer = group.getGroupOfRender();

            AbstractNode location = group.getGroupOfAxis().getChildCount() == 0 ? group
                    .getPlotArea() : group.getGroupOfAxis();
            renderLayer.setLocation(location.x, location.y);

            for (int j = 0; j < renderLayer.getChildCount(); j++) {
                ChartFormat cf = (ChartFormat) renderLayer.getChild(j);
                GroupOfElements elements = cf.getElements();
                // Elements are cleared and rebuilt from fresh logical points on every layout, then
                // sorted, using the renderer doLayout stored.
                elements.removeAll();
                elements.renderer.initLogicalPoints();
                elements.renderer.makeElements();
                elements.renderer.sortElements();

                // The owning AxisGroup is three parents up; the clip is the plot area size plus
                // one pixel in width.
                AxisGroup axis = (AxisGroup) elements.parent.parent.parent;
                AbstractNode pA = axis.getPlotArea();
                elements.clipRect.setSize(pA.width + 1, pA.height);

                // 오차 막대 실제 값 설정 처리
                GroupOfErrorBar eb_group = cf.getErrorBars(); // eb = error bar
                // Each error bar gets sourcePoints (the data end) and errorPoints (the error end),
                // both in physical pixels.
                int error_count = eb_group.getChildCount();
                for (int n = 0; n < error_count; n++) {
                    ErrorBar ebar = (ErrorBar) eb_group.getChild(n);
                    ebar.sourcePoints = new Point2D.Float[ebar.m_yData.length];
                    AxisGroup eb_axis = (AxisGroup) ebar.parent.parent.parent.parent;
                    CoordinatesSystem eb_cs = eb_axis.coordinatesSystem;
                    ChartFormat eb_cf = (ChartFormat) ebar.parent.parent;
                    GroupOfElements eb_elements = eb_cf.getElements();

                    SerAuxErrBarRec errBarOption = ebar.getErrorBarRec();
                    // Error bar types 1 and 2 are treated as one orientation and 3 and 4 as the
                    // other.
                    boolean vertical_errorbar = errBarOption.getErrorBarType() == 2
                            || errBarOption.getErrorBarType() == 1;

                    // With value source 3 every point uses one average. The average is taken over
                    // m_xData for types 1 and 2 and over m_yData otherwise.
                    boolean isAverage = errBarOption.getValueSource() == 3;
                    double average = ErrorBar
                            .calcAverage(vertical_errorbar ? ebar.m_xData : ebar.m_yData);

                    int seriesIndex = ((IndexedDataSeriesDoc) ebar.model).getSeriesIndex();
                    // The data coordinate on the error axis comes from the data or the average,
                    // and the other coordinate comes from the element's logical point, found by
                    // series index and point index.
                    for (int m = 0; m < ebar.m_xData.length; m++) {
                        PlotPoint dataPoint = vertical_errorbar ? eb_cs.getLogicalPosition(
                                (byte) 0, isAverage ? average
                                        : ebar.m_xData[m]) : eb_cs.getLogicalPosition(
                                (byte) 1, isAverage ? average
                                        : ebar.m_yData[m]);
                        PlotPoint projectedPoint = eb_elements.getElementLogicalPoint(seriesIndex,
                                m);
                        // For chart format types 0 and 1 the element point is shifted by half the
                        // renderer's element width, on y for horizontal bars and on x otherwise,
                        // so the bar is centred on the element. Other types copy the element's
                        // coordinate unchanged.
                        if (eb_cf.getChartFormatDoc().getType() == 0
                                || eb_cf.getChartFormatDoc().getType() == 1) {
                            double gap = eb_elements.renderer.getElementLogicalWidth();
                            if (ebar.isHorizontalBar()) {
                                dataPoint.y = projectedPoint.y + gap / 2d;
                            } else {
                                dataPoint.x = projectedPoint.x + gap / 2d;
                            }

                        } else {
                            if (vertical_errorbar) {
                                dataPoint.y = projectedPoint.y;
                            } else {
                                dataPoint.x = projectedPoint.x;
                            }

                        }

                        // set physical points for error bar end-points
                        Point2D pd = eb_cs.convertPhysicalPoint(dataPoint);
                        float px = (float) pd.getX();
                        float py = (float) pd.getY();
                        ebar.sourcePoints[m] = new Point2D.Float(px, py);

                    }
                    ebar.errorPoints = new Point2D.Float[ebar.m_yData.length];
                    AxisGroup aro_axis = (AxisGroup) ebar.parent.parent.parent.parent;
                    CoordinatesSystem aro_cs = aro_axis.coordinatesSystem; // aro is an axis of data in reference to error-bar.
                    float x = 0;
                    float y = 0;
                    // Each error end is the logical position of the error value on the error axis,
                    // combined with the data value on the other axis.
                    for (int m = 0; m < ebar.m_errorData.length; m++) {
                        PlotPoint data_point = (ebar.getErrorBarRec().getErrorBarType() == 2 || ebar
                                .getErrorBarRec().getErrorBarType() == 1)? aro_cs
                                .getLogicalPosition(ebar.m_errorData[m], 0, ebar.m_yData[m], true,
                                        false) : aro_cs.getLogicalPosition(ebar.m_xData[m], 0,
                                ebar.m_errorData[m], true, false);
                        // compensate the error amount based on the data-point.
                        Point2D point = aro_cs.convertPhysicalPoint(data_point);
                        // Types 1 and 2 take x from the error point and y from the source unless
                        // the bar is horizontal, and types 3 and 4 do the opposite. Any other type
                        // keeps the previous point's x and y, which start at 0.
                        switch (ebar.getErrorBarRec().getErrorBarType()) {
                        case 1:
                        case 2:
                            if (!ebar.isHorizontalBar()) {
                                x = (float) point.getX();
                                y = ebar.sourcePoints[m].y;
                            } else {
                                x = ebar.sourcePoints[m].x;
                                y = (float) point.getY();
                            }
                            break;

                        case 3:
                        case 4:
                            if (ebar.isHorizontalBar()) {
                                x = (float) point.getX();
                                y = ebar.sourcePoints[m].y;
                            } else {
                                x = ebar.sourcePoints[m].x;
                                y = (float) point.getY();
                            }

                            break;

                        default:
                            break;
                        }

                        ebar.errorPoints[m] = new Point2D.Float(x, y);
                    }
                }

                // 추세선 위치 설정.
                GroupOfTrendLine trendlines = cf.getTrendLines();
                // Trend lines, drop lines, hi-low lines, drop bars and series lines are positioned
                // only after the elements, since they read the new element points.
                int trendline_count = trendlines.getChildCount();
                for (int n = 0; n < trendline_count; n++) {
                    TrendLine tl = (TrendLine) trendlines.getChild(n);
                    tl.calcTrendLinePositoin();
                }

                // drop 라인도 location을 설정해 주어야 한다.
                if (cf.getDropLines() != null) {
                    cf.getDropLines().calcPositions();
                }
                // hi-low 라인도 location을 설정해 주어야 한다.
                if (cf.getHiLowLines() != null) {
                    cf.getHiLowLines().calcPositions();
                }

                if (cf.getDropBars() != null) {
                    GroupOfDropBar dropBarGroup = cf.getDropBars();
                    if (dropBarGroup.getChildCount() != 0) {
                        ChartFormat chartFormat = (ChartFormat) dropBarGroup.parent;
                        AxisGroup axisGroup = (AxisGroup) dropBarGroup.parent.parent.parent;
                        // A drop bar's width is one category slot divided by (gap width / 100 +
                        // 1). For example, plot length 400, 4 slots between categories and gap
                        // width 150 give 400/4/2.5 = 40 pixels.
                        int numCat = chartFormat.renderData.getCategoryCount();
                        int lastSeries = chartFormat.renderData.getSeriesCount() - 1;
                        int plotSize = axisGroup.getAxis((byte) 0).getAxisLineView()
                                .getAxisPhysicalLength();
                        float numDiv = chartFormat.renderData.getCategoryCount();
                        Axis xAxis = axisGroup.getAxis((byte) 0);
                        numDiv = xAxis.isAxisBetweenCategories() ? numDiv : numDiv - 1;
                        int gap = (int) (plotSize / numDiv / (((ChartFormatDoc) dropBarGroup.model)
                                .getUpDropBar().getDropBarOption().getGapWidth() / 100f + 1f));
                        int plotAreaWidth = axisGroup.getPlotArea().width;
                        RenderData renderData = chartFormat.renderData;
                        CoordinatesSystem cs = axisGroup.coordinatesSystem;
                        GroupOfElements dropBarElements = chartFormat.getElements();
                        // Each category's bar runs vertically between the first and last series
                        // values at that category, and a null value counts as 0. Categories
                        // without a drop bar child are skipped.
                        for (int k = 0; k < numCat; k++) {
                            DropBar dropBar = (DropBar) dropBarGroup.getChild(k);
                            if (dropBar == null) {
                                continue;
                            }
                            PlotPoint pointOnAxis = dropBarElements.getElementLogicalPoint(0, k);
                            Double dataYFirst = renderData.get((byte) 0, 0, k);
                            Double dataXFirst = renderData.get((byte) 1, 0, k); // k는 카테고리축.
                            // Both ends reuse the first series' x value, so only the y values
                            // differ.
                            PlotPoint pointFirst = cs.getLogicalPosition(
                                    dataXFirst == null ? 0.0 : dataXFirst.doubleValue(), 0.0,
                                    dataYFirst == null ? 0.0 : dataYFirst.doubleValue(), true, false);
                            Double dataYLast = renderData.get((byte) 0, lastSeries, k);
                            PlotPoint pointLast = cs.getLogicalPosition(
                                    dataXFirst == null ? 0.0 : dataXFirst.doubleValue(), 0.0,
                                    dataYLast == null ? 0.0 : dataYLast.doubleValue(), true, false);
                            Point2D p1 = cs.convertPhysicalPoint(pointFirst);
                            Point2D p2 = cs.convertPhysicalPoint(pointLast);
                            Point2D baseLinePoint = cs.convertPhysicalPoint(pointOnAxis);
                            // The bar is centred on the element's physical x. If it would start
                            // left of 0 it is moved to 0 and halved, and if it would overrun the
                            // plot width it is halved in place.
                            double newWidth = (double) gap;
                            double newHeight = Math.abs(p1.getY() - p2.getY());
                            double newX = baseLinePoint.getX() - newWidth / 2d;
                            double newY = Math.min(p1.getY(), p2.getY());
                            if (newX < 0) {
                                newX = 0;
                                newWidth = newWidth / 2d;
                            } else if ((newX + newWidth) > plotAreaWidth) {
                                newWidth = newWidth / 2d;
                            }
                            dropBar.setSize((int) newWidth, (int) newHeight);
                            dropBar.setLocation((int) newX, (int) newY);
                        }
                    }
                }

                // series 라인도 location을 설정해 주어야 한다.
                if (cf.getSeriesLines() != null) {
                    cf.getSeriesLines().calcPositions();
                }
            }
        }

        Groups groups = chart.getContext().getGroups();
        // After layout, each group positions its pre-render and post-render placeholder nodes,
        // found at indexNullPrevRenders and indexNullPostRenders.
        int cnt = groups.getChildCount();

        // ▼---------Now Calculate actual position of nodes----------------------
        for (int i = 0; i < cnt; i++) {
            AxisGroup groupView = (AxisGroup) groups.getChild(i);

            NullCompositeNode rtcv1 = (NullCompositeNode) groupView
                    .getChild(groupView.indexNullPrevRenders);

            NullCompositeNode rtcv2 = (NullCompositeNode) groupView
                    .getChild(groupView.indexNullPostRenders);

            groupView.setLocation(rtcv1);
            groupView.setLocation(rtcv2);
        }

        /******************************************************************
         * 여기서 datalLabel 교정 코드 동작.
         ******************************************************************/
        DefaultDataLabelLayout dataLabelsLayout = datalLabelLayout;

        // Last, data labels and radar category labels of every chart format are corrected against
        // the final element positions.
        int groupCount = chart.getContext().getGroups().getChildCount();
        for (int i = 0; i < groupCount; i++) {
            AxisGroup groupView = (AxisGroup) chart.getContext().getGroups().getChild(i);
            int rCount = groupView.getGroupOfRender().getChildCount();

            for (int j = 0; j < rCount; j++) {
                ChartFormat cfView = groupView.getRenderView(j);
                
                if (cfView.getDataLabels() != null) {
                    GroupOfDataLabel labels = cfView.getDataLabels();
                    dataLabelsLayout.adjustLayoutDataLabels(labels);
                }

                if (cfView.getRadarCategoryLabels() != null) {
                    GroupOfDataLabel labels = cfView.getRadarCategoryLabels();
                    dataLabelsLayout.adjustLayoutDataLabels(labels);
                }
            }
        }
        /******************************************************************/
    }

    /**
     * Axis padding is derived from the font size of the axis's tick label font.
     */
    private int getAxisPadding(Axis axis) {
        return getPadding(axis.getRootView().getChartGraphics().getFontSize(axis.getTickLabelsView().getFontIndex()));
    }

    /**
     * Centres a square of the shorter side inside the plot area. For example, 300x200 at (10,20)
     * becomes 200x200 at (60,20).
     */
    private static void fitPlotAreaToRegularSquare(AxisGroup axisGroup) {
        PlotArea plotArea = axisGroup.getPlotArea();

        int plotAreaWidth = plotArea.width;
        int plotAreaHeight = plotArea.height;
        int minSize = Math.min(plotAreaWidth, plotAreaHeight);

        plotArea.setBounds(plotArea.x + (plotAreaWidth - minSize) / 2,
                plotArea.y + (plotAreaHeight - minSize) / 2, minSize, minSize);
    }

    /**
     * plot area의 크기를 조절함
     */
    private void calcGeneralAxes(AxisGroup groupOfAxisView1, AxisGroup groupOfAxisView2) {
        // y축 (value or series)
        calcAxisLength(groupOfAxisView1, groupOfAxisView2, false);

        // x축 (category or value)
        calcAxisLength(groupOfAxisView1, groupOfAxisView2, true);
    }

    /**
     * Sizes one or two radar groups to a shared square plot area that leaves room for the category
     * labels of both on every side.
     */
    private void calcRadarAxes(AxisGroup groupView1, AxisGroup groupView2) {
        ChartFormatDoc cf1;
        ChartFormatDoc cf2;

        // Each group's first chart format decides whether radar labels exist; the second group's
        // labels count only when its format reports them.
        cf1 = (ChartFormatDoc) groupView1.getRenderView(0).model;
        if (groupView2 != null) {
            cf2 = (ChartFormatDoc) groupView2.getRenderView(0).model;
        } else {
            cf2 = null;
        }

        Axis xAxis1;
        Axis yAxis2;
        Axis xAxis2;
        Axis yAxis1;

        AbstractNode pA = groupView1.getPlotArea();
        int pWidth = pA.width;
        int pHeight = pA.height;
        int padding = getPadding(3.0);

        xAxis1 = groupView1.getAxis((byte) 0);
        yAxis1 = groupView1.getAxis((byte) 1);

        // tick label의 길이 계산을 위해 make를 한번 해주어야 하는 부분.
        xAxis1.getTickLabelsView().makeLabels();

        // Tick labels are made so their text exists before the radar label sizes are read.
        if (groupView2 != null && isRadarLabelExist(cf2)) {
            xAxis2 = groupView2.getAxis((byte) 0);
            yAxis2 = groupView2.getAxis((byte) 1);
            xAxis2.getTickLabelsView().makeLabels();
        } else {
            xAxis2 = null;
            yAxis2 = null;
        }

        int maxLabellengthX = 0;
        int maxLabellengthY = 0;

        // Label room is the longest label width or height plus twice the padding.
        if (isRadarLabelExist(cf1)) {
            GroupOfDataLabel groupDataLabels = groupView1.getRenderView(0).getRadarCategoryLabels();
            datalLabelLayout.doLayoutDataLabels(groupDataLabels);

            maxLabellengthX = groupDataLabels.getLongestWidth() + 2 * padding;
            maxLabellengthY = groupDataLabels.getLongestHeight() + 2 * padding;
        }

        if (groupView2 != null && isRadarLabelExist(cf2)) {
            GroupOfDataLabel groupDataLabels1 = groupView2.getRenderView(0).getRadarCategoryLabels();
            datalLabelLayout.doLayoutDataLabels(groupDataLabels1);

            maxLabellengthX = Math.max(groupDataLabels1.getLongestWidth() + 2 * padding,
                    maxLabellengthX);
            maxLabellengthY = Math.max(groupDataLabels1.getLongestHeight() + 2 * padding,
                    maxLabellengthY);
        }

        // Radius is the smaller leftover side. For example, 400x300 with room 50 wide and 20 high
        // gives min(300, 260) = 260, offsets 70 and 20. A negative radius ends up as the 5-pixel
        // floor in setPlotAreaSize2D.
        int radius = Math.min(pWidth - 2 * maxLabellengthX, pHeight - 2 * maxLabellengthY);
        int sP1 = (pWidth - radius) / 2;
        int sP2 = (pHeight - radius) / 2;
        setPlotAreaSize2D(yAxis1, sP2, radius);
        setPlotAreaSize2D(xAxis1, sP1, radius);

        // 2번째 rendering에 대한 bound 설정.
        if (groupView2 != null && xAxis2 != null) {
            setPlotAreaSize2D(yAxis2, sP2, radius);
            // The second x axis uses the horizontal start offset sP1, like the first x axis.
            setPlotAreaSize2D(xAxis2, sP1, radius);
        }
    }

    /**
     * Only the first chart format's type counts: types 0, 1, 2, 3, 5, 6, 7 and 11 are treated as
     * having general axes, and all others, including radar and surface, are not.
     */
    private static boolean hasAxesExceptRadarSurface(AxisGroup group) {
        switch (group.getRenderView(0).getChartFormatDoc().getType()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 11:
            return true;
        default:
            return false;
        }
    }

    /*
     * 방사형 및 Surface 차트를 제외한 일반적인 차트의 x축 또는 y축의 범위를 조절함.
     */
    private void calcAxisLength(AxisGroup groupOfAxesView1, AxisGroup groupOfAxesView2,
            boolean isXAxis) {
        // Sizes one dimension of the plot area, horizontal or vertical. It finds the main axis in
        // that direction and the crossing sub axis, subtracts the sub axis label space, and leaves
        // room at the ends for the main axis's first and last labels. With a second group both are
        // constrained to one length and start.
        Axis mainAxis1;
        Axis subAxis1;
        Axis mainAxis2 = null;
        Axis subAxis2 = null;

        if (isXAxis) {
            mainAxis1 = groupOfAxesView1.getGroupOfAxis().getAxisByDirection((byte) 0);
            subAxis1 = groupOfAxesView1.getGroupOfAxis().getAxisByDirection((byte) 1);
        } else {
            mainAxis1 = groupOfAxesView1.getGroupOfAxis().getAxisByDirection((byte) 1);
            subAxis1 = groupOfAxesView1.getGroupOfAxis().getAxisByDirection((byte) 0);
        }

        // If either axis of the first group is missing, nothing is resized.
        if (mainAxis1 == null || subAxis1 == null) {
            return;
        }

        // The Context is reached four parents up from the axis and supplies the data table.
        DataTable dtView = ((Context) mainAxis1.parent.parent.parent.parent)
                .getDataTableView();

        mainAxis1.getTickLabelsView().makeLabels();
        subAxis1.getTickLabelsView().makeLabels();

        int axisSpace1 = 0;
        int axisSpace2 = 0;
        int mainAxisLength;
        int padding = getPadding(4.0);

        AbstractNode plotArea1 = ((AxisGroup) mainAxis1.parent.parent).getPlotArea();
        int mainAxisPhysicalPos = (mainAxis1 != null) ?

        (mainAxis1.getAxisDirection() == 0 ? plotArea1.width : plotArea1.height)
                : plotArea1.height;

        // Sub axis label space counts only when the axis and its labels are shown: longest label
        // along the measured direction plus axis padding plus the base padding. For the horizontal
        // pass a drawable data table raises it to at least the legend width.
        if (subAxis1.isShowing(true) && subAxis1.getTickLabelsView().isShowingLabel()) {
            axisSpace1 = getLongestLabelLength(subAxis1, isXAxis) + getAxisPadding(subAxis1)
                    + padding;
            if (dtView != null
                    && ((Context) mainAxis1.parent.parent.parent.parent)
                            .canDrawDataTable()) {
                axisSpace1 = Math.max(axisSpace1, !isXAxis ? axisSpace1 : dtView.getLegend().width);
            }
        }

        double mainAxisRange = mainAxis1.getAxisRange();
        double subAxisCrossRange;
        subAxisCrossRange = calcCrossRange(mainAxis1, subAxis1);

        // When the sub axis crosses inside the main range, its labels sit inside the plot and need
        // no outside room. With range 100, cross 0, full length 400 and label space 60, length is
        // 340. With cross 50, it becomes 100/50*340 = 680, capped at 400.
        mainAxisLength = Math.min(mainAxisPhysicalPos,
                (int) (mainAxisRange / (mainAxisRange - subAxisCrossRange) * (mainAxisPhysicalPos - axisSpace1)));

        // A full-length horizontal axis with a drawable data table still gives up the legend
        // width.
        if (mainAxisLength == mainAxisPhysicalPos && isXAxis && dtView != null
                && ((Context) mainAxis1.parent.parent.parent.parent)
                        .canDrawDataTable()) {
            mainAxisLength -= dtView.getLegend().width;
        }

        double mainAxisRange2 = 0;
        double subAxisRange2 = 0;
        int axisSpace3 = 0;
        if (groupOfAxesView2 != null) {
            if (isXAxis) {
                mainAxis2 = groupOfAxesView2.getGroupOfAxis().getAxisByDirection((byte) 0);
                subAxis2 = groupOfAxesView2.getGroupOfAxis().getAxisByDirection((byte) 1);
            } else {
                mainAxis2 = groupOfAxesView2.getGroupOfAxis().getAxisByDirection((byte) 1);
                subAxis2 = groupOfAxesView2.getGroupOfAxis().getAxisByDirection((byte) 0);
            }

            if (mainAxis2 != null && subAxis2 != null) {
                mainAxis2.getTickLabelsView().makeLabels();
                subAxis2.getTickLabelsView().makeLabels();

                if (subAxis2.isShowing(true) && subAxis2.getTickLabelsView().isShowingLabel()) {
                    axisSpace2 = getLongestLabelLength(subAxis2, isXAxis) + getAxisPadding(subAxis2)
                            + padding;
                }

                mainAxisRange2 = mainAxis2.getAxisRange();
                subAxisRange2 = calcCrossRange(mainAxis2, subAxis2);

                // With a second group, length is also limited by that group's own crossing and by
                // the two groups' ranges and crossings combined, and the smallest of the three
                // wins.
                int maxLength1 = (int) ((mainAxisPhysicalPos - axisSpace2)
                        * (mainAxisRange2 / (mainAxisRange2 - subAxisRange2)));
                int maxLength2 = (int) ((mainAxisPhysicalPos - axisSpace1 - axisSpace2)
                        * (mainAxisRange * mainAxisRange2 / (mainAxisRange * mainAxisRange2
                                - mainAxisRange * subAxisRange2 - mainAxisRange2 * subAxisCrossRange)));
                mainAxisLength = Math.min(mainAxisLength, Math.min(maxLength1, maxLength2));
            }
        }
        boolean hasDataTable = dtView != null;
        int remainLength = isXAxis ? ((AxisGroup) mainAxis1.parent.parent).width
                : ((AxisGroup) mainAxis1.parent.parent).height;

        //main Axis Length포함한 차트의 남는 공간이 미니공간입니다.
        int miniSpace = 0;

        //plotArea를 둘러싸고 남은 공간에서 좌측과 bottom의 명세서가 결정됩니다. 먼저 남은 공간을 계산합니다.
        int extent1 = 0;
        int extent2 = 0;
        int maxSpace;
        if (mainAxis1 != null && subAxis1 != null) {
            mainAxis1.getTickLabelsView().makeLabels();
            // The label space still outside the plot is the label space minus the part covered by
            // the crossing offset. For example, space 60, cross 10 of range 100 and length 400
            // give 60 - 40 = 20, floored at 0 when used.
            axisSpace3 = (int) (axisSpace1 - subAxisCrossRange / mainAxisRange * mainAxisLength);
            // When labels can extend past the ends, extent1 and extent2 take half the first and
            // last label lengths.
            if (canExtend(mainAxis1)) { // the extent duo is auto adjustable
                extent1 = getLabelLength(mainAxis1, isXAxis, true) / 2;
                extent2 = getLabelLength(mainAxis1, isXAxis, false) / 2;
            }

            // The outside space is kept only when the sub axis labels are on the outer side for
            // this pass: getLabelSurfacePosition true for the horizontal pass, false for the
            // vertical pass.
            if (subAxis1.isShowing(true) && subAxis1.getTickLabelsView().isShowingLabel()) {
                if ((isXAxis && CVChartMathUtils.getLabelSurfacePosition(subAxis1, mainAxis1))
                        || (!isXAxis && !CVChartMathUtils.getLabelSurfacePosition(subAxis1,
                                mainAxis1))) {
                    miniSpace = Math.max(0, axisSpace3);
                }
            }
        }

        int axisSpace4 = 0;

        if (mainAxis2 != null && subAxis2 != null) {
            mainAxis2.getTickLabelsView().makeLabels();
            axisSpace4 = (int) (axisSpace2 - (subAxisRange2 / mainAxisRange2) * mainAxisLength);
            // the extent duo is auto adjustable
            if (canExtend(mainAxis2)) {
                extent1 = Math.max(extent1, getLabelLength(mainAxis2, isXAxis, true) / 2);
                extent2 = Math.max(extent2, getLabelLength(mainAxis2, isXAxis, false) / 2);
            }

            if (subAxis2.isShowing(true) && subAxis2.getTickLabelsView().isShowingLabel()) {
                if ((isXAxis && CVChartMathUtils.getLabelSurfacePosition(subAxis2, mainAxis2))
                        || (!isXAxis && !CVChartMathUtils
                                .getLabelSurfacePosition(subAxis2, mainAxis2))) {
                    miniSpace = Math.max(miniSpace, axisSpace4);
                }
            }
        }

        // maxSpace is whatever is left of the group after the axis length and outside label space.
        maxSpace = remainLength - (mainAxisLength + miniSpace);

        // A first-label overhang smaller than the outside label space is already covered by it and
        // is dropped.
        if (extent1 < miniSpace) {
            extent1 = 0;
        }

        // 하나의 축이라도 범위까지 커버되는 경우가 있는지 판독하고 그것에 의해서 position2를 조절한다.
        int tempSpace2 = (extent2 >= maxSpace && !(hasDataTable && !isXAxis)) ? extent2 : 0;
        // The last-label overhang is subtracted only if it does not fit in the leftover space, and
        // never in the vertical pass with a data table.
        int tempSpace1 = extent1;

        int desiredAxisSpace = mainAxisLength - (tempSpace1 + tempSpace2);
        int position2 = miniSpace;

        // The plot starts after the outside label space, or after the first-label overhang if the
        // main labels are shown and it is larger.
        if (mainAxis1.isShowing(true) && mainAxis1.getTickLabelsView().isShowingLabel()) {
            position2 = Math.max(position2, tempSpace1);
        }

        // 범위에 포함되어서 안잘릴 경우는 왼쪽 축 하나 때문에 아래쪽부분이 넓어지지 않도록 한다.
        if (isXAxis && hasDataTable && position2 == 0) {
            // For the horizontal pass with a data table and nothing reserved, the plot starts
            // after the legend width.
            position2 = ((Context) mainAxis1.parent.parent.parent.parent)
                    .getDataTableView().getLegend().width;
        }

        // The second group gets the same start and length, so both plot areas line up.
        setPlotAreaSize2D(mainAxis1, position2, desiredAxisSpace);

        if (mainAxis2 != null && subAxis2 != null) {
            setPlotAreaSize2D(mainAxis2, position2, desiredAxisSpace);
        }
    }

    // 지정된 위치에 plotarea의 x축 또는 y축의 크기를 설정해 준다.
    private static void setPlotAreaSize2D(Axis axis, int position, int width) {
        // Sets only the axis's own direction on its group's plot area, keeping the other side, and
        // never narrower than 5 pixels.
        AbstractNode pA = ((AxisGroup) axis.parent.parent).getPlotArea();
        if (axis.getAxisDirection() == 0) {
            pA.setBounds(position, pA.y, Math.max(width, 5), pA.height); //x축
        } else {
            pA.setBounds(pA.x, position, pA.width, Math.max(width, 5)); //y축
        }
    }

    private static boolean isRadarLabelExist(ChartFormatDoc cf) {
        return cf.hasAxisLabelExistInRadar() || cf.hasAxisLabelExistInRadarArea();
    }

    /**
     * Label overhang at the axis ends is reserved for shown labels on axes not plotted between
     * categories, and always for surface charts.
     */
    private boolean canExtend(Axis axis) {
        return (axis.isShowing(true) && axis.getTickLabelsView().isShowingLabel() && !axis
                .isAxisBetweenCategories())
                || isSurfaceChart(axis.getRootView().getChartController());
    }

    /**
     * Returns 0 with no labels. Horizontally it uses the width of the first or last label
     * rectangle, where reverse plot order swaps which one: not reversed with isFirstLabel true
     * picks index 0. Vertically it uses one line's font height.
     */
    private static int getLabelLength(Axis axis, boolean isHorizontal, boolean isFirstLabel) {
        ChartGraphics<?> graphics = axis.getRootView().getChartGraphics();
        TickLabels ticks = axis.getTickLabelsView();
        int size;

        if (ticks.labelTexts.size() == 0) {
            size = 0;
        } else {
            if (isHorizontal) {
                int index = (axis.isReversePlotOrder() ^ isFirstLabel) ? 0 : ticks.labelTexts
                        .size() - 1;
                size = ticks.labelRects[index].width;
            } else {
                size = graphics.getStringHeight(null, ticks.getFontIndex(), false);
            }
        }
        return size;
    }

    /**
     * Horizontally this uses the tick labels' longest width; vertically it takes the tallest label
     * rectangle, 0 when there are no labels.
     */
    private static int getLongestLabelLength(Axis axis, boolean isHorizontal) {
        int temp = 0;
        TickLabels ticks = axis.getTickLabelsView();
        if (isHorizontal) {
            return ticks.getLongestWidth();
        } else {
            for (int i = 0, length = ticks.labelTexts.size(); i < length; i++) {
                if ((ticks.labelRects[i]).height > temp) {
                    temp = (ticks.labelRects[i]).height;
                }
            }
            return temp;
        }
    }

    /**
     * Refits the major unit so labels fit the physical axis length, then remakes the labels. A
     * null axis is ignored.
     */
    static void calcAxisLabels(Axis axis, boolean isCategory, int physicalAxisLength) {
        if (axis == null) {
            return;
        }
        ChartGraphics<?> graphics = axis.getRootView().getChartGraphics();
        if (isCategory) {
            // Horizontal labels refit only for surface charts or auto major units, and only when
            // the longest label has a width.
            if (axis.isSurfaceChart() || axis.isAutoMajorUnit()) {
                TickLabels ticks = axis.getTickLabelsView();
                int labelLength = ticks.getLongestWidth();
                if (labelLength > 0) {
                    // On a value-ranged axis the label width is replaced by about seven digits'
                    // width, rounded to whole multiples of the major unit's text width. For
                    // example, digit 6, unit text 12 gives round(3.5) = 4, times 12 = 48.
                    if (axis.isValueRanged()) { // category axis 에 적용 되기 때문에 숫자인 경우 날짜
                        // 처럼 보이게 아래와 같은 처리가 필요하겠다.
                        final int numLength = 7;

                        int numberWidth = graphics.getStringWidth(ticks.getFontIndex(), "0");
                        int unitWidth = graphics.getStringWidth(ticks.getFontIndex(),
                                String.valueOf(axis.majorUnit));
                        labelLength = (int) Math.round(
                                (double) numLength * (double) numberWidth / (double) unitWidth)
                                * unitWidth;
                    }

                    // The count is how many labels of that width fit, at least 1: length 300 and
                    // width 48 give 6.
                    int tempLabelCount = physicalAxisLength / labelLength;
                    int desireCount = tempLabelCount == 0 ? 1 : tempLabelCount;

                    axis.axisScaleManager.fitMajorUnitCount(desireCount);
                }
            }
        } else {
            // Vertical auto units, except on surface charts, fit one label per text line height:
            // length 300 and height 15 ask for 20.
            if (!axis.isSurfaceChart() && axis.isAutoMajorUnit()) {
                double labelHeight = graphics.getStringHeight(null,
                        axis.getTickLabelsView().getFontIndex(), true, false);
                if (labelHeight > 0) {
                    int desireCount = (int) Math.round((double) physicalAxisLength / labelHeight);
                    axis.axisScaleManager.fitMajorUnitCount(desireCount);
                }
            }
        }
        axis.getTickLabelsView().makeLabels();
    }

    // ※함수 설명: axis와 교차하는 다른축의 교차점이 axis의 값 범위 중 몇에 해당하는지 반환
    private static double calcCrossRange(Axis mainAxis, Axis subAxis) {
        // Non-zero only when the sub axis tick label position is 3. The main axis cross value is
        // clamped to its range and measured from min, and crossing at max counts as 0. For
        // example, min 0, max 100, cross 150 gives 100.
        double outValue = 0;
        if (subAxis.getTickLabelsView().getTickLabelPos() == 3) {
            double tempCrossPoint = mainAxis.getCrossValue();
            if (tempCrossPoint < mainAxis.min) {
                tempCrossPoint = mainAxis.min;
            } else if (tempCrossPoint > mainAxis.max) {
                tempCrossPoint = mainAxis.max;
            }

            outValue = mainAxis.isCrossedAtMax() ? 0 : Math.abs(tempCrossPoint - mainAxis.min);
        }

        return outValue;
    }

    private static double getAxisValue(Axis axis, boolean isMax) {
        if (axis == null) {
            // A missing axis yields ±9999 as a far-outside min or max.
            return isMax ? 9999 : -9999;
        }

        // Reverse plot order swaps min and max, and log axes return 10^value.
        double minOrMaxValue = (axis.isReversePlotOrder() ^ isMax) ? axis.max : axis.min;
        if (axis.isLogScaleUsed()) {
            minOrMaxValue = Math.pow(10, minOrMaxValue);
        }

        return minOrMaxValue;
    }

    /**
     * Returns the cross value in logical units for the axis that is actually visible.
     */
    private static double getVisibleCrossValue(Axis axis) {
        Axis visibleAxis = Axis.getVisibleAxis(axis);

        double crossValue;

        // If the axis is itself visible, its own cross value is used, raised to 10^value on log
        // scale.
        if (axis == visibleAxis) {
            crossValue = axis.getCrossValue();
            if (axis.isLogScaleUsed()) {
                crossValue = Math.pow(10, crossValue);
            }
        } else {
            // Otherwise the visible axis decides: its max when crossing at max, its min floored at
            // 0 on auto cross, or else the stored cross value for value, date or category ranges.
            if (axis.isCrossedAtMax()) {
                crossValue = visibleAxis.max;
            } else if (axis.isAutoCross()) {
                crossValue = Math.max(visibleAxis.min, 0);
            } else {
                AxisDoc axisDoc = (AxisDoc) visibleAxis.model;
                if (visibleAxis.isValueRanged()) { // value axis
                    crossValue = axisDoc.getValueRange().getCrossValue();
                } else if (visibleAxis.isDateAxis()) {
                    crossValue = axisDoc.getAxisOption().getCategoryCrossDate();
                } else { // category axis
                    crossValue = axisDoc.getCatSerRange().getCrossPoint();
                }
            }
            // The log conversion follows the visible axis's scale, not the requested axis's.
            if (visibleAxis.isLogScaleUsed()) {
                crossValue = Math.pow(10, crossValue);
            }
        }
        
        return crossValue;
    }
}
