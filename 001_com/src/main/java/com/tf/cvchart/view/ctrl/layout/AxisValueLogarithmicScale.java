package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.view.ctrl.Axis;

/**
 * A logarithmic scaling algorithm for a value axis.
 * 
 */
public final class AxisValueLogarithmicScale extends AxisScaleManager {
    public AxisValueLogarithmicScale(Axis axisView) {
        super(axisView);
    }

    @Override
    protected final void loadFactors() {
        ValueRangeRec valueScaleRec = getAxisDoc().getValueRange();
        Axis axisView = m_axisView;

        axisView.min = valueScaleRec.getMinimum();
        axisView.max = valueScaleRec.getMaximum();
        axisView.majorUnit = valueScaleRec.getMajorIncrement();
        axisView.minorUnit = valueScaleRec.getMinorIncrement();
    }

    @Override
    protected final void calcAutoFactors() {
        Axis axisView = m_axisView;

        // The minimum is capped at 1 so the axis starts at exponent 0 or below; log10 maps
        // non-positive values to 0.
        double dataMin = log10(Math.min(getGroupMin(getDataType()), 1D));
        double dataMax = log10(getGroupMax(getDataType()));

        if (axisView.isAutoMin()) {
            axisView.min = dataMin;
        }

        if (axisView.isAutoMax()) {
            axisView.max = dataMax;
        }
        double min = log10(Math.min(getGroupMin(getDataType()), 1D));
        double max = log10(getGroupMax(getDataType()));

        if (axisView.isAutoMax() && axisView.isAutoMin()) {
            int min1 = (int) Math.floor(min);
            int max1 = (int) Math.ceil(max);

            axisView.min = min1;
            axisView.max = max1;
        } else if (axisView.isAutoMax()) {
            axisView.max = (int) Math.ceil(max);
        } else if (axisView.isAutoMin()) {
            axisView.min = (int) Math.floor(min);
        }

        int minInt = (int) axisView.min;
        int maxInt = (int) axisView.max;
        int exponent = 1;
        int interval = Math.abs(maxInt - minInt) / exponent;
        final int LIMIT_COUNT = 20;

        // Raises the unit, in exponents, until at most 20 intervals remain, e.g. 0..45 gives unit
        // 3 with 15 intervals.
        while (interval > LIMIT_COUNT) {
            interval = Math.abs(maxInt - minInt) / ++exponent;
        }

        // the major unit
        if (axisView.isAutoMajorUnit()) {
            axisView.majorUnit = exponent;
        }
        // the minor unit
        if (axisView.isAutoMinorUnit()) {
            axisView.minorUnit = axisView.majorUnit;
        }
    }

    /**
     * Does nothing; logarithmic units are not adjusted to a label count.
     */
    public final void fitMajorUnitCount(int defaultLabelCount) {
    }

    /**
     * Calculates the logical position of a point.
     * 
     * @param pt the point to calculate.
     * @return the value indicating the logical position of the point.
     */
    @Override
    public final double getLogicalPosition(double pt) {
        // Non-positive points are plotted as 1, and values are clamped to the axis so the result
        // stays within 0..1.
        double logV = log10(pt <= 0 ? 1 : pt);
        double max = m_axisView.max;
        double min = m_axisView.min;

        logV = (logV > max) ? max : logV;
        logV = (logV < min) ? min : logV;

        // Equal min and max would make this ratio infinite, so it is 0 then.
        double ratio = (max == min) ? 0 : 1.0 / (max - min);
        double relativePos = Math.abs(logV - min) * ratio;

        return m_axisView.isReversePlotOrder() ? 1 - relativePos : relativePos;
    }

    private static double log10(double val) {
        val = (val <= 0) ? 1 : val;

        return CVDocChartMathUtils.log10(val);
    }
}
