/*
 * Builds pie slices for the first series, one per category, each sweeping an angle proportional to
 * the absolute value of its data. makeElements asks PieShapeMaker for every slice's shape and adds
 * a main element plus any side shapes it produced. For 3D charts, sortElements then reorders the
 * element list so that painting in list order puts front parts over back ones. The shape type set
 * on each element and its start and extent angles are what sortElements and isFront compare.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.Element;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.PieShape;
import com.tf.cvchart.view.ctrl.util.PieShapeMaker;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Pie 차트 렌더러<br>
 */
public final class PieRenderer extends Renderer {
    
    /**
     * 생성자<br>
     */
    public PieRenderer(GroupOfElements empty) {
        super(empty);
    }
    
    /**
     * Returns without elements when renderData reports no data; only series 0 is read.
     */
    @Override
    public final void makeElements() {
        RenderData renderData = getRenderView().renderData;
        if (renderData.isNullData()) {
            return;
        }
        
        // column -> series.
        // row -> category
        
        // 단일 시리즈만 구성한다. -> renderData에서 처리되었다.
        PieRec pieRec = getChartFormatDoc().isPieChart() ? (PieRec) getChartFormatDoc().getChartTypeRec()
                : new PieRec();
        
        // Degrees per unit of absolute value. Values 10, 30 and 60 sum to 100, giving 3.6 degrees
        // per unit and sweeps of 36, 108 and 216 degrees.
        double degreePerVal = 360.0 / renderData.getAbsSumOfSeriesData(0);
        short groupDistance = getGroupDistance();
        // Group-level slice position, used for any category whose own format has no pie format.
        short firstSliceAngle = (getChartFormatDoc().getChartGroupDataFormat() != null && getChartFormatDoc()
                .getChartGroupDataFormat().getDataPieFormat() != null) ? getChartFormatDoc().getChartGroupDataFormat()
                .getDataPieFormat().getRelativeSlicePosition() : 0;
        
        // The slice layout uses the plot area's size with its origin at (0, 0); the plot area is
        // found through the node two levels up from the render view.
        AxisGroup axisGroup = (AxisGroup) getRenderView().parent.parent;
        
        AbstractNode plotArea = axisGroup.getPlotArea();
        
        Rectangle pieArea = new Rectangle(0, 0, plotArea.width, plotArea.height);
        PieShapeMaker pieShapeFactory = new PieShapeMaker(pieArea, groupDistance);
        // When the chart is not a pie chart, a fresh PieRec supplies the start angle.
        pieShapeFactory.m_startAngle = pieRec.getStartAngle();
        
        // 3D 차트의 경우 별도 설정 .
        if (getRenderView().is3DChart()) {
            // rec 이용.
            _3DRec rec = getChartFormatDoc().get3DOption();
            
            // The 3D angles and height ratio come from the chart's 3D record and are assigned
            // before setup runs with the same 3D flag.
            pieShapeFactory.m_elevationAngle = rec.getElevationAngle();
            pieShapeFactory.m_heightRatio = rec.getHeight();
            pieShapeFactory.m_rotationAngle = rec.getRotationAngle();
        }
        
        pieShapeFactory.setup(getRenderView().is3DChart());
        
        // 시작 각도.
        double startAngle = 0;
        
        int catCnt = renderData.getCategoryCountAt(0);
        for (int j = 0; j < catCnt; j++) {
            DataFormatDoc elementStyle = getRenderView().getElementStyle(0, j);
            PieFormatRec rec = elementStyle != null ? elementStyle.getDataPieFormat() : null;
            
            short slicePos = rec != null ? rec.getRelativeSlicePosition() : firstSliceAngle;
            
            // A missing value counts as 0, giving a zero-degree slice that still gets elements.
            double value = renderData.get((byte) 0, 0, j) != null ? //
                    Math.abs(renderData.get((byte) 0, 0, j).doubleValue()) : 0;
            // Despite its name this is the slice's sweep, not an end angle. startAngle adds up the
            // sweeps at the end of the loop, so with the sweeps above the slices start at 0, 36
            // and 144 degrees.
            double endAngle = degreePerVal * value;
            
            PieShape st3 = pieShapeFactory.createShape(startAngle, endAngle, slicePos, j, getRenderView().is3DChart() ? true : false);
            
            DataFormatDoc form = getRenderView().getElementStyle(0, j);
            
            // The main slice face gets shape type 4, which sortElements always moves toward the
            // end of the list.
            ElementPieShape mainPie = new ElementPieShape(form, getElements());
            mainPie.setAll(0, j, st3.m_mainShape);
            mainPie.shapeType = 4;
            mainPie.trackerPoints = st3.trackerPoints;
            mainPie.threeDimHeight = st3.threeDimHeight;
            mainPie.startAngle = st3.mainArc.getAngleStart();
            mainPie.extAngle = st3.mainArc.getAngleExtent();
            
            getElements().add(mainPie);
            
            // Each optional shape becomes its own element, with its index in m_bottomShapes as
            // shapeType and the main arc's angles, which isFront needs to order it.
            if (st3.m_bottomShapes[2] != null) {
                ElementPieShape siderShape = new ElementPieShape(form, getElements());
                siderShape.setAll(0, j, st3.m_bottomShapes[2]);
                siderShape.shapeType = 2;
                siderShape.startAngle = st3.mainArc.getAngleStart();
                siderShape.extAngle = st3.mainArc.getAngleExtent();
                
                getElements().add(siderShape);
            }
            
            if (st3.m_bottomShapes[3] != null) {
                ElementPieShape siderShape = new ElementPieShape(form, getElements());
                siderShape.setAll(0, j, st3.m_bottomShapes[3]);
                siderShape.shapeType = 3;
                siderShape.startAngle = st3.mainArc.getAngleStart();
                siderShape.extAngle = st3.mainArc.getAngleExtent();
                
                getElements().add(siderShape);
            }
            
            if (st3.m_bottomShapes[0] != null) {
                ElementPieShape siderShape = new ElementPieShape(form, getElements());
                siderShape.setAll(0, j, st3.m_bottomShapes[0]);
                siderShape.shapeType = 0;
                siderShape.startAngle = st3.mainArc.getAngleStart();
                siderShape.extAngle = st3.mainArc.getAngleExtent();
                
                getElements().add(siderShape);
            }
            
            if (st3.m_bottomShapes[1] != null) {
                ElementPieShape siderShape = new ElementPieShape(form, getElements());
                siderShape.setAll(0, j, st3.m_bottomShapes[1]);
                siderShape.shapeType = 1;
                siderShape.startAngle = st3.mainArc.getAngleStart();
                siderShape.extAngle = st3.mainArc.getAngleExtent();
                
                getElements().add(siderShape);
            }
            
            startAngle += endAngle;
        }
    }
    
