/*
 * Collects per-series Y values, X values and bubble sizes through add; close then derives the
 * series and category counts, builds cumulative stacked values when the type flags ask for
 * stacking, and computes the Y, log-scale, X and bubble-size bounds that getMin and getMax return.
 * Call close after every add: before it the counts are zero, and the stacked read path of get
 * relies on the StackedRenderData that close creates. m_type is a bit set read by the is*Type
 * helpers and inline masks: 1 stacked, 2 percent, 4 column or bar, 8 absolute values for stacked
 * lines, 0x10 bubble. Missing cells are null in the arrays, and most sums and bounds read them as
 * 0.
 */
package com.tf.cvchart.view.ctrl.data;

import com.tf.cvchart.view.ctrl.render.BubbleRenderer;

import java.util.ArrayList;

/**
 * It holds rendering data. 
 * 
 */
public final class RenderData {

  /**
   * Set by close to the number of Y arrays added and the length of the longest one; both stay 0
   * until then.
   */
  protected int m_seriesCount;
  protected int m_categoryCount;
  /**
   * Bounds start at opposite infinities so the first value seen replaces them; calcMinMaxGeneral
   * turns any bound that is still infinite into 0 or 1.
   */
  protected double m_minOfY = Double.POSITIVE_INFINITY;
  protected double m_maxOfY = Double.NEGATIVE_INFINITY;
  protected double m_minOfX = Double.POSITIVE_INFINITY;
  protected double m_maxOfX = Double.NEGATIVE_INFINITY;
  protected double m_minOfBubbleRanges = Double.POSITIVE_INFINITY;
  protected double m_maxOfBubbleRanges = Double.NEGATIVE_INFINITY;
  public byte m_type;
  /**
   * Bubble options passed to BubbleRenderer.calcBubbleDiameter when close pads the axis bounds; a
   * negative size counts by its magnitude only when m_isBubbleShowNegativeSize is set.
   */
  public double m_bubbleSizeRatio = 1d;
  public boolean m_isBubbleSizeArea = false;
  public boolean m_isBubbleShowNegativeSize = false;
  public StackedRenderData stackedRenderData;

  /**
   * Positive-only Y bounds for a log axis; non-positive values pull 1.0 into the range instead,
   * and with no Y value at all these keep their infinite start values.
   */
  protected double m_logScaleMinOfY = Double.POSITIVE_INFINITY;
  protected double m_logScaleMaxOfY = Double.NEGATIVE_INFINITY;

  /**
   * Y values of each series.
   */
  protected ArrayList<Double[]> m_dataValues;

  /**
   * X values of each series.
   */
  protected ArrayList<Double[]> m_xValues;

  /**
   * Bubble sizes of each series.
   */
  protected ArrayList<Double[]> m_bubbleRanges;

  /**
   * Series and category of the Y value that last lowered m_minOfY, set both in calcMinMaxGeneral
   * and in the bubble padding pass.
   */
  private int m_seriesIndexOfMinY = 0;
  private int m_categoryIndexOfMinY = 0;

  private boolean m_isOpen;

  public RenderData(int plotSeriesCount) {
    this.m_dataValues = new ArrayList<Double[]>(plotSeriesCount);
    this.m_xValues = new ArrayList<Double[]>(plotSeriesCount);
    this.m_bubbleRanges = new ArrayList<Double[]>(plotSeriesCount);
    this.m_isOpen = true;
  }

  // type: 0 = Y values, 1 = X values, 2 = bubble sizes
  public final void add(byte type, Double[] value) {
    // Each list keeps insertion order, so the n-th array added for a type is read back as series
    // n.
    switch (type) {
      case 0:
        m_dataValues.add(value);
        break;
      case 1:
        m_xValues.add(value);
        break;
      case 2:
        m_bubbleRanges.add(value);
        break;
      default:
        break;
    }
  }

  public final Double[] get(byte type, int seriesIndex) {
    return get(type, seriesIndex, true);
  }

  public final Double[] get(byte type, int seriesIndex, boolean considerStackingValue) {
    Double[] ret = null;
    switch (type) {
      case 0:
        // For stacked types, Y values come from the cumulative stack tops built in close rather
        // than from the raw input; pass false to read raw values, as close does while building the
        // stack. A null stack cell stays null in the new array.
        if (isStackType() && considerStackingValue) {
          StackedRenderData.StackData[] stackData = stackedRenderData.stackValues[seriesIndex];
          ret = new Double[stackData.length];

          for (int j = 0; j < ret.length; j++) {
            if (stackData[j] != null) {
              ret[j] = stackData[j].value;
            }
          }
        } else {
          ret = m_dataValues.get(seriesIndex);
        }
        break;
      case 1:
        ret = m_xValues.get(seriesIndex);
        break;
      case 2:
        ret = m_bubbleRanges.get(seriesIndex);
        break;
      default:
        break;
    }

    return ret;
  }

