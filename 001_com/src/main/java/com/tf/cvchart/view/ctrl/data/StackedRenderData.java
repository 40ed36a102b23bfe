/*
 * Holds the per-series, per-category stacked segments that RenderData.close builds, together with
 * overall bounds and per-category top and bottom series indexes.
 */
package com.tf.cvchart.view.ctrl.data;

public final class StackedRenderData {

  StackData[][] stackValues;

  double min = Double.POSITIVE_INFINITY;

  double max = Double.NEGATIVE_INFINITY;

  public int[] seriesIndexOfTop = null;

  public int[] seriesIndexOfBottom = null;

  public final class StackData {
    /**
     * value is the top of the segment and floorValue is its bottom.
     */
    Double value;

    Double floorValue;

    public StackData(double value, double floor) {
      this.value = new Double(value);
      this.floorValue = new Double(floor);
    }

    @Override
    public final String toString() {
      return "StackedData value = " + value.doubleValue() + ", floor value = "
          + floorValue.doubleValue();
    }
  }
}
