package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;

/**
 * Holds the axes (category, value and series) of a chart group.
 * Placement: 0 left, 1 bottom, 2 right, 3 top, 4 depth.
 */
public final class GroupOfAxis extends CompositeNode {

    /**
     * @param aModel the chart group document
     * @param aCreatorView the AxisGroup which creates this group
     */
    public GroupOfAxis(Node aModel, AbstractNode aCreatorView) {
        super(aModel, aCreatorView);
    }

    /**
     * Makes an axis node for each axis the chart group has, in the order category, value,
     * series, then sets where every axis is placed.
     *
     * @see com.tf.cvchart.view.ctrl.CompositeNode#loadChildren()
     */
    @Override
    public void loadChildren() {
        // Old children are removed first so that reloading does not duplicate axes.
        removeAll();

        ChartGroupDoc groupDoc = (ChartGroupDoc) model;
        // Children keep this creation order. The lookups below return the first match, so the
        // order decides ties.
        for (byte type = 0; type <= 2; type++) {
            AxisDoc axisDoc = groupDoc.getAxisDoc(type);
            if (axisDoc != null) {
                addAndLoadChildren(new Axis(axisDoc, this));
            }
        }

        // Placement reads the crossing axis, so it can only run once all axes exist.
        calcAxesPlacementDirection();
    }

    /**
     * Returns the axis of the given type (0 category, 1 value, 2 series), or null.
     */
    public final Axis getAxis(byte axisType) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            Axis axis = (Axis) getChild(i);
            if (axis.getAxisType() == axisType) {
                return axis;
            }
        }
        return null;
    }

    /**
     * Returns the axis running in the given direction (0 horizontal, 1 vertical, 2 depth), or null.
     */
    public final Axis getAxisByDirection(byte direction) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            Axis axis = (Axis) getChild(i);
            if (axis.getAxisDirection() == direction) {
                return axis;
            }
        }
        return null;
    }

    /**
     * Returns the axis at the given placement (0 left, 1 bottom, 2 right, 3 top, 4 depth), or null.
     */
    public final Axis getAxisByPlacement(byte placement) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            Axis axis = (Axis) getChild(i);
            // This is meaningful only after calcAxesPlacementDirection has run.
            if (axis.axisPlacement == placement) {
                return axis;
            }
        }
        return null;
    }

    /**
     * Sets the placement of every axis. The category axis lies at the bottom and the value axis
     * at the left; horizontal bar charts swap them. An axis moves to the opposite side when the
     * crossing axis is crossed at its maximum or runs in reverse order (not both). The series
     * axis is the depth axis.
     */
    public final void calcAxesPlacementDirection() {
        ChartGroupDoc groupDoc = (ChartGroupDoc) model;
        // With no chart format, the group is treated as not a horizontal bar chart.
        ChartFormatDoc first = groupDoc.getChartFormatList().size() > 0 ? groupDoc.getChartFormatItemAt(0) : null;
        boolean horizontalBar = first != null && first.isHorizontalBarChart();

        Axis category = getAxis((byte) 0);
        Axis value = getAxis((byte) 1);

        // the other axes are read below, so the normal placements are set first
        for (int i = 0, count = getChildCount(); i < count; i++) {
            Axis axis = (Axis) getChild(i);
            switch (axis.getAxisType()) {
            case 0:
                axis.axisPlacement = horizontalBar ? (byte) 0 : (byte) 1;
                break;
            case 1:
                axis.axisPlacement = horizontalBar ? (byte) 1 : (byte) 0;
                break;
            default:
                axis.axisPlacement = 4;
                break;
            }
        }

        // Radar groups keep the normal placements. Both axes are needed because each one's side
        // depends on the other's flags.
        if (category != null && value != null && !groupDoc.isRadarGroupChart()) {
            // Crossing at max and reversed order cancel each other out. Moving to the opposite
            // side adds 2: bottom 1 becomes top 3, and left 0 becomes right 2.
            boolean categoryOpposite = value.isCrossedAtMax() ^ value.isReversePlotOrder();
            boolean valueOpposite = category.isCrossedAtMax() ^ category.isReversePlotOrder();
            if (categoryOpposite) {
                category.axisPlacement = (byte) (category.axisPlacement + 2);
            }
            if (valueOpposite) {
                value.axisPlacement = (byte) (value.axisPlacement + 2);
            }
        }
    }
}