  public final Double get(byte type, int seriesIndex, int categoryIndex) {
    return get(type, seriesIndex, categoryIndex, true);
  }

  public final Double get(byte type, int seriesIndex, int categoryIndex,
      boolean considerStackingValue) {

    Double[] values = get(type, seriesIndex, considerStackingValue);

    // A category past the end of a shorter series, or a null series, gives null rather than an
    // exception; the series index itself must exist.
    return values != null && values.length > categoryIndex ? values[categoryIndex] : null;
  }

  public final double getValueExceptionZero(int seriesIndex, int categoryIndex) {
    return getValueExceptionZero(seriesIndex, categoryIndex, true);
  }

  public final double getValueExceptionZero(int seriesIndex, int categoryIndex,
      boolean considerStackingValue) {

    Double[] values = get((byte) 0, seriesIndex, considerStackingValue);

    // Missing series, short series and null cells all read as 0.
    return values != null && values.length > categoryIndex
        ? values[categoryIndex] == null ? 0 : values[categoryIndex].doubleValue() : 0;
  }

  /**
   * Bottom edge of a stacked segment, the running total before this series; null when the chart is
   * not stacked or the cell was never filled.
   */
  public final Double getFloorValue(int seriesIndex, int categoryIndex) {
    if (!isStackType()) {
      return null;
    }

    StackedRenderData.StackData stackData = stackedRenderData.stackValues[seriesIndex][categoryIndex];

    return stackData != null ? stackData.floorValue : null;
  }

  public final int getSeriesCount() {
    return m_seriesCount;
  }

  public final int getCategoryCount() {
    return m_categoryCount;
  }

  public final int getCategoryCountAt(int sI) {
    // Counts the raw Y array only, so the result can be shorter than m_categoryCount; a null
    // series counts as 0.
    Double[] values = m_dataValues.get(sI);

    return values == null ? 0 : values.length;
  }

