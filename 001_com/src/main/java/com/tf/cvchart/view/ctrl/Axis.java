package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.view.ctrl.layout.AxisCategoryDateScale;
import com.tf.cvchart.view.ctrl.layout.AxisCategorySeriesScale;
import com.tf.cvchart.view.ctrl.layout.AxisScaleManager;
import com.tf.cvchart.view.ctrl.layout.AxisValueLinearScale;
import com.tf.cvchart.view.ctrl.layout.AxisValueLogarithmicScale;

/**
 * This class is for drawing axis.
 * 
 */
public final class Axis extends CompositeNode {
    /**
     * the start value of the axis
     */
    public double min;

    /**
     * the end value of the axis
     */
    public double max;

    /**
     * the major unit for splitting the range of the axis
     */
    public double majorUnit;

    /**
     * the minor unit for splitting the range of the axis
     */
    public double minorUnit;

    /**
     * major unit in axis line the units of major unit in axis line(number or
     * m,d,y)
     */
    public short unitsOfMajor;

    /**
     * minor unit in axis line the units of minor unit in axis line(number or
     * m,d,y)
     */
    public short unitsOfMinor;

    /**
     * base unit in axis line the units of base unit in axis line(number or
     * m,d,y)
     */
    public short unitsOfBase;

    /**
     * a valiable to indicate the placement of axis(left, bottom, right, top)
     */
    public byte axisPlacement;

    /**
     * the label frequency factor for the axis
     */
    public short labelFrequency;

    /**
     * the tick frequency factor for the axis
     */
    public short tickFrequency;

    /** the scale manager of the axis */
    public AxisScaleManager axisScaleManager;

    /**
     * Child indexes stay -1 until loadChildren adds that child; -1 here means the child is absent.
     */
    private int indexWallFloorView = -1;
    private int indexMajorGridView = -1;
    private int indexMinorGridView = -1;
    private int indexAxisLineView = -1;
    private int indexTickLabelsView = -1;

    /**
     * Creates <code>AxisView</code> object
     * 
     * @param inModel
     *            the axis model object.
     * @param inController
     *            the parent node
     */
    public Axis(Node inModel, AbstractNode inController) {
        super(inModel, inController);
    }

    /**
     * This method load all of the children of this view.
     */
    public final void loadChildren() {
        // Children are cleared first so a reload does not duplicate views, and the indexes below
        // are reassigned by add.
        this.removeAll();
        indexWallFloorView = -1;
        // Walls exist only for 3D charts other than pie, so the walls index may stay -1.
        if (((AxisGroup) parent.parent).is3DChartExceptPie()) { // 3D Chart, exclude pie chart.
            indexWallFloorView = add(new Walls(model, this));
        }

        Grid gridLine = new Grid(model, this);
        Grid minorGridLine = new Grid(model, this);

        gridLine.isMajor = true;
        minorGridLine.isMajor = false;

        // curr
        indexMajorGridView = add(gridLine);
        indexMinorGridView = add(minorGridLine);
        indexAxisLineView = add(new AxisLine(model, this));
        indexTickLabelsView = add(new TickLabels(model, this));
    }

    /**
     * create an axis scale manager
     */
    public final void createAxisScaleManager() {
        AxisDoc doc = (AxisDoc) model;
        ValueRangeRec vrr = doc.getValueRange();
        // Order matters: log scale wins over date axis, date axis over a plain value range, and
        // the category/series scale is the fallback.
        boolean vAxisLog = vrr != null && vrr.isLogScaleUsed();
        // Surface charts never use a date axis even if the axis option says so.
        AxcExtRec aer = !doc.isSurfaceChart() ? doc.getAxisOption() : null;
        boolean dAxis = aer != null && aer.isDateAxis();
        boolean vAxis = doc.getValueRange() != null;

        axisScaleManager = vAxisLog ? new AxisValueLogarithmicScale(this) : dAxis
                            ? new AxisCategoryDateScale(this)
                            : vAxis ? new AxisValueLinearScale(this) : new AxisCategorySeriesScale(
                                    this);
    }

    /**
     * get the direction of the axis.
     * 
     * @return -1 : unknown direction
     * 
     */
    public final byte getAxisDirection() {
        byte direction = -1;
        // Placements 0 and 2 give direction 1, 1 and 3 give 0, 4 gives depth 2; anything else
        // returns -1.
        switch (axisPlacement) {
            case 0:
            case 2:
                direction = 1;
                break;
            case 1:
            case 3:
                direction = 0;
                break;
            case 4:
                direction = 2; // depth direction
                break;
        }

        return direction;
    }

    /**
     * @return the Axis range
     */
    public final double getAxisRange() {
        return max - min;
    }

    /**
     * is the plotOrder is reverse?
     * 
     * @return true if plotOrder is reverse, otherwise false.
     */
    public final boolean isReversePlotOrder() {
        AxisDoc doc = (AxisDoc) model;
        return isValueRanged() ? doc.getValueRange().isReverseOrder() : doc.getCatSerRange() != null ? doc.getCatSerRange().isReverseCategory() : false;
    }

