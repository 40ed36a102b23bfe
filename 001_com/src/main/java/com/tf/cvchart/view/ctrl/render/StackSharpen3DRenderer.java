package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public class StackSharpen3DRenderer extends Stack3DRenderer {
    public StackSharpen3DRenderer(GroupOfElements elements) {
        super(elements);
    }

    @Override
    protected final void initVertexArray(int seriesIndex, int categoryIndex) {
        // 뾰족한 모양의 타입에 따라 꼭지점 수를 정한다.
        if (getTopBottomSharpenShapeType(seriesIndex, categoryIndex) == 1) {
            // A value of 1 gives a single apex vertex at TOP_VERTEX_INDEX; any other type keeps
            // two rings of TOP_VERTEX_INDEX vertices, with the top ring pulled inward.
            m_vertexArray[seriesIndex][categoryIndex] = new VertexArray(TOP_VERTEX_INDEX + 1);
        } else {
            m_vertexArray[seriesIndex][categoryIndex] = new VertexArray(TOP_VERTEX_INDEX * 2);
        }
    }

    /**
     * Returns half of the width that the top face shrinks by, so the shrink can be split evenly
     * between both sides. A log value axis takes the log10 variant.
     */
    protected final double getTopWidthMovement(int seriesIndex, int categoryIndex) {
        if (getGroupView().getAxis((byte) 1).isLogScaleUsed()) {
            return getTopPointMovementLOG(seriesIndex, categoryIndex, true);
        } else {
            return getTopPointMovement(seriesIndex, categoryIndex, true);
        }
    }

    protected final double getTopDepthMovement(int seriesIndex, int categoryIndex) {
        if (getGroupView().getAxis((byte) 1).isLogScaleUsed()) {
            return getTopPointMovementLOG(seriesIndex, categoryIndex, false);
        } else {
            return getTopPointMovement(seriesIndex, categoryIndex, false);
        }
    }

    /**
     * Shrink = element size * (unfilled height / full stack height) / 2. For example, width 10,
     * category max 100 and value 60 give 10*40/100/2 = 2.
     */
    private double getTopPointMovement(int seriesIndex, int categoryIndex, boolean isWidth) {
        // 일단 elementWidth로 값을 처리하고, 후에 반을 나눈다.
        double elementWidth = isWidth ? getElementLogicalWidth() : getElementLogicalDepth();

        double gap = getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false);
        double value = Math.abs(getRenderData().getValueExceptionZero(seriesIndex, categoryIndex));

        double maxValue;
        double totalHeight;
        // The sign of the stacked value picks the side. Positive stacks measure against the axis
        // max and the category max; negative stacks use the min values.
        if (getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false) >= 0) {
            maxValue = Math.abs(getGroupView().getAxis((byte) 1).max);
            totalHeight = Math.abs(getRenderData().getCategoryMaxAt(categoryIndex));           
        } else {
            maxValue = Math.abs(getGroupView().getAxis((byte) 1).min);
            totalHeight = Math.abs(getRenderData().getCategoryMinAt(categoryIndex));
        }

        double fillUpValue;
        // When the value reaches the axis limit, only the span between the floor and the limit
        // remains to taper. A negative result is clamped to 0 so the top never widens.
        if (value >= maxValue) {
            // MaxValue에 걸렸을 경우, 그 아래로 fillUp 시킨다.
            fillUpValue = maxValue - Math.abs(getRenderData().getFloorValue(seriesIndex,categoryIndex).doubleValue());
            if (fillUpValue <= 0) {
                fillUpValue = 0;
            }
        } else if (isPercentChart()) {
            // percent Chart일 경우
            fillUpValue = maxValue - value;
        } else {
            fillUpValue = totalHeight - value;
        }

        // 현재 차트가 전체 percent중에 어느 수준인지 계산.
        // 즉 전체 스택수들의 sum이 total percent중 몇 %에 걸려있는 상태인지.
        double valuePercent = isPercentChart() ? getTotalHeightPercent(gap) : getTotalHeightStack(categoryIndex, gap);

        // 여기서 나눠서 fillUpPercent를 구한다.
        double fillUpPercent = elementWidth * fillUpValue / valuePercent;

        // 구해진 Gap을 중앙정렬을 위해 반을 나눈다.
        return Math.abs(fillUpPercent / 2);
    }

    /**
     * This is the same rule applied to log10 values. The axis max/min is used as is, so it is
     * assumed to be in log units already.
     */
    private double getTopPointMovementLOG(int seriesIndex, int categoryIndex, boolean isWidth) {
        // 일단 elementWidth로 값을 처리하고, 후에 반을 나눈다.
        double elementWidth = isWidth ? getElementLogicalWidth() : getElementLogicalDepth();

        double gap = CVDocChartMathUtils.log103D(getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false));
        double value = CVDocChartMathUtils.log103D(Math.abs(getRenderData().getValueExceptionZero(seriesIndex, categoryIndex)));

        double maxRate;
        double totalHeight;
        if (getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false) >= 0) {
            maxRate = Math.abs(getGroupView().getAxis((byte) 1).max);
            totalHeight = CVDocChartMathUtils.log103D(Math.abs(getRenderData().getCategoryMaxAt(categoryIndex)));            
        } else {
            maxRate = Math.abs(getGroupView().getAxis((byte) 1).min);
            totalHeight = CVDocChartMathUtils.log103D(Math.abs(getRenderData().getCategoryMinAt(categoryIndex)));  
        }

        double fillUpValue;
        if (value >= maxRate) {
            // MaxValue에 걸렸을 경우, 그 아래로 fillUp 시킨다.
            fillUpValue = maxRate - CVDocChartMathUtils.log103D(Math.abs(getRenderData().getFloorValue(seriesIndex,categoryIndex).doubleValue()));
            if (fillUpValue <= 0) {
                fillUpValue = 0;
            }
        } else if (isPercentChart()) {
            // percent Chart일 경우
            fillUpValue = maxRate - value;
        } else {
            fillUpValue = totalHeight - value;
        }

        // 현재 차트가 전체 percent중에 어느 수준인지 계산.
        // 즉 전체 스택수들의 sum이 total percent중 몇 %에 걸려있는 상태인지.
        double rawGap = getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false);
        double valuePercent = isPercentChart() ? getTotalHeightPercent(rawGap) : getTotalHeightStack(categoryIndex, rawGap);
        // The divisor is logged after its sign is chosen, so the ratio compares log heights. A
        // total of 1 gives log 0, and then no shrink is applied.
        valuePercent = CVDocChartMathUtils.log103D(valuePercent);
        if (valuePercent == 0) {
            return 0;
        }

        // 여기서 나눠서 fillUpPercent를 구한다.
        double fillUpPercent = elementWidth * fillUpValue / valuePercent;

        // 구해진 Gap을 중앙정렬을 위해 반을 나눈다.
        return Math.abs(fillUpPercent / 2);
    }

    /**
     * The sign of value picks the positive or the negative stack extent. The result is always
     * non-negative.
     */
    private double getTotalHeightStack(int categoryIndex, double value) {
        if (value >= 0) {
            return getRenderData().getCategoryMaxAt(categoryIndex);
        } else {
            return Math.abs(getRenderData().getCategoryMinAt(categoryIndex));
        }
    }

    /**
     * Percent charts measure against the overall max or min of series 0 instead of a per-category
     * total.
     */
    private double getTotalHeightPercent(double value) {
        if (value >= 0) {
            return getRenderData().getMax((byte) 0);
        } else {
            return Math.abs(getRenderData().getMin((byte) 0));
        }
    }
}
