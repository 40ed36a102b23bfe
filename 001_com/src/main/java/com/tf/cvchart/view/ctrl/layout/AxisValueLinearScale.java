/*
 * Computes the minimum, maximum and major and minor tick units of a linear value axis, storing
 * them in the Axis fields min, max, majorUnit and minorUnit. loadFactors reads the stored values
 * from the axis record, and calcAutoFactors computes the ones flagged automatic from the axis
 * group's data range. calcAutoFactors picks a major unit of 1, 2 or 5 times a power of ten, then
 * calls calcAutoAxisMinMax to snap the ends onto multiples of that unit with a margin. It then
 * calls fitMajorUnitCount, which steps the unit through the 1-2-5 sequence and re-snaps the ends
 * until the label count fits a target. Chart kind (scatter, stacked, percent, radar, bubble,
 * surface, 3D) decides the margins and whether zero is pulled into the range.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;

/**
 * A linear scale algorithm for a value axis.
 * 
 */
public final class AxisValueLinearScale extends AxisScaleManager {
    // 3차원 아닌 경우에 최소값은 majorUnit * 5%, 최대값은 (최대값 - 최소값) * 5% 여유를 줌.
    private float adjFactorMajor;

    /**
     * Only the first chart group of the root decides between the 5% margin and none.
     */
    public AxisValueLinearScale(Axis axisView) {
        super(axisView);
        
        if (getAxisDoc().getRoot().getChartGroupAt(0).is3DChartGroup() == false) {
            adjFactorMajor = 0.05f;
        } else {
            adjFactorMajor = 0.0f;
        }
    }

    /**
     * Only acts when both units are automatic and the target is positive; each step changes
     * majorUnit and recomputes min and max, so the label count is re-measured after every step.
     */
    public final void fitMajorUnitCount(int defaultLabelCount) {
        Axis axisView = m_axisView;

        if (axisView.isAutoMajorUnit() == false || axisView.isAutoMinorUnit() == false) {
            return;
        }
        
        if (defaultLabelCount <= 0) {
            return;
        }
        
        // 현재 주 단위 기준의 레이블 개수
        double labelCount = axisView.getAxisRange() / axisView.majorUnit;
        // Targets above 10 are capped, so a request for 12 labels behaves like a request for 10.
        defaultLabelCount = (defaultLabelCount > 10) ? 10 : defaultLabelCount;
        
        // Too many labels: coarsen the unit (1 to 2 to 5 to 10) until the count is at or below the
        // target.
        if (labelCount > defaultLabelCount) {
            
            while(labelCount > defaultLabelCount) {
                
                axisView.majorUnit = adjustMajorUnit(axisView.majorUnit, true);
                
                if (axisView.isAutoMinorUnit()) {
                    // The early return guarantees the minor unit is automatic here, so it is kept
                    // at one fifth of the major unit.
                    axisView.minorUnit = axisView.majorUnit / 5.0;
                }
                
                calcAutoAxisMinMax(axisView);
                labelCount = axisView.getAxisRange() / axisView.majorUnit;
            }
            
        } else {
            // Too few labels: refine the unit (2 to 1 to 0.5, 5 to 2) until the count reaches the
            // target.
            while(labelCount < defaultLabelCount) {
                
                axisView.majorUnit = adjustMajorUnit(axisView.majorUnit, false);
                
                if (axisView.isAutoMinorUnit()) {
                    axisView.minorUnit = axisView.majorUnit / 5.0;
                }
                
                calcAutoAxisMinMax(axisView);
                labelCount = axisView.getAxisRange() / axisView.majorUnit;
            }
            // The last refinement can overshoot, so one coarsening step is taken back; with a
            // range of 100 and target 8, unit 20 gives 5 labels, unit 10 gives 10, and 10 exceeds
            // 8, so the unit returns to 20.
            if ((axisView.getAxisRange() / axisView.majorUnit) > defaultLabelCount) {
                
                    axisView.majorUnit = adjustMajorUnit(axisView.majorUnit, true);
                    
                    if (axisView.isAutoMinorUnit()) {
                        axisView.minorUnit = axisView.majorUnit / 5.0;
                    }
                    
                    calcAutoAxisMinMax(axisView);
            }
        }

    }

