package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.GridView;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The major or minor grid lines of an axis. The parent is the {@link Axis}.
 * <p>
 * {@link #gridPoints} holds the points in the coordinates of the axis: in 2D charts row 0 and
 * row 1 are the two ends of each line, in 3D charts a line runs from row 0 over row 1 (the corner
 * of the walls) to row 2, and in radar charts row 0 holds the point on the value axis from which
 * the polygon is drawn.
 */
public final class Grid extends AbstractNode {

    /** true for the major grid, false for the minor grid. */
    public boolean isMajor;

    /** the points of the grid lines, null when nothing is to be drawn. */
    public Point2D[][] gridPoints;

    public Grid(Node model, AbstractNode parent) {
        super(model, parent);
        painter = new GridView(this);
    }

    /**
     * @return the axis line document of this grid, null if the axis has no such grid.
     */
    private AxisLineDoc getGridLineDoc() {
        AxisDoc doc = (AxisDoc) model;
        return isMajor ? doc.getMajorLine() : doc.getMinorLine();
    }

    /**
     * The grid shows when the axis has a visible grid line for it (an axis read without one has
     * an invisible default). The category grid of a radar chart has no lines of its own.
     */
    public final boolean isShowing() {
        Axis axis = (Axis) parent;
        if (axis.isRadarChart() && axis.getAxisType() == 0) {
            return false;
        }
        return getGridLineDoc() != null && getGridLineDoc().isVisible();
    }

    public final LineFormatRec getLineFormat() {
        AxisLineDoc lineDoc = getGridLineDoc();
        return lineDoc == null ? null : lineDoc.getLineFormat();
    }

    private AxisGroup getGroupView() {
        return (AxisGroup) parent.parent.parent;
    }

    /**
     * Calculates {@link #gridPoints} from the scale of the axis. Must be called after the axes
     * are placed and scaled.
     */
    public final void calcGridPosition() {
        // Cleared first so that a hidden grid, or one with no values, leaves no lines from an
        // earlier layout to draw.
        gridPoints = null;
        if (!isShowing()) {
            return;
        }

        Axis axis = (Axis) parent;
        AxisGroup group = getGroupView();
        CoordinatesSystem cs = group.coordinatesSystem;
        ArrayList<Double> values = getGridValues(axis);
        int count = values.size();
        if (count == 0) {
            return;
        }

        if (axis.isRadarChart()) {
            Point2D[][] points = new Point2D[1][count];
            for (int i = 0; i < count; i++) {
                // Every radar value is taken on the first category spoke at full radius. Like all
                // grid points, it is stored relative to the axis origin (axis.x, axis.y).
                Point2D p = cs.convertPhysicalPoint(cs.getLogicalPosition(1.0, 0.0, values.get(i), false, false));
                points[0][i] = new Point2D.Double(p.getX() - axis.x, p.getY() - axis.y);
            }
            gridPoints = points;
        } else if (group.is3DChartExceptPie()) {
            Point2D[][] points = new Point2D[3][count];
            for (int i = 0; i < count; i++) {
                PlotPoint[] lps = getLogicalPoints3D(cs, group, axis.getAxisType(), values.get(i));
                for (int j = 0; j < 3; j++) {
                    Point2D p = cs.convertPhysicalPoint(lps[j]);
                    points[j][i] = new Point2D.Double(p.getX() - axis.x, p.getY() - axis.y);
                }
            }
            gridPoints = points;
        } else {
            AbstractNode plotArea = group.getPlotArea();
            Point2D[][] points = new Point2D[2][count];
            byte type = axis.getAxisType();
            for (int i = 0; i < count; i++) {
                double v = values.get(i);
                // Type 0 moves the first logical coordinate and type 2 the second. Any other type
                // moves the third. The coordinates that are not moved are held at 1.0.
                PlotPoint lp = type == 0 ? cs.getLogicalPosition(v, 1.0, 0.0, false, false)
                        : type == 2 ? cs.getLogicalPosition(1.0, v, 0.0, false, false)
                        : cs.getLogicalPosition(1.0, 1.0, v, false, false);
                Point2D p = cs.convertPhysicalPoint(lp);
                if (axis.getAxisDirection() == 0) {
                    // a horizontal axis has vertical lines over the plot area's height
                    points[0][i] = new Point2D.Double(p.getX() - axis.x, -axis.y);
                    points[1][i] = new Point2D.Double(p.getX() - axis.x, plotArea.height - axis.y);
                } else {
                    points[0][i] = new Point2D.Double(-axis.x, p.getY() - axis.y);
                    points[1][i] = new Point2D.Double(plotArea.width - axis.x, p.getY() - axis.y);
                }
            }
            gridPoints = points;
        }
    }

    /**
     * The values where grid lines are drawn, stepping through the axis scale as the tick marks do.
     */
    private ArrayList<Double> getGridValues(Axis axis) {
        ArrayList<Double> values = new ArrayList<Double>();

        if (axis.isLogScaleUsed()) {
            // min, max and the units are exponents of ten
            int minimum = (int) axis.min;
            int maximum = (int) axis.max;
            int unit = (int) (isMajor ? axis.majorUnit : axis.minorUnit);
            // A unit of zero or less would never advance the loops, so it is forced to 1.
            if (unit <= 0) {
                unit = 1;
            }
            if (isMajor) {
                for (int i = minimum; i <= maximum; i += unit) {
                    values.add(Math.pow(10, i));
                }
            } else {
                // The minor lines are 1..9 times each power, and they stop at 10^max. The check
                // runs before the value is set, so min 0 and max 1 give 1, 2, ..., 9, 10.
                double value = 0.0;
                double top = Math.pow(10, maximum);
                for (int i = minimum; i <= maximum; i += unit) {
                    for (int j = 1; j < 10 && value < top; j++) {
                        value = j * Math.pow(10, i);
                        values.add(value);
                    }
                }
            }
        } else if (axis.isDateAxis()) {
            addDateValues(axis, values, (int) (isMajor ? axis.majorUnit : axis.minorUnit),
                    isMajor ? axis.unitsOfMajor : axis.unitsOfMinor);
        } else {
            double unit = isMajor ? axis.majorUnit : axis.minorUnit;
            // A category axis that is not value ranged ignores the major and minor units.
            if (axis.getAxisType() == 0 && !axis.isValueRanged()) {
                // a category axis steps by its tick frequency, the minor grid by half of it
                unit = axis.tickFrequency;
                if (!isMajor) {
                    unit /= 2.0;
                }
            }
            // A unit of zero or less never reaches the end, so no values are returned and
            // calcGridPosition leaves gridPoints null.
            if (unit <= 0) {
                return values;
            }
            // the tolerance keeps the last line at max despite floating point steps
            double end = axis.max + unit * 1e-9;
            // Each value is computed as min + i * unit rather than by adding the unit again, so
            // the rounding errors do not build up.
            for (int i = 0; axis.min + i * unit <= end; i++) {
                values.add(axis.min + i * unit);
            }
        }
        return values;
    }

    /**
     * Steps from the axis minimum to its maximum in days (0), months (1) or years (2), counting
     * in the base unit of the axis.
     */
    private void addDateValues(Axis axis, ArrayList<Double> values, int unit, short unitsOf) {
        // A zero or negative unit would loop forever, so no values are added.
        if (unit <= 0) {
            return;
        }
        // Serial numbers differ between the 1900 and 1904 date systems, so the conversions must
        // use the document's system.
        boolean is1904Date = getRootView().is1904Date();
        double minimum = axis.min;
        try {
            Calendar calendar = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, minimum);
            while (minimum <= axis.max) {
                values.add(minimum);
                // This is taken before the calendar moves, so that the difference below is the
                // number of days the step spans.
                double serialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, calendar);
                if (unitsOf == 0) {
                    minimum += unit;
                    calendar.add(Calendar.DAY_OF_MONTH, unit);
                } else {
                    calendar.add(unitsOf == 1 ? Calendar.MONTH : Calendar.YEAR, unit);
                    double newSerialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, calendar);
                    // The values are in the axis base unit. With days as the base, one month from
                    // January 1 adds 31. With months as the base, a year adds 12. With years as
                    // the base, a month adds 1/12.
                    switch (axis.unitsOfBase) {
                    case 0:
                        minimum += newSerialNum - serialNum;
                        break;
                    case 1:
                        minimum += unitsOf == 1 ? unit : unit * 12;
                        break;
                    default:
                        minimum += unitsOf == 1 ? unit / 12.0 : unit;
                        break;
                    }
                }
            }
        } catch (SerialNumberConversionException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * The three logical points of a 3D grid line: from the front edge to the back corner of the
     * walls and on to the other front edge.
     */
    private static PlotPoint[] getLogicalPoints3D(CoordinatesSystem cs, AxisGroup group, byte axisType, double value) {
        Axis axis0 = group.getAxis((byte) 0);
        Axis axis1 = group.getAxis((byte) 1);
        Axis axis2 = group.getAxis((byte) 2);
        // Index 0 tells which end of the category axis is at the front, and index 1 does the same
        // for the series axis.
        boolean[] front = cs.m_drawingCube.getAxisVerticalPos();

        double cFront = getAxisValue(axis0, front[0]);
        double cBack = getAxisValue(axis0, !front[0]);
        double sFront = getAxisValue(axis2, front[1]);
        double sBack = getAxisValue(axis2, !front[1]);
        // On a reversed value axis, the floor is at max and the top is at min.
        double vMin = axis1.isReversePlotOrder() ? axis1.max : axis1.min;
        double vMax = axis1.isReversePlotOrder() ? axis1.min : axis1.max;
        // On a log axis, min and max are exponents of ten, while the logical positions take plain
        // values, as getGridValues adds.
        if (axis1.isLogScaleUsed()) {
            vMin = Math.pow(10, vMin);
            vMax = Math.pow(10, vMax);
        }

        PlotPoint[] points = new PlotPoint[3];
        switch (axisType) {
        case 0:
            // floor, then the back wall
            points[0] = cs.getLogicalPosition(value, sFront, vMin, false, false);
            points[1] = cs.getLogicalPosition(value, sBack, vMin, false, false);
            points[2] = cs.getLogicalPosition(value, sBack, vMax, false, false);
            break;
        case 2:
            // floor, then the side wall
            points[0] = cs.getLogicalPosition(cFront, value, vMin, false, false);
            points[1] = cs.getLogicalPosition(cBack, value, vMin, false, false);
            points[2] = cs.getLogicalPosition(cBack, value, vMax, false, false);
            break;
        default:
            // side wall, then the back wall
            points[0] = cs.getLogicalPosition(cFront, sBack, value, false, false);
            points[1] = cs.getLogicalPosition(cBack, sBack, value, false, false);
            points[2] = cs.getLogicalPosition(cBack, sFront, value, false, false);
            break;
        }
        return points;
    }

    /**
     * @return max or min of the axis (which one is the origin flips with reversed order); for a
     *         missing axis the sentinel the coordinates system takes for the back or front face.
     */
    private static double getAxisValue(Axis axis, boolean bOrigin) {
        if (axis == null) {
            return bOrigin ? 9999. : -9999.;
        }
        // Without reversed order, the origin side is max and the other side is min. Reversed order
        // swaps them.
        return (axis.isReversePlotOrder() ^ bOrigin) ? axis.max : axis.min;
    }
}