    /**
     * is the axis crossed at maximum?
     */
    public final boolean isCrossedAtMax() {
        AxisDoc doc = (AxisDoc) model;
        return isValueRanged() ? doc.getValueRange().isCrossedAtMaximum() : doc.getCatSerRange() != null ? doc.getCatSerRange().isCrossedAtMaximum() : false;
    }

    /**
     * get the cross value
     */
    public final double getCrossValue() {
        AxisDoc doc = (AxisDoc) model;
        // When crossing at max, 3D charts cross at min instead. Auto cross uses 0, clamped up to
        // min, so a range 5..20 crosses at 5.
        return isCrossedAtMax() ? ((AxisGroup) parent.parent).getFirstChartGroup().is3DChart()
                ? min
                : max : isAutoCross() ? Math.max(min, 0) // default cross value = 0
                : isValueRanged() ? doc.getValueRange().getCrossValue() : isDateAxis()
                        ? doc.getAxisOption().getCategoryCrossDate() : doc.getCatSerRange().getCrossPoint();
    }

    /**
     * Check date axis?
     * 
     * @return true if category axis and date axis, otherwise false.
     */
    public final boolean isDateAxis() {
        AxisDoc doc = (AxisDoc) model;
        return doc.getAxisOption() != null && doc.getAxisOption().isDateAxis() && !doc.isSurfaceChart();
    }

    /**
     * Check auto base unit
     * 
     * @return true if axis is date axis and auto base unit, otherwise false.
     */
    public final boolean isAutoBaseUnit() {
        AxisDoc doc = (AxisDoc) model;
        return (isDateAxis() && doc.getAxisOption().isAutoBase());
    }

    /**
     * get an <code>AxisLineView</code> instance.
     * 
     * @return an <code>AxisLineView</code> instance.
     */
    public final AxisLine getAxisLineView() {
        return (AxisLine) getChild(indexAxisLineView);
    }

    /**
     * Is the scale of the axis auto max
     */
    public final boolean isAutoMax() {
        AxisDoc doc = (AxisDoc) model;
        // Axes without a value range or date option are treated as automatic.
        return isValueRanged() ? doc.getValueRange().isAutoMax() : isDateAxis() ? doc.getAxisOption().isAutoMax() : true;
    }

    /**
     * Is the scale of the axis auto min
     */
    public final boolean isAutoMin() {
        AxisDoc doc = (AxisDoc) model;
        // This checks the date option directly instead of isDateAxis, so surface charts are not
        // excluded here.
        return isValueRanged() ? doc.getValueRange().isAutoMin() : doc.getAxisOption() != null && doc.getAxisOption().isDateAxis() ? doc.getAxisOption().isAutoMin() : true;
    }

    /**
     * Is the scale of the axis auto major unit
     */
    public final boolean isAutoMajorUnit() {
        AxisDoc doc = (AxisDoc) model;
        return isValueRanged() ? doc.getValueRange().isAutoMajor() : isDateAxis() ? doc.getAxisOption().isAutoMajor() : true;
    }

    /**
     * Is the scale of the axis auto minor unit
     */
    public final boolean isAutoMinorUnit() {
        AxisDoc doc = (AxisDoc) model;
        return isValueRanged() ? doc.getValueRange().isAutoMinor() : isDateAxis() ? doc.getAxisOption().isAutoMinor() : true;
    }

    /**
     * Is the cross of the axis auto
     */
    public final boolean isAutoCross() {
        AxisDoc doc = (AxisDoc) model;
        // For category axes, a cross point of 1 counts as auto; this branch needs a category range
        // to be present.
        return isValueRanged() ? doc.getValueRange().isAutoCross() : isDateAxis() ? doc.getAxisOption().isAutoCross() : doc.getCatSerRange().getCrossPoint() == 1 /*
                                                                                                                                                                   * auto(not_between_marks)
                                                                                                                                                                   */;
    }

    /**
     * Is the axis between categories
     */
    public final boolean isAxisBetweenCategories() {
        AxisDoc doc = (AxisDoc) model;

        return doc.getCatSerRange() != null ? doc.getCatSerRange().isCrossBetween() : false;
    }

    /**
     * Get the AXIS Type value
     * 
     * @return the axis type
     */
    public final byte getAxisType() {
        return (byte) ((AxisDoc) model).getAxisType();
    }

    /**
     * get the Axis has value range record Y:true N:false
     */
    public final boolean isValueRanged() {
        return ((AxisDoc) model).getValueRange() != null;
    }

    /**
     * get the Axis apply Log Scale? Y:true N:false
     */
    public final boolean isLogScaleUsed() {
        return isValueRanged() ? ((AxisDoc) model).getValueRange().isLogScaleUsed() : false;
    }

    /**
     * Gets a tick labels view of this node.
     * 
     * return a tick labels view of this node.
     */
    public final TickLabels getTickLabelsView() {
        return (TickLabels) getChild(indexTickLabelsView);
    }