    /**
     * Copies the stored minimum, maximum and both increments unchanged; calcAutoFactors overwrites
     * only the automatic ones.
     */
    @Override
    protected final void loadFactors() {
        ValueRangeRec valueScaleRec = getAxisDoc().getValueRange();
        Axis axisView = m_axisView;

        axisView.min = valueScaleRec.getMinimum();
        axisView.max = valueScaleRec.getMaximum();
        axisView.majorUnit = valueScaleRec.getMajorIncrement();
        axisView.minorUnit = valueScaleRec.getMinorIncrement();
    }

    /**
     * Derives the automatic bounds first, because the major unit for non-surface charts comes from
     * the resulting axis range, then snaps the bounds and fits the label count.
     */
    @Override
    protected final void calcAutoFactors() {
        Axis axisView = m_axisView;
        boolean bScatter = isScatter(axisView);
        
        double groupMin = getGroupMin(getDataType());
        double groupMax = getGroupMax(getDataType());
        
        // 최소값과 최대값이 같으면 범위를 보정한다.
        if (groupMin == groupMax) {
            // Both zero gives 0..1; a single negative value v gives v..0 and a single positive
            // value v gives 0..v, so the range is never empty.
            if (groupMin == 0) {
                groupMax = 1;
            } else if (groupMin < 0) {
                groupMax = 0;
            } else if (groupMin > 0) {
                groupMin = 0;
            }
        }
        
        // A fixed bound replaces the data bound before the search, so the margin and
        // zero-inclusion rules see what the axis will show.
        double dataMin = findDataMin(axisView.isAutoMin() ? groupMin : axisView.min,
                                    axisView.isAutoMax() ? groupMax : axisView.max, bScatter);
        double dataMax = findDataMax(dataMin,
                axisView.isAutoMax() ? groupMax : axisView.max, bScatter);

        if (axisView.isAutoMin()) {
            axisView.min = dataMin;
        }

        if (axisView.isAutoMax()) {
            axisView.max = dataMax;
        }
        
        // Surface charts size the unit from the raw group values into about six steps and fit 8
        // labels; other charts use a tenth of the axis range and fit 10.
        if(axisView.isSurfaceChart()) {

            if(axisView.isAutoMajorUnit()) {
            
                if(axisView.isAutoMinorUnit()) {
                
                    double min = getGroupMin(getDataType());
                    double max = getGroupMax(getDataType());
                    
                    double temp = 0.166666667f; 
                    // The range counts as wide when it exceeds about a sixth of the maximum's
                    // magnitude, or when the data is a single value.
                    boolean chLabel = (Math.abs (max - min) > Math.abs(temp * max)) || min == max;
                    double initMajorUnit = 0.0f;
                    if (!chLabel) {
                        // Narrow data, e.g. 100..110 (10 is not above 16.67), is split into six
                        // steps of its own span, about 1.67.
                        initMajorUnit = Math.abs(max - min) / 6.0f;
                    } else {
                        if ((max == 0) && (min == 0)) {
                            initMajorUnit = 0.2;
                        } else {
                            // Wide all-positive data is measured from zero, wide all-negative data
                            // from zero down to the minimum, and mixed-sign data across its span.
                            if (min > 0) {
                                initMajorUnit = max / 6.0f;
                            } else if (max < 0) {
                                initMajorUnit = -min / 6.0f;
                            } else {
                                initMajorUnit = Math.abs(max - min) / 6.0f;
                            }
                        }
                    }
                    
                    // Rounds initMajorUnit up to the next 1, 2 or 5 times a power of ten: 13 gives
                    // exp 1 and then 20; 0.3 gives exp -1 and then 0.5.
                    int exp = (int) Math.floor(CVDocChartMathUtils.log10(initMajorUnit));
                    double expVal = Math.pow(10, exp);
                    double majorIncr = 1.0f * expVal;
            
                    // A value that is already an exact power of ten skips the loop and is used as
                    // is; if 5 times the decade is still too small, the next decade is tried.
                    while (majorIncr < initMajorUnit) {
            
                        if (1.0f * expVal >= initMajorUnit) {
                            majorIncr = 1.0f * expVal;
                            break;
                        }
            
                        if (2.0f * expVal >= initMajorUnit) {
                            majorIncr = 2.0f * expVal;
                            break;
                        }
            
                        if (5.0f * expVal >= initMajorUnit) {
                            majorIncr = 5.0f * expVal;
                            break;
                        }
            
                        ++ exp;
                        expVal =  Math.pow(10, exp);
                    }
                    
                    axisView.majorUnit = majorIncr;
            
                } else {
                    // A fixed minor unit with an automatic major unit makes both equal.
                    axisView.majorUnit = axisView.minorUnit;
                }
            
            }
        
            if (axisView.isAutoMinorUnit()) {
                axisView.minorUnit = axisView.majorUnit / 5.0f;
            }
            
            calcAutoAxisMinMax(axisView);
            fitMajorUnitCount(8);
            
        } else {

            // Read after the automatic bounds were stored, so an axis of 0..50 gives an initial
            // unit of 5, already in the 1-2-5 sequence.
            double dataRange = Math.abs(axisView.max - axisView.min);
        
            if (axisView.isAutoMajorUnit()) {
    
                if (axisView.isAutoMinorUnit()) {
                    double initMajorUnit = dataRange / 10.0f;
                    
                    int exp = (int) Math.floor(CVDocChartMathUtils.log10(initMajorUnit));
                    double expVal = Math.pow(10, exp);
                    double majorIncr = 1.0f * expVal;
            
                    while (majorIncr < initMajorUnit) {
            
                        if (1.0f * expVal >= initMajorUnit) {
                            majorIncr = 1.0f * expVal;
                            break;
                        }
            
                        if (2.0f * expVal >= initMajorUnit) {
                            majorIncr = 2.0f * expVal;
                            break;
                        }
            
                        if (5.0f * expVal >= initMajorUnit) {
                            majorIncr = 5.0f * expVal;
                            break;
                        }
            
                        ++ exp;
                        expVal = Math.pow(10, exp);
                    }
                    
                    axisView.majorUnit = majorIncr;
            
                } else {
                    axisView.majorUnit = axisView.minorUnit;
                }
            
            }
    
            if (axisView.isAutoMinorUnit()) {
                axisView.minorUnit = axisView.majorUnit / 5.0f;
            }
            
            calcAutoAxisMinMax(axisView);
            fitMajorUnitCount(10);
        }
    }

