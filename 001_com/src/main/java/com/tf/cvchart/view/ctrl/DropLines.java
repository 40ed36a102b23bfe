/*
 * Computes and draws drop lines for a chart format. calcPositions rebuilds the inherited line list
 * with one segment per category, or per series and category when the chart is 3D with a z axis,
 * mapping logical values to screen points through the axis group's coordinate system.
 * paintDropLines draws all stored lines or only those matching a series and category, using the
 * drop-line format from the chart format document. Painting only reads the stored list, so
 * calcPositions must run first.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.data.ChartLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Point2D;

public final class DropLines extends Lines {

    public DropLines ( final Node model, final AbstractNode parent ) {
        super(model, parent);
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * 위치를 계산.
     */
    public final void calcPositions () {
        lineList.clear();
        final ChartFormat cf = (ChartFormat) parent;
        // The axis group sits two levels above the chart format in the node tree.
        final AxisGroup ag = (AxisGroup) cf.parent.parent;
        final RenderData rd = cf.renderData;

        final CoordinatesSystem cs = ag.coordinatesSystem;
        final int catCount = rd.getCategoryCount();

        //ChartFormat is3D
        final boolean is3DChart = cf.is3DChart();
        final boolean is3D = is3DChart && ag.getAxis((byte) 2) != null;
        final boolean isArea = cf.isAreaChart();

        // Without a z axis there is a single pass, using series index 0 and depth position 1.
        final int loopCnt = is3D ? cf.renderData.getSeriesCount() : 1;

        for ( int i = 0; i < loopCnt; i++ ) {
            for ( int j = 0; j < catCount; j++ ) {
                final Double xv = rd.get((byte) 1, i, j);
                final Double yv = rd.get((byte) 0, i, j);
                double val = yv == null ? 0 : yv.doubleValue();

                // In 2D every series shares one line per category, running from the category
                // maximum (raised to 0 if negative) to the category minimum (lowered to 0 if
                // positive). For example, max 5 and min -2 give a line from 5 to -2, while max 5
                // and min 3 give 5 to 0.
                if ( !is3D ) {
                    val = Math.max(rd.getCategoryMaxAt(j), 0);
                }
                final double valNN = Math.min(0, rd.getCategoryMinAt(j));

                PlotPoint p0 = cs.getLogicalPosition(xv == null ? j : xv.doubleValue(), i + 1, val,
                        true, true);
                PlotPoint p1 = cs.getLogicalPosition(xv == null ? j : xv.doubleValue(), i + 1,
                        valNN, true, true);
                // In any 3D chart the points are Vertex objects, and both ends are moved back
                // along z by the element depth, or by half of it for area charts.
                if ( is3D || is3DChart ) {
                    final Vertex v0, v1;
                    v0 = (Vertex) p0;
                    v1 = (Vertex) p1;
                    double lg = cf.getElements().renderer.getElementLogicalDepth();
                    if ( isArea ) {
                        lg /= 2;
                    }
                    v0.z -= lg;
                    v1.z -= lg;
                }
                final Point2D pp0 = cs.convertPhysicalPoint(p0);
                final Point2D pp1 = cs.convertPhysicalPoint(p1);
                addLine(i, j, pp0.getX(), pp0.getY(), pp1.getX(), pp1.getY());
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    public final void paintDropLines ( final int seriesIdx, final int categoryIdx,
            final ChartGraphics<?> g ) {
        final LineFormatRec rec = getLineFormat();
        for ( int i = 0, cnt = lineList.size(); i < cnt; i++ ) {
            final ChartLine line = lineList.get(i);
            // A negative series index draws every line; otherwise lines of other series are
            // skipped, and a non-negative category index also skips other categories.
            if ( seriesIdx < 0 ) {
                g.drawShape(line.line, rec, new LineFormat());
            } else if ( line.seriesIndex != seriesIdx ) {
                continue;
            } else if ( categoryIdx >= 0 && line.categoryIndex != categoryIdx ) {
                continue;
            } else {
                g.drawShape(line.line, rec, new LineFormat());
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    @Override
    public final LineFormatRec getLineFormat () {
        return ((ChartFormatDoc) model).getDropLine().getLineFormat();
    }
}
