/*
 * Turns each series' data into point elements, then joins those points with either straight
 * segments or smoothed cubic Bézier curves. makeElements first creates one ElementPoint per
 * non-null value at its physical position, then reads those elements back by series and category
 * and attaches a line shape to each destination point. Smoothed series are split into gap-free
 * runs: addSmoothElementLine computes spline control points for a run, and drawSmoothLineCurve
 * flattens one segment at a time into a path. The static point list and spline object are shared
 * by all instances, so every use of them runs under the class lock.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.ElementPoint;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.ChartCubicBezierSpline;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * 선 차트 렌더러<br>
 */
public class LineRenderer extends Renderer {
    
    /**
     * Shared spline holder whose points and controlPoints are overwritten for each run; they are
     * read only inside blocks synchronized on LineRenderer.class.
     */
    private static final ChartCubicBezierSpline SPLINE = new ChartCubicBezierSpline();
    /**
     * Shared scratch list that collects the physical points of the current gap-free run; it is
     * cleared before each series and after each flushed run.
     */
    private static final ArrayList<Point2D> POINTS = new ArrayList<Point2D>();
    
    /**
     * 생성자<br>
     */
    public LineRenderer(GroupOfElements empty) {
        super(empty);
    }
    
    /**
     * Runs in two passes. The marker pass must finish first, because the line pass finds points
     * only through the elements it added, and a category without an element becomes a gap.
     */
    @Override
    public final void makeElements() {
        CoordinatesSystem coords = getCoordinatesSystem();
        RenderData renderData = getRenderView().renderData;
        int seriesCount = getSeriesCount();
        
        ////////////////////////////// Make Marker Shape //////////////////////////////
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            if (renderData.isNullSeriesData(seriesIndex)) {
                continue;
            }
            
            int categoryCount = getRenderView().renderData.getCategoryCountAt(seriesIndex);
            for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
                if (renderData.isNullData(seriesIndex, categoryIndex)) {
                    continue;
                }
                
                // 축이 로그 스케일인 경우 0 값 무시한다.
                if (isValueAxisLogScale() && (renderData.getValueExceptionZero(seriesIndex, categoryIndex) == 0)) {
                    continue;
                }
                
                // 1. 데이터의 Logical Point를 구한다.
                PlotPoint plotPt = getLogicalPoint(seriesIndex, categoryIndex);
                
                // When no logical point comes back, no element is added, so the line pass treats
                // this category as empty.
                if (plotPt != null) {
                    // 2. Logical Point를 Physical Point 로 변환한다.
                    Point2D pt = coords.convertPhysicalPoint(plotPt);
                    
                    // 3. Element 만든다.
                    ElementPoint point = new ElementPoint(getRenderView().getElementStyle(seriesIndex, categoryIndex),
                            getElements());
                    point.setSeriesIndex(seriesIndex);
                    point.setCategoryIndex(categoryIndex);
                    point.setPoint(pt);
                    getElements().add(point);
                }
            }
        }
        
        ////////////////////////////// Make Line Shape //////////////////////////////
        seriesCount = getRenderView().renderData.getSeriesCount();
        
        // Radar groups are never smoothed, whatever the series format says.
        boolean radarChart = getRenderView().getChartFormatDoc().isRadarGroupChart();
        
        for (int i = 0; i < seriesCount; i++) {
            boolean isClosedCurve = false;
            if (radarChart) {
                // 레이더 차트는 곡선 없이 직선으로 잇는다.
                isClosedCurve = false;
            } else {
            	// Category index -1 asks for the series-level style. Its series option wins; only
            	// when it has none does the chart group's option decide, and without either the
            	// line stays straight.
            	DataFormatDoc dataFormatDoc = getRenderView().getElementStyle(i, -1);
            	if( dataFormatDoc.getDataSeriesOption() != null ) {
            		isClosedCurve = dataFormatDoc.getDataSeriesOption().isSeriesSmoothedLine();
            	} else {
	                DataFormatDoc groupDataFormatDoc = ((ChartFormatDoc) (getRenderView().model)).getChartGroupDataFormat();
	                if (groupDataFormatDoc == null || groupDataFormatDoc.getDataSeriesOption() == null) {
	                    isClosedCurve = false;
	                } else {
	                    isClosedCurve = groupDataFormatDoc.getDataSeriesOption().isSeriesSmoothedLine();
	                }
            	}
            }
            
            // Smoothed Line 인 경우
            if (isClosedCurve) {
                // Locked because POINTS and SPLINE are static and shared by every LineRenderer.
                synchronized (LineRenderer.class) {
                // 값이 없는 부분으로 분리해서 곡선을 만든다.
                GroupOfElements elements = getElements();
                int catCnt = getRenderView().renderData.getCategoryCountAt(i);
                POINTS.clear();
                
                int startPos = -1;
                int endPos = 0;
                // Splits the series at empty categories. Each run of two or more points becomes
                // one curve, and single isolated points get no line. Example: elements at 0 and 1,
                // none at 2, and elements at 3, 4 and 5 give runs 0–1 and 3–5.
                for (int j = 0; j < catCnt; j++) {
                    ElementPoint elem = (ElementPoint) elements.getMainElementViewAt(i, j);
                    
                    if (startPos < 0) {
                        startPos = j;
                    }
                    if (elem == null) {
                        int poiSize = POINTS.size();
                        if (poiSize > 1) {
                            Point2D[] poiArr = convertPointArray(POINTS);
                            addSmoothElementLine(poiArr, i, startPos, endPos);
                            
                            POINTS.clear();
                            startPos = -1;
                        } else {
                            POINTS.clear();
                            startPos = -1;
                        }
                    } else {
                        POINTS.add(elem.getPoint());
                        endPos = j;
                    }
                }
                
                // Flushes the run that reaches the last category, since no trailing empty category
                // triggered it.
                int poiSize = POINTS.size();
                if (poiSize > 1) {
                    Point2D[] poiArr = convertPointArray(POINTS);
                    addSmoothElementLine(poiArr, i, startPos, endPos);
                    POINTS.clear();
                }
                }
            } else {
                ChartFormat view = getRenderView();
                GroupOfElements elements = view.getElements();
                int catCnt = view.renderData.getCategoryCountAt(i);
                // 레이더 차트는 마지막 점에서 첫 점으로 다시 잇는다.
                int lineCnt = view.getChartFormatDoc().isRadarGroupChart() ? catCnt + 1 : catCnt;
                // Each segment is stored on its destination point, so the first category carries
                // none. For radar charts lineCnt is one larger and the last step wraps around:
                // with 5 categories, j = 5 joins category 4 to category 0, closing the shape.
                for (int j = 1; j < lineCnt; j++) {
                    // add point index
                    int addPntCatIdx = j % catCnt;
                    
                    ElementPoint from = (ElementPoint) elements.getMainElementViewAt(i, j - 1);
                    ElementPoint to = (ElementPoint) elements.getMainElementViewAt(i, addPntCatIdx);
                    
                    // A segment is made only when both ends exist, so a missing value leaves a gap
                    // on both sides of it.
                    if (from != null && to != null) {
                        Line2D line = new Line2D.Float(from.getPoint(), to.getPoint());
                        to.setLineShape(line);
                    }
                }
            }
        }
    }
    
    /**
     * Builds a control point pair for each point of a run, then draws one segment per category
     * from startPos + 1 to endPos. The run has no gaps, so points[k] is category startPos + k, and
     * segment k ends at category startPos + k + 1.
     */
    private void addSmoothElementLine(Point2D[] points, int seriesIndex, int startPos, int endPos) {
        synchronized (LineRenderer.class) {
            SPLINE.points = points;
            
            // 3개 이상의 포인트에 대한 경우 bezier 곡선
            if (SPLINE.points != null && SPLINE.points.length >= 3) {
                // n points give n − 1 midpoints; for P0 = (0, 0) and P1 = (10, 0), Q0 = (5, 0).
                Point2D[] Q = new Point2D[SPLINE.points.length - 1];
                {
                    // (1) P를 이용하여 Q를 만든다.
                    // Qi = (Pi + Pi+1)/2
                    for (int i = 0; i < Q.length; i++) {
                        Q[i] = new Point2D.Double((SPLINE.points[i].getX() + SPLINE.points[i + 1].getX()) / 2,
                                (SPLINE.points[i].getY() + SPLINE.points[i + 1].getY()) / 2);
                    }
                }
                
                // (2) Pi와 Pi+1에 대한 거리를 구한다.
                double[] d = new double[SPLINE.points.length - 1];
                {
                    for (int i = 0; i < d.length; i++) {
                        d[i] = Point2D.distance(SPLINE.points[i].getX(), SPLINE.points[i].getY(),
                                SPLINE.points[i + 1].getX(), SPLINE.points[i + 1].getY());
                    }
                }
                
                // (3) R를 구한다.
                Point2D[] R = new Point2D[SPLINE.points.length - 1];
                {
                    // 1...n-1에 대해서만 계산한다.
                    for (int i = 1; i < R.length; i++) {
                        // di-1/(di-1 + di)
                        double t = 0;
                        // Coinciding neighbours give a zero distance sum. t then stays 0 and R
                        // falls on Q[i − 1], so there is no division by zero.
                        if (d[i - 1] + d[i] > 0) {
                            t = d[i - 1] / (d[i - 1] + d[i]);
                        }
                        
                        // R[i] divides the segment Q[i−1]–Q[i] in the ratio of the neighbouring
                        // distances. With d0 = 3 and d1 = 1, t = 0.75, so R lies three quarters of
                        // the way to Q[i]. R[0] is never set or read.
                        double xValue = Q[i - 1].getX() + (Q[i].getX() - Q[i - 1].getX()) * t;
                        double yValue = Q[i - 1].getY() + ((Q[i].getY() - Q[i - 1].getY()) * t);
                        
                        R[i] = new Point2D.Double(xValue, yValue);
                    }
                }
                
                // (4) Q와 R를 이용하여 곡선을 위한 제어점을 구한다.
                int[] a = { SPLINE.points.length, 2 };
                // Row i holds the incoming control [0] and the outgoing control [1] of point i.
                // Each interior point takes P plus 0.8 times the offset from R to the neighbouring
                // midpoint. R lies on the line between those midpoints, so both controls sit on
                // one line through P and the curve stays smooth there.
                SPLINE.controlPoints = (Point2D[][]) Array.newInstance(Point2D.class, a);
                {
                    // 처음과 끝 포인트를 제외하고 만들어 나간다.
                    for (int i = 1; i < SPLINE.controlPoints.length - 1; i++) {
                        double dx = Q[i - 1].getX();
                        SPLINE.controlPoints[i][0] = new Point2D.Double(
                                SPLINE.points[i].getX() + (dx - R[i].getX()) * 0.8, SPLINE.points[i].getY()
                                        + (Q[i - 1].getY() - R[i].getY()) * 0.8);
                        SPLINE.controlPoints[i][1] = new Point2D.Double(
                                SPLINE.points[i].getX() + (Q[i].getX() - R[i].getX()) * 0.8,
                                SPLINE.points[i].getY() + (Q[i].getY() - R[i].getY()) * 0.8);
                    }
                    
                    // 처음과 끝 포인트의 제어점은 Q의 양 끝점을 사용한다.
                    SPLINE.controlPoints[0][1] = Q[0];
                    // The first point's incoming control and the last point's outgoing control
                    // stay null. Drawing only reads [k][1] and [k + 1][0], so they are never
                    // needed.
                    SPLINE.controlPoints[SPLINE.controlPoints.length - 1][0] = Q[Q.length - 1];
                }
            } else if (SPLINE.points.length == 2) {
                // 포인트가 2개인 경우에는 중간점을 이용하여 직선을 그려야 한다.
                int[] a = { SPLINE.points.length, 2 };
                // With two points, both inner controls sit at the midpoint, so the cubic traces
                // the straight segment between them.
                SPLINE.controlPoints = (Point2D[][]) Array.newInstance(Point2D.class, a);
                
                Point2D.Double anchorPt = new Point2D.Double((SPLINE.points[0].getX() + SPLINE.points[1].getX()) / 2,
                        (SPLINE.points[0].getY() + SPLINE.points[1].getY()) / 2);
                
                SPLINE.controlPoints[0][1] = SPLINE.controlPoints[1][0] = anchorPt;
            }
            
            // draw
            GroupOfElements elements = getElements();
            
            // idx counts segments within the run. drawSmoothLineCurve returns it incremented, so
            // call k draws from points[k] to points[k + 1].
            int idx = 0;
            for (int i = startPos + 1; i <= endPos; i++) {
                ElementPoint to = (ElementPoint) elements.getMainElementViewAt(seriesIndex, i);
                
                ChartCubicBezierSpline spline = SPLINE;
                idx = drawSmoothLineCurve(to, spline, idx);
            }
        }
    }
    
    /**
     * 곡선을 그린다.
     * 
     * @param idx 앞에 항목이 몇번째인지를 나타내는 파라메타
     * @return 다음 항목의 인덱스
     */
    private int drawSmoothLineCurve(ElementPoint to, ChartCubicBezierSpline spline, int idx) {
        // sp and ep both equal the incoming index, so each call flattens exactly one Bézier
        // segment into its own path. The clamps keep that index inside points.
        int smoothElemIndex = idx++;
        
        GeneralPath gp = new GeneralPath();
        if (spline != null && spline.points != null) {
            // 그릴 제어 포인트의 범위
            int sp = smoothElemIndex;
            int ep = smoothElemIndex;
            if (sp < 0) {
                sp = 0;
            }
            if (ep > spline.points.length - 1) {
                ep = spline.points.length - 1;
            }
            
            // (5) SPLINE를 이용하여 곡선을 그린다.
            // 시작점
            gp.moveTo((float) spline.points[sp].getX(), (float) spline.points[sp].getY());
            
            // 시작점이 끝점이 아닌 경우에만 다음 점까지 곡선을 그린다.
            if (sp != spline.points.length - 1) {
                // 그린다.
                for (int k = sp; k <= ep; k++) {
                    double cx1 = spline.points[k].getX();
                    double cy1 = spline.points[k].getY();
                    // The cubic Bézier is expanded in powers of t as B(t) = P + a·t + b·t² + c·t³.
                    // Here a, b and c are built from P[k], its outgoing control, the next point's
                    // incoming control and P[k + 1], and the inner loop evaluates the result in
                    // Horner form.
                    double ax = 3 * (spline.controlPoints[k][1].getX() - spline.points[k].getX());
                    double ay = 3 * (spline.controlPoints[k][1].getY() - spline.points[k].getY());
                    double bx = 3 * (spline.points[k].getX() - 2 * spline.controlPoints[k][1].getX()
                            + spline.controlPoints[k + 1][0].getX());
                    double by = 3 * (spline.points[k].getY() - 2 * spline.controlPoints[k][1].getY()
                            + spline.controlPoints[k + 1][0].getY());
                    double cx = -spline.points[k].getX() + 3 * spline.controlPoints[k][1].getX() - 3
                            * spline.controlPoints[k + 1][0].getX() + spline.points[k + 1].getX();
                    double cy = -spline.points[k].getY() + 3 * spline.controlPoints[k][1].getY() - 3
                            * spline.controlPoints[k + 1][0].getY() + spline.points[k + 1].getY();
                    double dx = 0, dy = 0;
                    
                    // 한 점과 다음 점의 거리가 4 미만이면 5개, 아니면 25개의 선분으로 나눈다.
                    int increment = 5;
                    // The size test uses the truncated sum of the x and y differences. From (0, 0)
                    // to (3, 0) the sum is 3, giving 5 straight pieces; from (0, 0) to (10, 5) it
                    // is 15, giving 25 pieces.
                    if ((int) (Math.abs(spline.points[k].getX() - spline.points[k + 1].getX()) + Math
                            .abs(spline.points[k].getY() - spline.points[k + 1].getY())) >= 4) {
                        increment = 25;
                    }
                    
                    for (int i = 1; i <= increment; i++) {
                        double time = (double) i / increment;
                        dx = ((cx * time + bx) * time + ax) * time + cx1;
                        dy = ((cy * time + by) * time + ay) * time + cy1;
                        
                        gp.lineTo((float) dx, (float) dy);
                    }
                }
            }
        }
        // The path becomes the destination point's line shape, just as the straight branch stores
        // a Line2D there.
        to.setLineShape(gp);
        
        return idx;
    }
    
    /**
     * Copies the shared list into a new array, so clearing POINTS afterwards leaves the spline's
     * points unaffected.
     */
    private static Point2D[] convertPointArray(ArrayList<Point2D> array) {
        int sz = array.size();
        Point2D[] pArr = new Point2D[sz];
        for (int i = 0; i < sz; i++) {
            pArr[i] = array.get(i);
        }
        return pArr;
    }
}