    /**
     * Only 3D charts are reordered. A bubble sort with a shrinking bound compares neighbours and
     * swaps them when the result is positive, so the swapped shape is painted later. The
     * comparison moves types 0 and 1 ahead of types 2 and 3, and those ahead of type 4.
     */
    @Override
    public final void sortElements() {
        ChartFormat chartFormat = getRenderView();
        if (chartFormat.is3DChart()) {
            GroupOfElements elems = getElements();
            
            // 전면 후면을 판단하려면 상하 후면 측면을 판단해야 하기 때문에 별도로 작업을 해야 한다.
            // 따라서 전체 element를 복사한다.
            int cnt = elems.getChildCount();
            ArrayList<ElementPieShape> tmpLst = new ArrayList<ElementPieShape>(cnt);
            for (int i = 0; i < cnt; i++) {
                tmpLst.add((ElementPieShape) elems.getChild(i));
            }
            
            // sort 를 위해 출력 순서를 계산하기 위해 사용한다.
            // 2차원의 경우는 작업을 할 필요가 없다.
            // sort를 위해 간단한 버블 소트를 사용한다.
            int compCount = cnt;
            // 컬럼의 수만큼 돌아야 전부가 정렬된다.
            for (int i = 0; i < cnt; i++) {
                int num = compCount;
                // 비교를 최대한 줄이기 위해 마지막으로 교체가 이루어진 위치까지만 수행한다.
                for (int j = 1; j < compCount; j++) {
                    ElementPieShape prev = tmpLst.get(j - 1);
                    ElementPieShape cur = tmpLst.get(j);
                    
                    int result = 0;
                    
                    // A prev of type 4 always moves later, even past another type 4.
                    if (prev.shapeType == 4) {
                        // 주 shape는 항상 뒤로 보내 나중에 그린다.
                        result = 1;
                    } else if (cur.shapeType == 4) {
                        result = -1;
                    } else if (prev.shapeType == 2 || prev.shapeType == 3) {
                        if (cur.shapeType == 2 || cur.shapeType == 3) {
                            // Within the same family, a swap happens when prev is in front of cur,
                            // so the nearer shape ends up later.
                            result = isFront(prev, cur) ? 1 : -1;
                        } else {
                            // A type 2 or 3 followed by a type 0 or 1 is swapped, moving the type
                            // 0 or 1 shape earlier.
                            result = 1;
                        }
                    } else if (prev.shapeType == 0 || prev.shapeType == 1) {
                        if (cur.shapeType == 0 || cur.shapeType == 1) {
                            result = isFront(prev, cur) ? 1 : -1;
                        } else {
                            result = -1;
                        }
                    }
                    
                    if (result > 0) {
                        // swap.
                        tmpLst.set(j - 1, cur);
                        tmpLst.set(j, prev);
                        
                        // 위치 교환이 일어난 경우 교환된 다음 인덱스 이전으로만 비교하면 된다.
                        num = j;
                    }
                }
                // The next pass stops at the last swap position. Without any swap the bound stays
                // as it was, and the outer loop still ends after cnt passes.
                compCount = num;
            }
            
            // tmpLst가 sort되어서 element list(실제 render tree list)와 order가 맞지 않으므로
            // tmpLst의 순서대로 element list를 수정한다.
            elems.removeAll();
            for (int i = 0; i < cnt; i++) {
                elems.add((AbstractNode) tmpLst.get(i));
            }
        }
    }
    
    /**
     * Compares the negated sine of a reference angle: the end angle for types 1 and 3, the start
     * angle otherwise. A larger value counts as front; a shape at 270 degrees gives 1 and one at
     * 90 degrees gives −1, so the first is in front. Non-pie elements are never in front.
     */
    private static boolean isFront(Element e1, Element e2) {
        if (e1 instanceof ElementPieShape && e2 instanceof ElementPieShape) {
            ElementPieShape p1 = (ElementPieShape) e1;
            ElementPieShape p2 = (ElementPieShape) e2;
            
            // 동일 shape type의 z값은 전면에 있는 z가 더 커야 한다.
            // 이 경우는 sin의 값을 이용한다.
            // zRefA - zRefB > 0 이면 a가 전면에 있는 것이다.
            
            double angleA = p1.shapeType == 1 || p1.shapeType == 3 ? Math.toRadians(p1.startAngle
                    + p1.extAngle) : Math.toRadians(p1.startAngle);
            
            double angleB = p2.shapeType == 1 || p2.shapeType == 3 ? Math.toRadians(p2.startAngle
                    + p2.extAngle) : Math.toRadians(p2.startAngle);
            
            return -Math.sin(angleA) > -Math.sin(angleB);
        }
        
        return false;
    }
}
