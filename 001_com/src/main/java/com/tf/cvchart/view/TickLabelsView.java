/*
 * Paints an axis's tick labels and then its major and minor tick marks. paintContent stops at once
 * if the parent Axis is not showing. Otherwise it draws each label string into the matching
 * rectangle, then hands each non-zero tick type to paintTicks2D or paintTicks3D, depending on
 * whether the chart is 3D. The label pass reuses a single AttributedChartText and a single
 * ChartTextPaintInfo from the TickLabels controller. Each label overwrites the shared text and
 * regenerates the paint info before drawing, so these steps must stay in this order inside the
 * loop.
 */
package com.tf.cvchart.view;

import com.tf.common.util.TFSystemInfo;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.TickLabels;
import com.tf.cvchart.view.ctrl.chart3d.Section;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * {@link TickLabelsView} paints the tick labels and tick marks of an axis.
 */
public final class TickLabelsView extends AbstractView {
    
    public TickLabelsView(AbstractNode controller) {
        super(controller);
    }
    
    @Override
    public final void paintContent(ChartGraphics<?> cg) {
        // The controller must be a TickLabels whose parent is an Axis, or the casts here and in
        // the tick helpers throw ClassCastException.
        TickLabels tl = (TickLabels) controller;
        
        AbstractNode parent = tl.parent;
        Axis axis = (Axis)parent;
        if (axis.isShowing(false) == false) {
            return;
        }

        ArrayList<String> labelTexts = tl.labelTexts;
        AttributedChartText at = tl.getAttributedChartText();
        Rectangle[] labelRects = tl.labelRects;
        ChartTextPaintInfo textPaintInfo = tl.textPaintInfo;
        
        // labelRects is indexed in step with labelTexts, so it needs at least labelCount entries.
        int labelCount = labelTexts.size();
        // The label text object may be null here, so the Android branch and the label loop below
        // check it before writing to it.
        if (at != null) {
            at.m_colorIndex = tl.getFontColorIndex();
        }
        
        // labels of axis type 0 are not drawn in a 3D chart with a positive phi angle
        if (!(tl.is3DChart() && tl.getDrawingCube().m_matrix.m_fPhi > 0.0 && 
                ((Axis) tl.parent).getAxisType() == 0)) {
            // The axis format index is copied onto the label text only on Android.
            if (TFSystemInfo.isAndroidSystem() && at != null) {
                at.m_formatStrIndex = ((Axis) tl.parent).getFormatIndex();
              }
            // The loop tests the text object and isShowingLabel on every pass, so a null text or
            // hidden labels draw nothing. Each label's m_text must be set before
            // generateTextPaintInfo reads it.
            for (int i = 0 ; (at != null) && (tl.isShowingLabel() == true) && (i < labelCount) ; i++) {
                at.m_text = labelTexts.get(i);
                textPaintInfo.generateTextPaintInfo(at, labelRects[i], tl.autoColor);
                cg.drawText(textPaintInfo, labelRects[i]);
            }
        }
        
        // The axis line format strokes both the major and the minor ticks.
        LineFormatRec axisLineFormat = ((AxisDoc) tl.model).getAxisLine().getLineFormat();
        // draw the ticks of the axis
        if (tl.getTickMajorType() != 0 && !tl.isAddedWithDataTable()) {
            if (tl.is3DChart()) {
                paintTicks3D(cg, tl, tl.getTickMajorType(), tl.majorPoints, axisLineFormat,
                        tl.get3DRec(), false);
            } else {
                paintTicks2D(cg, tl, tl.getTickMajorType(), tl.majorPoints, axisLineFormat, false);
            }
        }
        
        // paint minor ticks
        if (tl.getTickMinorType() != 0 && !tl.isAddedWithDataTable()) {
            if (tl.is3DChart()) {
                paintTicks3D(cg, tl, tl.getTickMinorType(), tl.minorPoints, axisLineFormat,
                        tl.get3DRec(), true);
            } else {
                paintTicks2D(cg, tl, tl.getTickMinorType(), tl.minorPoints, axisLineFormat, true);
            }
        }
    }
    