    /**
     * True when the snapped axis minimum leaves less room below the data than the rule for this
     * sign case asks for; radar, bubble, surface, stacked and percent charts, and an axis minimum
     * of 0, are never adjusted.
     */
    private boolean isNeedToAdjustMin(Axis axisView, double cMin, double cMax) {
        if (isRadar(axisView) || isBubble(axisView) || axisView.isSurfaceChart()) {
            return false;
        } else {
            if (axisView.min == 0) {
                return false;
            } else {
                if (isStacked(axisView) || isPercent(axisView)) {
                    return false;
                }
            }
        }
        
        // The parameters are locals, so substituting fixed axis bounds affects only this check.
        if (axisView.isAutoMin() == false) {
            cMin = axisView.min;
        }

        if (axisView.isAutoMax() == false) {
            cMax = axisView.max;
        }
        
        double baseCMin = axisView.min;
        boolean bScatter = isScatter(axisView);
        double calMin = 0.0f;
        
        Axis m_axisView = this.m_axisView;
        double temp = 0.166666667f; 
        // For a wide range, positive data with an automatic minimum is measured from zero, and
        // otherwise negative data with an automatic maximum is measured to zero.
        if (Math.abs (temp * cMax) < Math.abs (cMax - cMin)) {
            if ((cMin > 0) && (m_axisView.isAutoMin() == true)) {
                cMin = 0.0f;
            } else if ((cMax < 0) && (m_axisView.isAutoMax() == true)) {
                cMax = 0.0f;
            }
        } else {
            // cMin, cMax는 처음값이다.
        }
        
        if (cMin < 0) {
            if (cMax < 0) {
                // Mirrors the positive case: scatter gives cMin minus 5% of the range, other
                // charts cMin minus half the range.
                calMin = -calcMinForPostivieToPositive(-cMin, -cMax, bScatter);
            } else if (cMax == 0) {
                calMin = -calcMaxForZeroBase(-cMin);
            } else {
                double dataRange = cMax - cMin;
                // Reduces to cMin minus adjFactorMajor times the range; for -10..40 it gives
                // -12.5, so a snapped minimum of -10 is lowered by one unit.
                calMin = -(dataRange + adjFactorMajor * dataRange - cMax);
            }
        } else if (cMin == 0) {
            calMin = 0.0f;
        } else {
            calMin = calcMinForPostivieToPositive(cMin, cMax, bScatter);
        }
        
        // Compares the snapped minimum read before the substitutions, since axisView.min is never
        // changed here.
        if (baseCMin > calMin) {
            return true;
        }
        
        return false;
    }