  /**
   * Call once after all add calls, because the stacking and bound passes accumulate into fields
   * that are not reset.
   */
  public final void close() {

    m_isOpen = false;

    m_seriesCount = m_dataValues.size();

    for (int i = 0; i < m_seriesCount; i++) {

      Double[] values = m_dataValues.get(i);

      if (values != null) {
        // m_categoryCount becomes the longest Y array length, so shorter series leave null cells
        // in the stack arrays.
        if (m_categoryCount < values.length) {
          m_categoryCount = values.length;
        }
      }
    }

    if (isStackType()) {

      stackedRenderData = new StackedRenderData();

      StackedRenderData srd = stackedRenderData;
      boolean percentType = isPercentType();
      boolean columnBarType = isColumnBarType();
      boolean isAbso = (m_type & 8) == 8;

      // Column and bar stacks keep positive and negative values on separate running totals per
      // category. Example, values 3, -2, 5 in one category give value/floor pairs 3/0, -2/0 and
      // 8/3; with the percent flag the absolute sum is 10, giving 30/0, -20/0 and 80/30.
      if (columnBarType) {
        srd.stackValues = new StackedRenderData.StackData[m_seriesCount][m_categoryCount];

        double[] posStack = new double[m_categoryCount];
        double[] negStack = new double[m_categoryCount];

        //========== Stacked Column or Stacked Bar Type
        for (int sI = 0; sI < srd.stackValues.length; sI++) {
          for (int cI = 0; cI < srd.stackValues[0].length; cI++) {
            Double v = get((byte) 0, sI, cI, false);
            double value = v == null ? 0 : v;
            double prev;
            double stack;

            if (value >= 0) {
              prev = posStack[cI];
              posStack[cI] += value;
              stack = posStack[cI];
            } else {
              prev = negStack[cI];
              negStack[cI] += value;
              stack = negStack[cI];
            }

            // Sum of absolute raw values across all series in this category, so the positive and
            // negative percent parts together span 100.
            double totalAxisCategoricalValue = getAbsSumOfCategoryData(cI);

            if (percentType) {
              if (totalAxisCategoricalValue == 0) {
                srd.stackValues[sI][cI] = srd.new StackData(0, 0);
              } else {
                srd.stackValues[sI][cI] = srd.new StackData(
                    stack / totalAxisCategoricalValue * 100, prev / totalAxisCategoricalValue * 100);
              }
            } else {
              srd.stackValues[sI][cI] = srd.new StackData(stack, prev);
            }
          }
        }
      } else {
        //========== Stacked Line or Stacked Area Type

        srd.stackValues = new StackedRenderData.StackData[m_seriesCount][m_categoryCount];

        // Lines and areas share one running total per category, so negatives pull the stack down
        // unless flag 8 makes them absolute. Example, values 3, -2, 5 give 3/0, 1/3 and 6/1; as
        // percents of the absolute sum 10 they give 30/0, 10/30 and 60/10.
        double[] accumulation = new double[m_categoryCount];

        for (int sI = 0; sI < srd.stackValues.length; sI++) {
          for (int cI = 0; cI < srd.stackValues[0].length; cI++) {
            Double v = get((byte) 0, sI, cI, false);
            double value = v == null ? 0 : v;

            if (isAbso) {
              value = Math.abs(value);
            }
            
            double prev = accumulation[cI];
            accumulation[cI] += value;
            double totalAxisCategoricalValue = getAbsSumOfCategoryData(cI);

            // As in the column/bar branch, an all-zero or all-missing category gets 0..0 rather
            // than dividing by zero.
            if (percentType) {
              if (totalAxisCategoricalValue == 0) {
                srd.stackValues[sI][cI] = srd.new StackData(0, 0);
              } else {
                srd.stackValues[sI][cI] = srd.new StackData(
                    accumulation[cI] / totalAxisCategoricalValue * 100, prev
                        / totalAxisCategoricalValue * 100);
              }
            } else {
              srd.stackValues[sI][cI] = srd.new StackData(accumulation[cI], prev);
            }
          }
        }
      }

      // find min and max value, and make position of top and bottom series.
      int seriesCount = srd.stackValues.length;
      // srd.min and srd.max cover every stacked value. For each category, seriesIndexOfBottom and
      // seriesIndexOfTop hold the series with the lowest and highest stacked value; on ties the
      // first such series wins, and the index stays 0 when every cell in that category is null.
      if (seriesCount != 0) {
        int categoryCount = srd.stackValues[0].length;
        srd.seriesIndexOfBottom = new int[categoryCount];
        srd.seriesIndexOfTop = new int[categoryCount];

        for (int i = 0; i < seriesCount; i++) {
          for (int j = 0; j < categoryCount; j++) {
            if (srd.stackValues[i][j] != null) {
              if (srd.min > srd.stackValues[i][j].value) {
                srd.min = srd.stackValues[i][j].value;
              }

              if (srd.max < srd.stackValues[i][j].value) {
                srd.max = srd.stackValues[i][j].value;
              }
            }
          }
        }

        for (int j = 0; j < categoryCount; j++) {
          double tempMin = Double.POSITIVE_INFINITY;
          double tempMax = Double.NEGATIVE_INFINITY;
          for (int i = 0; i < seriesCount; i++) {
            if (srd.stackValues[i][j] != null) {
              if (tempMin > srd.stackValues[i][j].value) {
                tempMin = srd.stackValues[i][j].value;
                srd.seriesIndexOfBottom[j] = i;
              }

              if (tempMax < srd.stackValues[i][j].value) {
                tempMax = srd.stackValues[i][j].value;
                srd.seriesIndexOfTop[j] = i;
              }
            }
          }
        }
      }
    }

    boolean isBubble = (m_type & 0x10) == 0x10;
    if (isBubble) {

      // Base bounds come first, so the padding below starts from the data extent and the largest
      // bubble size; for stacked types these Y bounds come from the stacked values.
      calcMinMaxGeneral();

      double scaleFactor = 0d;

      // >>>>> for bubbles
      if (m_isBubbleSizeArea) {
        scaleFactor = BubbleRenderer.calcScaleFactorBubbleArea(1, m_maxOfBubbleRanges);
      } else {
        scaleFactor = BubbleRenderer.calcScaleFactorBubbleWidth(1, m_maxOfBubbleRanges);
      }

      // bubble half size in axis units; kept from the previous point when the size is not positive
      double amountToAdd = 0d;

      // Each point with a positive size widens the bounds by half its bubble diameter, scaled by
      // the current range width; because the range is read while it grows, later points see the
      // padding added by earlier ones.
      for (int seriesIndex = 0; seriesIndex < m_seriesCount; seriesIndex++) {
        for (int categoryIndex = 0; categoryIndex < m_categoryCount; categoryIndex++) {

          Double dy = get((byte) 0, seriesIndex, categoryIndex);
          Double dbs = get((byte) 2, seriesIndex, categoryIndex);
          Double dx = get((byte) 1, seriesIndex, categoryIndex);

          double y = dy == null ? 0f : dy;
          double bs = dbs == null ? 0f : dbs;
          double x = dx == null ? 0f : dx;

          if (m_isBubbleShowNegativeSize) {
            bs = Math.abs(bs);
          }

          // >>>>> mod y range for bubble chart
          if (bs > 0f) {
            // The range is floored at 1 so that a flat Y range still gets padding.
            double yRange = Math.max(1, Math.abs(m_maxOfY - m_minOfY));

            amountToAdd = BubbleRenderer.calcBubbleDiameter(bs, m_bubbleSizeRatio, scaleFactor,
                m_isBubbleSizeArea, 1.0F) / 2.0 * yRange;
          }

          if (m_minOfY > y - amountToAdd) {
            m_minOfY = y - amountToAdd;

            m_seriesIndexOfMinY = seriesIndex;
            m_categoryIndexOfMinY = categoryIndex;
          }

          if (m_maxOfY < y + amountToAdd) {
            m_maxOfY = y + amountToAdd;
          }

          // >>>>> mod x range for bubble chart
          if (bs > 0f) {
            double xRange = Math.max(1, Math.abs(m_maxOfX - m_minOfX));
            xRange = Math.abs(m_maxOfX - m_minOfX);

            amountToAdd = BubbleRenderer.calcBubbleDiameter(bs, m_bubbleSizeRatio, scaleFactor,
                m_isBubbleSizeArea, 1.0F) / 2.0 * xRange;
          }

          if (m_minOfX > x - amountToAdd) {
            m_minOfX = x - amountToAdd;
          }

          if (m_maxOfX < x + amountToAdd) {
            m_maxOfX = x + amountToAdd;
          }
        }
      }
    } else {

      // Non-bubble charts keep the raw data bounds without padding.
      calcMinMaxGeneral();
    }
  }