    private void paintTicks2D(ChartGraphics<?> cg, TickLabels tl, byte tickType, ArrayList<Point2D> points,
            LineFormatRec lineFormat, boolean isMinorTicks) {
        // Example: a label height of 16 gives a major tick 8 long, and the minor scaling below
        // makes it 8*3/4 = 6.
        double tickLength = (tl.getLabelHeight() / 2);
        if (isMinorTicks == true) {
            tickLength = (tickLength * 3) / 4.f;
        }
        boolean isOut = false;
        byte pos = ((Axis) tl.parent).axisPlacement;
        // Because && binds tighter than ||, ticks point out for type 3 always, for type 1 at
        // placements 1, 2 and 4, and for type 2 at placements 0 and 3.
        if ((tickType == 3) || (tickType == 1 &&
                    ((pos == 2) || (pos == 1))  ||
                    (tickType == 2 && 
                    ((pos == 0) || (pos == 3))) || 
                    (tickType == 1 && pos == 4))) {
            isOut = true;
        }
        // With tickLength 8: type 3 spans -4..4 across the axis, an outward type 1 or 2 spans
        // -4..0, and an inward one spans 0..4.
        double offset = isOut ? -tickLength / 2d : 0.f;
        double length = (tickType != 3) ? tickLength / 2f : tickLength;
        
        // Placements 0 and 2 get horizontal ticks, and 1 and 3 get vertical ones. Any other
        // placement, such as 4, draws no 2D ticks.
        switch(((Axis) tl.parent).axisPlacement) {
        case 0:
        case 2:
            // radar chart - draw ticks for all groups.
            AbstractNode axisParent = ((Axis) tl.parent).parent;
            AxisGroup axisGroup = (AxisGroup) axisParent.parent;
            int count = axisGroup.getGroupCount(false);
            int height = ((Axis) tl.parent).height;
            boolean isRadarChart = ((Axis) tl.parent).isRadarChart();
            for (int i = 0 ; i < points.size() ; i++) {
                Point2D p = points.get(i);
                // Only the point's y is used; the x extent comes from offset and length alone.
                cg.drawLine(offset, p.getY(), offset + length, p.getY(), lineFormat, new LineFormat());
                // Group 0 is the unrotated line above; each further group repeats the tick rotated
                // by 360/count degrees per index, using the axis height. With count 5 the copies
                // sit at 72, 144, 216 and 288 degrees.
                for (int groupIndex = 1 ; (isRadarChart == true) && (groupIndex < count) ; groupIndex++) {
                    cg.drawLine(CVChartMathUtils.rotate((360.0 / count) * groupIndex, new Point2D.Double(offset, p.getY()), height),
                            CVChartMathUtils.rotate((360.0 / count) * groupIndex, new Point2D.Double(offset + length, p.getY()), height),
                            lineFormat, new LineFormat());
                }
            }
            break;
        case 1:
        case 3:
            for (int i = 0 ; i < points.size() ; i++) {
                Point2D p = points.get(i);
                cg.drawLine(p.getX(), offset, p.getX(), offset + length, lineFormat, new LineFormat());
            }
            break;
        }
    }
    
    private void paintTicks3D(ChartGraphics<?> cg, TickLabels tl, byte tickType, ArrayList<Point2D> points,
            LineFormatRec lineFormat, _3DRec _3D, boolean isMinorTicks) {
        AbstractNode parent = ((Axis) tl.parent).parent;
        AxisGroup grp = (AxisGroup) parent.parent;
        AbstractNode plotArea = grp.getPlotArea();
        // Example: a 400 by 300 plot area gives a major tick 300/50 = 6 long, and 4.5 for minor
        // ticks.
        double tickLength = Math.min(plotArea.height, plotArea.width) / 50;
        
        if (isMinorTicks == true) {
            tickLength = (tickLength * 3) / 4.f;
        }
        boolean isOut = false;
        byte pos = ((Axis) tl.parent).axisPlacement;
        boolean is345678 = isPosition345678(_3D.getRotationAngle());
        // At placements 0 and 2, isPosition345678 decides whether type 2 or type 1 points out.
        if ((tickType == 3) || ((pos == 2 || pos == 0) &&
                 ((tickType == 2 && !is345678) || (tickType == 1 && is345678))) ||
                 (tickType == 1 && (pos == 1 || pos == 3)) || 
                 (tickType == 1 && pos == 4)) {
            isOut = true;
        }
        double offset = isOut ? -tickLength / 2d : 0f;
        double length = (tickType != 3) ? tickLength / 2f : tickLength;
        double xOffset = offset;
        double yOffset = offset;        
        // The first and last points fix the tick direction, so points must not be empty or get(0)
        // throws.
        Point2D p1 = points.get(0);
        Point2D p2 = points.get(points.size() - 1);
        // draws like a 2D charts
        // an axis running vertically gets horizontal ticks, otherwise the ticks are vertical
        if (Math.abs(p1.getX() - p2.getX()) < Math.abs(p1.getY() - p2.getY())) {
            for (int i = 0 ; i < points.size() ; i++) {
                Point2D p = points.get(i);
                cg.drawLine(p.getX() + xOffset, p.getY(), p.getX() + offset + length, p.getY(), lineFormat, new LineFormat());
            }          
        } else { 
            for (int i = 0 ; i < points.size() ; i++) {
                Point2D p = points.get(i);
                cg.drawLine(p.getX(), p.getY() + yOffset, p.getX(), p.getY() + offset + length, lineFormat, new LineFormat());
            }
        }
    }

    /**
     * Returns true only when Section.Minor of the angle, truncated to int by the cast, is 11, 13,
     * 15 or 17.
     */
    private boolean isPosition345678(double rotationAngle) {
        boolean result = false;
        switch (Section.Minor((int)rotationAngle)) {
        case 11:
        case 13:
        case 15:
        case 17:
            result = true;
            break;
        }
        return result;
    }
}
