/*
 * Fills and outlines the wall shapes of a 3D chart. The area, line and fill formats come from the
 * other axis of the walls' group: axis type 0 reads axis 1, and type 1 reads axis 0. Type 0 paints
 * the floor shape on plane 15. Type 1 paints floor and side on plane 39, or the floor alone when
 * the side is missing and use2DWalls is set.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.GroupOfAxis;
import com.tf.cvchart.view.ctrl.Walls;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.Shape;

/**
 * {@link WallsView} is a layer for showing walls of 3D chart.
 */
public final class WallsView extends AbstractView {
    
    public WallsView(AbstractNode controller) {
        super(controller);
    }
    
    @Override
    public final void paintContent(ChartGraphics<?> cg) {
        Walls walls = (Walls)controller;
        
        // the wall formats are taken from the other axis of the group
        AxisDoc axisDoc = null;
        if (walls.getAxisType() == 0) {
            // walls.parent.parent must be a GroupOfAxis for this cast.
            axisDoc = (AxisDoc)((GroupOfAxis)walls.parent.parent).getAxis((byte) 1).model;
        } else if (walls.getAxisType() == 1) {
            axisDoc = (AxisDoc)((GroupOfAxis)walls.parent.parent).getAxis((byte) 0).model;
        }
 
        // Any other axis type leaves axisDoc null, so all three formats are passed to fillAndDraw
        // as null.
        final AreaFormatRec areaFormatRec = axisDoc == null ? null : axisDoc.get3DAreaFormat();
        final LineFormatRec lineFormatRec = (axisDoc == null || axisDoc.get3DLine() == null) ? null : axisDoc.get3DLine().getLineFormat();
        final FillEffectFormat fillFormat = axisDoc == null ? null : axisDoc.get3DFillFormat();
        final LineFormat select = new LineFormat((short)0, 15);

        Shape floor = walls.floorShape;
        Shape side = walls.sideShape;

        if (walls.getAxisType() == 0 && floor != null) {
            paintShape(cg, (byte) 15, select, areaFormatRec, lineFormatRec, fillFormat, floor);
        } else if (walls.getAxisType() == 1 && floor != null && side != null) {
            paintShape(cg, (byte) 39, select, areaFormatRec, lineFormatRec, fillFormat, floor,
                    side);
        } else if (walls.getAxisType() == 1 && walls.use2DWalls == true && floor != null) {
            paintShape(cg, (byte) 39, select, areaFormatRec, lineFormatRec, fillFormat, floor);
        }
    }

    private void paintShape(ChartGraphics<?> cg, byte plane, LineFormat select, AreaFormatRec areaFormatRec,
            LineFormatRec lineFormatRec, FillEffectFormat fillFormat, Shape front) {
        paintShape(cg, plane, select, areaFormatRec, lineFormatRec, fillFormat, front, null);
    }

    /**
     * The front shape is filled before the side, so the side is painted over it. Both shapes use
     * the same formats, selection format and plane, and a null shape is skipped.
     */
    private static void paintShape(ChartGraphics<?> cg, byte plane, LineFormat select, AreaFormatRec areaFormatRec,
            LineFormatRec lineFormatRec, FillEffectFormat fillFormat, Shape front, Shape side) {
        // check if front or side shape is null.
        if (front != null) {
            cg.fillAndDraw(front, lineFormatRec, areaFormatRec, fillFormat, select, plane);
        }
        if (side != null) {
            cg.fillAndDraw(side, lineFormatRec, areaFormatRec, fillFormat, select, plane);
        }
    }
}