    /**
     * Gets the major grid.
     * 
     * @return the major grid.
     */
    public final Grid getMajorGridView() {
        return (Grid) getChild(indexMajorGridView);
    }

    /**
     * Gets the minor grid.
     * 
     * @return the minor grid.
     */
    public final Grid getMinorGridView() {
        return (Grid) getChild(indexMinorGridView);
    }

    /** get walls and floor view if exists */
    public final Walls getWallsView() {
        return (Walls) getChild(indexWallFloorView);
    }

    public final short getFormatIndex() {
        short retValue = 0;
        IFMTRec ifmt = ((AxisDoc) model).getNumberFormat();
        retValue = ifmt != null ? ifmt.getNumberFormatIndex() : 0;

        // without own number format: category (0) or value (1) axis use the render view's format
        if (ifmt == null && getAxisType() == 0) retValue = ((AxisGroup) parent.parent).getRenderView(0).categoryFormatIndex;
        else if (ifmt == null && getAxisType() == 1) retValue = ((AxisGroup) parent.parent).getRenderView(0).valueFormatIndex;

        return retValue;
    }

    /**
     * default toString
     */
    public final String toString() {
        String result = "\n";
        result += "[ AxisView ]----------------------\n";
        result += "+ axis placement : " + axisPlacement + "\n";
        result += "+ axis length : " + getAxisLineView().getAxisPhysicalLength() + "\n";
        result += "+ axis min : " + min + "\n";
        result += "+ axis max : " + max + "\n";
        result += "+ axis major unit : " + majorUnit + "\n";
        result += "+ axis minor unit : " + minorUnit + "\n";
        result += "+ axis cross at : " + getCrossValue() + "\n";
        result += "--------------------------------------\n";
        return result;
    }

    /** is radar chart ? */
    public final boolean isRadarChart() {
        return ((ChartGroupDoc) ((AxisGroup) parent.parent).model).isRadarGroupChart();
    }

    /** is surface chart ? */
    public final boolean isSurfaceChart() {
        return ((ChartGroupDoc) ((AxisGroup) parent.parent).model).isSurfaceChart();
    }

    /**
     * Is showing axis line. Note : AxisNode of AxisGroup 2 is NOT show if 1 and
     * 2 of AxisGroups axis type is same and 1 and 2 of AxisGroups has same
     * axisPlacement.
     * 
     * @param inEntire
     *            is entire flag. if this is true, this method returns axis line
     *            visibility, otherwise returns tick label visibility.
     */
    public boolean isShowing(boolean inEntire) {
        boolean result = true;

        // the category axis of a radar chart is never shown
        if (isRadarChart() && getAxisType() == 0) {
            result = false;
        } else {
            AxisGroup group = (AxisGroup) parent.parent;
            // In the second axis group, an axis of the same type and placement as the first
            // group's is hidden so two axes are not drawn on top of each other.
            if (group.getAxisIndex() == 1) {
                Axis axisNode = ((Groups) group.parent).getGroupViewAt(0).getAxis(getAxisType());
                if (axisNode != null && axisNode.axisPlacement == axisPlacement) {
                    result = false;
                    return result;
                }
            }

            // The entire flag chooses between line visibility and tick visibility.
            AxisLineDoc ad = ((AxisDoc) model).getAxisLine();
            result = inEntire ? ad.isVisible() : ad.isDrawTick();
        }

        return result;
    }

    /**
     * Reset indexes all of children.
     */
    public final void resetAllIndex() {
        // Only the indexes are reset; children are not removed, so getChild with -1 must be
        // followed by loadChildren.
        indexWallFloorView = -1;
        indexMajorGridView = -1;
        indexMinorGridView = -1;
        indexAxisLineView = -1;
        indexTickLabelsView = -1;
    }

    /**
     * Get visible axis instance.
     * 
     * @param inAxis
     *            axis instance
     * @return visible axis instance.
     */
    public static Axis getVisibleAxis(Axis inAxis) {
        Axis result = inAxis;
        boolean check = inAxis.isShowing(true);
        if (check) {
            return result;
        }
        
        // Returns the hidden axis itself when there is a single group, no matching axis, or a
        // different direction.
        Groups groups = (Groups) inAxis.parent.parent.parent;
        if (groups.getChildCount() == 1) {
            return result;
        }

        short idx = ((AxisGroup) inAxis.parent.parent).getAxisIndex();
        AxisGroup group = idx == 0 ? groups.getGroupViewAt(1) : groups.getGroupViewAt(0);

        Axis otherAxis = group.getAxis(inAxis.getAxisType());
        if (otherAxis == null) {
            return result;
        } else if (inAxis.getAxisDirection() != otherAxis.getAxisDirection()) {
            return result;
        }

        boolean other = otherAxis.isShowing(true);
        // The other group's axis is used when it is showing, or when the hidden axis is in group
        // 1, because that axis was hidden only to avoid overlapping it.
        if (!other && idx != 1) {
            return result;
        }

        result = otherAxis;
        return result;
    }
}