    /**
     * Counterpart of the minimum check for the top end; stacked, percent, radar, bubble and
     * surface charts and an axis maximum of 0 are never extended.
     */
    private boolean isNeedToAdjustMax(Axis axisView, double cMin, double cMax) {
        if (isStacked(axisView) || isPercent(axisView) || isRadar(axisView) || isBubble(axisView)) {
            return false;
        } else {
            if (axisView.isSurfaceChart()) {
                return false;
            }
            
            if (axisView.max == 0) {
                return false;
            }
        }
        
        if (axisView.isAutoMin() == false) {
            cMin = axisView.min;
        }

        if (axisView.isAutoMax() == false) {
            cMax = axisView.max;
        }
        
        double baseCMax = axisView.max;
        boolean bScatter = isScatter(axisView);
        double calMax = 0.0f;
        Axis m_axisView = this.m_axisView;
        double temp = 0.166666667f; 
        if (Math.abs (temp * cMax) < Math.abs (cMax - cMin)) {
            if ((cMin > 0) && (m_axisView.isAutoMin() == true)) {
                cMin = 0.0f;
            } else if ((cMax < 0) && (m_axisView.isAutoMax() == true)) {
                cMax = 0.0f;
            }
        } else {
            // cMin, cMax는 처음값이다.
        }
        
        if (cMin < 0) {
            if (cMax < 0) {
                // Mirrors the positive case, giving cMax plus a twentieth of the range.
                calMax = -calcMaxForPositiveToPositive(-cMin, -cMax);
            } else if (cMax == 0) {
                calMax = 0.0f;
            } else {
                double dataRange = cMax - cMin;
                calMax = cMin+ dataRange + dataRange * adjFactorMajor;
            }
        } else if (cMin == 0) {
            // Zero-based data wants the maximum plus the margin factor: 0..48 gives 50.4, so a
            // snapped maximum of 50 is raised by one unit.
            calMax = calcMaxForZeroBase(cMax);
        } else {
            calMax = calcMaxForPositiveToPositive(cMin, cMax);
        }

        if (baseCMax < calMax) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Scales the maximum by 1 plus adjFactorMajor, so 3D charts get no headroom here.
     */
    private double calcMaxForZeroBase(double max) {
        return max + max * adjFactorMajor;
    }
    
    /**
     * Gives the maximum plus a twentieth of the range whatever the chart kind.
     */
    private static double calcMaxForPositiveToPositive(double min, double max) {
        double dataRange = max - min;
        return dataRange + dataRange / 20.0f + min;
    }

    /**
     * Gives min minus a twentieth of the range for scatter charts and min minus half the range
     * otherwise.
     */
    private static double calcMinForPostivieToPositive(double min, double max, boolean bScatter) {
        double dataRange = max - min;
        return bScatter ? max - (dataRange + dataRange / 20.0f) : max - (dataRange + dataRange / 2.0f);
    }
    
    /**
     * Each chart-kind test goes two parent levels up to the AxisGroup and asks only its first
     * render view.
     */
    private static boolean isBubble(Axis axisView) {
        AxisGroup parent = (AxisGroup)axisView.parent.parent;
        return parent.getRenderView(0).getChartFormatDoc().isBubbleChart();
    }
    
    private static boolean isScatter(Axis axisView) {
        AxisGroup parent = (AxisGroup)axisView.parent.parent;
        return parent.getRenderView(0).getChartFormatDoc().isScatterChart();
    }

    private static boolean isStacked(Axis axisView) {
        AxisGroup parent = (AxisGroup)axisView.parent.parent;
        return parent.getRenderView(0).isStacked();
    }
    
    private static boolean isPercent(Axis axisView) {
        AxisGroup parent = (AxisGroup)axisView.parent.parent;
        return parent.getRenderView(0).getChartFormatDoc().isPercentChart();
    }

    private static boolean isRadar(Axis axisView) {
        AxisGroup parent = (AxisGroup)axisView.parent.parent;
        return parent.getRenderView(0).getChartFormatDoc().isRadarGroupChart();
    }
    
    /**
     * Tight data (range at most about a sixth of |max|) keeps its own minimum for scatter and
     * drops half the range below it otherwise; wider data is stretched down to include zero. For
     * 100..110, non-scatter gives 95.
     */
    private static double findDataMin(double min, double max, boolean isScatter) {
        double temp = 0.166666667f;

        double dataRange = Math.abs(min - max);
        if (dataRange <= Math.abs(temp * max)) {
            if (isScatter) {
                return min;
            } else {
                return min - dataRange * 0.5 ;
            }
        } else {
            return Math.min(min, 0.0);
        }
    }
    
    /**
     * Takes the already chosen minimum, so for 95..110 the gap 15 is within 15.83 and 110 is kept;
     * wider gaps stretch a negative maximum up to zero.
     */
    private static double findDataMax(double dataMin, double max, boolean isScatter) {
        if (Math.abs(dataMin - max) <= Math.abs(0.166666667f * dataMin)) {
            if (isScatter) {
                return max;
            } else {
                return max;
            }
        } else {
            return Math.max(max, 0.0f);
        }
    }

    /**
     * Recomputes the data bounds, then places the automatic ends on multiples of the major unit,
     * anchored at zero when both are automatic and at the fixed end otherwise; a unit is added
     * when the adjust checks find the margin too thin. With both ends fixed, nothing changes.
     */
    private void calcAutoAxisMinMax(Axis axisView) {
        boolean bScatter = isScatter(axisView);
        
        double groupMin = getGroupMin(getDataType());
        double groupMax = getGroupMax(getDataType());
        
        // 최소값과 최대값이 같으면 범위를 보정한다.
        if (groupMin == groupMax) {
            if (groupMin == 0) {
                groupMax = 1;
            } else if (groupMin < 0) {
                groupMax = 0;
            } else if (groupMin > 0) {
                groupMin = 0;
            }
        }
        
        double dataMin = findDataMin(axisView.isAutoMin() ? groupMin : axisView.min,
                                    axisView.isAutoMax() ? groupMax : axisView.max, bScatter);
        double dataMax = findDataMax(dataMin,
                (axisView.isAutoMax()) ? groupMax : axisView.max, bScatter);

        double min = axisView.min;
        double max = axisView.max;
        double majorUnit = axisView.majorUnit;

        if (axisView.isAutoMax() == true && axisView.isAutoMin() == true) {

            // Floor for the minimum and ceiling for the maximum, so the data always lies within
            // the snapped bounds.
            dataMin = findMultipleNumber(dataMin, majorUnit, true);
            dataMax = findMultipleNumber(dataMax, majorUnit, false);

            axisView.min = dataMin;
            axisView.max = dataMax;

            // 축 길이 조정이 필요한지 판단.
            if (isNeedToAdjustMax(axisView, groupMin, groupMax)) {
                axisView.max = dataMax + majorUnit;
            }

            // 축 길이 조정이 필요한지 판단.
            if (isNeedToAdjustMin(axisView, groupMin, groupMax)) {
                axisView.min = dataMin - majorUnit;
            }

        } else if (axisView.isAutoMax()) {

            // Counts whole units from the fixed minimum to the data maximum, adding one if that
            // falls short: min 3, dataMax 20, unit 5 gives 3 units, reaching 18 < 20, so 4 units
            // and max 23.
            int value = (int) (Math.abs(min - dataMax) / majorUnit);

            dataMax = min + ((value * majorUnit + min < dataMax) ? value + 1 : value) * majorUnit;
            double savedMax = dataMax;
            axisView.max = dataMax;

            // 축 길이 조정이 필요한지 판단.
            if (isNeedToAdjustMax(axisView, groupMin, groupMax)) {
                axisView.max = savedMax + majorUnit;
            }

        } else if (axisView.isAutoMin()) {

            // Same counting from the fixed maximum downward: max 100, dataMin 12, unit 25 gives 3
            // units, reaching 25 > 12, so 4 units and min 0.
            int value = (int) (Math.abs(max - dataMin) / majorUnit);

            dataMin = max - ((max - value * majorUnit > dataMin) ? value + 1 : value) * majorUnit;
            double savedMin = dataMin;
            axisView.min = dataMin;

            // 축 길이 조정이 필요한지 판단.
            if (isNeedToAdjustMin(axisView, groupMin, groupMax)) {
                axisView.min = savedMin - majorUnit;
            }
        }

    }

    /**
     * Moves one step along the 1-2-5 sequence, up when bForm is true and down otherwise; a leading
     * digit other than 1, 2 or 5 returns 0.
     */
    private static double adjustMajorUnit(double majorUnit, boolean bForm) {
        final double EPSILON = 0.000000005;
        double rVal;
        // The small epsilon keeps an exact power of ten whose logarithm rounds just below an
        // integer, such as 1000, in its own decade.
        int exp = (int) Math.floor(CVDocChartMathUtils.log10(majorUnit) + EPSILON);
        double expVal = Math.pow(10, exp);

        // Leading digit of the unit: 500 gives exp 2 and digit 5, so upward gives 1000 and
        // downward gives 200.
        double majorIncr = (int) Math.floor(majorUnit / expVal);

        if (bForm) {
            if (majorIncr == 1.0) {
                rVal = 2.0 * expVal;
            } else if (majorIncr == 2.0) {
                rVal = 5.0 * expVal;
            } else if (majorIncr == 5.0) {
                rVal = Math.pow(10, exp + 1);
            } else {
                return 0.0;
            }
        } else {
            if (majorIncr == 1.0) {
                // A step down from 1 crosses into the lower decade: 1 becomes 0.5 and 10 becomes
                // 5.
                rVal = 5.0 * Math.pow(10, exp - 1);
            } else if (majorIncr == 5.0) {
                rVal = 2.0 * expVal;
            } else if (majorIncr == 2.0) {
                rVal = 1.0 * expVal;
            } else {
                return 0.0;
            }
        }

        return rVal;
    }
    
    /**
     * 숫자를 단위의 배수로 내림 또는 올림한 값을 반환한다.
     * @param data 숫자
     * @param defaultIncrement 숫자의 단위
     * @param bAxisMin 축 최소값을 계산하는 상황이면 true, 최대값이면  false
     * @return 단위의 배수로 조정된 값
     */
    private static double findMultipleNumber(double data, double defaultIncrement, boolean bAxisMin) {
        // Example: -13 with increment 5 gives -2.6, floored to -3 for -15; 48 gives 9.6, ceiled to
        // 10 for 50.
        double nV = data / defaultIncrement;
        nV = bAxisMin ? Math.floor(nV) : Math.ceil(nV);
        return nV * defaultIncrement;
    }
}