  /**
   * token is a category index; nulls count as 0 and stacking is ignored, so the result is the raw
   * absolute total.
   */
  public final double getAbsSumOfCategoryData(int token) {
    double totalAxisCategoryValue = 0;

    for (int seriesNum = 0; seriesNum < m_seriesCount; seriesNum++) {
      Double dd = get((byte) 0, seriesNum, token, false);
      totalAxisCategoryValue += (dd == null ? 0 : Math.abs(dd));
    }

    return totalAxisCategoryValue;
  }

  public final double getAbsSumOfSeriesData(int seriesNum) {

    Double[] values = get((byte) 0, seriesNum, false);
    double totalSeriesValue = 0;

    for (int cI = 0; values != null && cI < values.length; cI++) {
      totalSeriesValue += (values[cI] == null ? 0 : Math.abs(values[cI]));
    }

    return totalSeriesValue;
  }

  /**
   * Y bounds are read through get with stacking, so stacked charts are bounded by their cumulative
   * tops. X bounds use raw X values up to each series' Y length, and bubble sizes scan the full
   * category count.
   */
  private void calcMinMaxGeneral() {

    // min & max value of chart is determined by Y variable.    
    for (int seriesIndex = 0; seriesIndex < m_seriesCount; seriesIndex++) {

      int cc = getCategoryCountAt(seriesIndex);
      for (int categoryIndex = 0; categoryIndex < cc; categoryIndex++) {

        Double value = get((byte) 0, seriesIndex, categoryIndex);

        if (value != null) {

          double v = value;

          if (m_minOfY > v) {
            m_minOfY = v;

            m_seriesIndexOfMinY = seriesIndex;
            m_categoryIndexOfMinY = categoryIndex;
          }

          if (m_maxOfY < v) {
            m_maxOfY = v;
          }

          // log scale values
          if (v > 0) {
            if (m_logScaleMaxOfY < v) {
              m_logScaleMaxOfY = v;
            }
            if (m_logScaleMinOfY > v) {
              m_logScaleMinOfY = v;
            }
          } else {
            if (m_logScaleMaxOfY < 1.0) {
              m_logScaleMaxOfY = 1.0;
            }
            if (m_logScaleMinOfY > 1.0) {
              m_logScaleMinOfY = 1.0;
            }
          }

        }
      }
    }

    // min & max value of the X Axis is determined by X variables.    
    for (int seriesIndex = 0; seriesIndex < m_seriesCount; seriesIndex++) {

      for (int categoryIndex = 0; categoryIndex < getCategoryCountAt(seriesIndex); categoryIndex++) {

        Double value = get((byte) 1, seriesIndex, categoryIndex);

        if (value != null) {

          double v = value;

          if (m_minOfX > v) {
            m_minOfX = v;
          }
          if (m_maxOfX < v) {
            m_maxOfX = v;
          }

        }
      }
    }

    for (int i = 0; i < m_seriesCount; i++) {

      for (int j = 0; j < m_categoryCount; j++) {
        Double value = get((byte) 2, i, j);

        if (value != null) {

          double v = value;

          if (m_minOfBubbleRanges > v) {
            m_minOfBubbleRanges = v;
          }
          if (m_maxOfBubbleRanges < v) {
            m_maxOfBubbleRanges = v;
          }
        }
      }
    }

    // With no data at all, every axis ends as 0..1.
    if (m_minOfY == Double.POSITIVE_INFINITY) {
      m_minOfY = 0;
    }

    if (m_maxOfY == Double.NEGATIVE_INFINITY) {
      m_maxOfY = 1;
    }

    if (m_minOfX == Double.POSITIVE_INFINITY) {
      m_minOfX = 0;
    }

    if (m_maxOfX == Double.NEGATIVE_INFINITY) {
      m_maxOfX = 1;
    }

    if (m_minOfBubbleRanges == Double.POSITIVE_INFINITY) {
      m_minOfBubbleRanges = 0;
    }

    if (m_maxOfBubbleRanges == Double.NEGATIVE_INFINITY) {
      m_maxOfBubbleRanges = 1;
    }

    // check whether max and min value goes to same point.
    if (!isColumnBarType() && Math.abs(m_minOfX - m_maxOfX) == 0) {
      m_maxOfX = m_minOfX + 1;
    }

    if (Math.abs(m_minOfBubbleRanges - m_maxOfBubbleRanges) == 0) {
      m_maxOfBubbleRanges = m_minOfBubbleRanges + 1;
    }
  }

  // scaleType: 0 = Y values, 3 = log scale, 2 = bubble sizes, otherwise X values
  public final double getMin(byte scaleType) {
    if (scaleType == 0) {
      return m_minOfY;
    } else if (scaleType == 3) {
      return m_logScaleMinOfY;
    } else if (scaleType == 2) {
      return m_minOfBubbleRanges;
    }

    return m_minOfX;
  }

  public final double getMax(byte scaleType) {
    if (scaleType == 0) {
      return m_maxOfY;
    } else if (scaleType == 3) {
      return m_logScaleMaxOfY;
    } else if (scaleType == 2) {
      return m_maxOfBubbleRanges;
    }

    return m_maxOfX;
  }

  public final double getCategoryMinAt(int categoryIndex) {
    return getCategoryMinMaxAt(categoryIndex, false);
  }

  public final double getCategoryMaxAt(int categoryIndex) {
    return getCategoryMinMaxAt(categoryIndex, true);
  }

  /**
   * Reads stacked values for stacked types and counts null cells as 0, so a category with any
   * missing series includes 0 in its range.
   */
  private double getCategoryMinMaxAt(int categoryIndex, boolean isMax) {

    double min = Double.POSITIVE_INFINITY;
    double max = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < m_seriesCount; i++) {

      Double dd = get((byte) 0, i, categoryIndex);
      double v = dd == null ? 0 : dd;
      if (min > v) {
        min = v;
      }
      if (max < v) {
        max = v;
      }
    }

    return isMax ? max : min;
  }

  /**
   * True only before any Y array has been added, whatever close has computed.
   */
  public final boolean isNullData() {
    return m_dataValues.size() == 0;
  }

  /**
   * Checks raw values; returns true for a null series, an empty one, or one whose cells are all
   * null or 0.
   */
  public final boolean isZeroSeriesData(int seriesIndex) {

    Double[] values = get((byte) 0, seriesIndex, false);

    if (values != null) {

      for (int i = 0, size = values.length; i < size; i++) {

        if (values[i] == null || values[i].doubleValue() == 0) {
          continue;
        } else {
          return false;
        }
      }

      return true;
    }

    return true;
  }

  public final boolean isNullSeriesData(int seriesIndex) {
    Double[] values = get((byte) 0, seriesIndex, false);

    if (values == null) {
      return true;
    }

    return false;
  }

  /**
   * Checks the raw cell; also true for a category past the end of the series.
   */
  public final boolean isNullData(int seriesIndex, int categoryIndex) {
    Double values = get((byte) 0, seriesIndex, categoryIndex, false);

    if (values == null) {
      return true;
    }

    return false;
  }

  public final boolean isStackType() {
    return (m_type & 1) == 1;
  }

  public final boolean isPercentType() {
    return (m_type & 2) == 2;
  }

  private boolean isColumnBarType() {
    return (m_type & 4) == 4;
  }
}
