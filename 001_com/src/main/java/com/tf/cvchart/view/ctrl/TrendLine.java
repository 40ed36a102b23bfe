/*
 * Fits a trend line to one chart series and turns it into a drawable path, a value range and an
 * equation label. The constructor reads the series' x and y values from the parent chart format's
 * render data and picks a fit from the regression type in the series' trend-line record: linear,
 * polynomial, exponential, logarithmic, power or moving average. It stores the fitted
 * coefficients, the sampled line points and their min and max, and builds the equation text.
 * loadChildren later adds the equation label, and calcTrendLinePositoin maps the sampled points to
 * screen space; it needs the constructor's results, so it must run after construction.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.view.TrendLineView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.text.Strun;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 추세선을 나타내는 클래스입니다.
 */
public final class TrendLine extends CompositeNode {

    /**
     * Number of sample points used for curved fits; the linear fit uses only 2, because two
     * endpoints fix a straight line.
     */
    private final static int DEFAULT_COUNT_OF_X = 20;

    /**
     * Series values from the render data, with x read as data type 1 and y as data type 0; the
     * constructor's fit code indexes these arrays.
     */
    private double[] xData;
    private double[] yData;
    private String equation;
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private double intercept;
    /**
     * Fitted coefficients: index 0 holds the intercept or scale factor and index 1 the slope or
     * exponent; for a polynomial, index j multiplies x to the power j. It is null for a moving
     * average or when no fit was run.
     */
    private double[] invariable;
    /**
     * Sampled x and y of the drawn line, index-aligned; both stay null when no case of the fit
     * switch runs.
     */
    private double[] regressXData;
    private double[] regressYData;
    private GeneralPath generalPath;

    /**
     * Shared 4-unit-wide stroke, used to outline the line path as a wider shape for hit testing.
     */
    private static BasicStroke TRACKER_SHAPE = new BasicStroke(4);
    private Shape trackShape;

    public TrendLine(final Node _model, final AbstractNode _parent) {
        super(_model, _parent);

        final int seriesIndex = ((IndexedTrendErrorDoc) model).getSeriesIndex();
        // Render data comes from the grandparent, which must be a ChartFormat, or the cast fails.
        final RenderData renderData = ((ChartFormat) parent.parent).renderData;
        xData = getDoublePriType((byte) 1, seriesIndex, renderData);
        yData = getDoublePriType((byte) 0, seriesIndex, renderData);
        equation = "";
        // 추세선 종류 (0: 선형/다항식, 1: 지수, 2: 로그, 3: 거듭제곱, 4: 이동 평균)
        final int regressType = getTrendLineRec().getRegressionType();
        // 지수와 거듭제곱 추세선은 y 값이 모두 양수일 때만 계산합니다
        boolean isPositive = true;
        if (regressType == 1 || regressType == 3) {
            // A null y array counts as all positive, so the fit still runs.
            final int length = (yData == null) ? 0 : yData.length;
            for (int j = 0; j < length; j++) {
                if (yData[j] <= 0) {
                    isPositive = false;
                    break;
                }
            }
        }

        // When any y value is zero or negative for an exponential or power fit, no case runs: the
        // regression arrays stay null, the equation stays empty and the min and max fields keep
        // their default of 0.
        if (isPositive)
            switch (regressType) {
            case 0: // 차수가 1이면 선형, 그 외에는 다항식
                final int equationOrder = getTrendLineRec().getEquationOrder(); // 다항식의 차수
                intercept = getTrendLineRec().getInterceptNumber(); // Y 축 교차점
                if (equationOrder == 1) {
                    invariable = calcLinear(xData, yData, intercept);
                    regressXData = getXvars(xData, 2);
                    regressYData = getYvars2(regressXData, invariable);
                    equation = getEquation((byte) 0);
                } else {
                    final double[] x = xData;
                    final double[] y = yData;
                    final int m = equationOrder;
                    // The augmented matrix has m + 1 coefficient columns and one right-hand-side
                    // column, so n is m + 2; order 2 gives a 3 by 4 matrix.
                    final int n = m + 2;
                    final double[][] a = new double[m + 1][n];
                    final double[] val = new double[m + 1];
                    // Each row holds the powers of one x value from x^0 to x^m, for example 1, 3,
                    // 9 for x = 3 and m = 2.
                    final double[][] miu = new double[x.length][m + 1];
                    // compute miu
                    for (int i = 0; i < x.length; i++) {
                        for (int j = 0; j < m + 1; j++) {
                            if (j == 0) {
                                miu[i][j] = 1.0;
                            } else {
                                miu[i][j] = Math.pow(x[i], j);
                            }
                        }
                    }
                    // compute a
                    for (int i = 0; i < m + 1; i++) {
                        for (int j = 0; j < m + 1; j++) {
                            double temp = 0.0;
                            for (int k = 0; k < x.length; k++) {
                                temp += miu[k][i] * miu[k][j];
                            }
                            // Entry (i, j) becomes the sum over all points of x^(i + j), which
                            // forms the normal-equation matrix of the least-squares fit.
                            a[i][j] = temp;
                        }
                    }
                    for (int i = 0; i < m + 1; i++) {
                        double temp = 0.0;
                        for (int j = 0; j < x.length; j++) {
                            temp += miu[j][i] * y[j];
                        }
                        // The last column holds the sum of x^i times y, the right-hand side of the
                        // normal equations.
                        a[i][n - 1] = temp;
                    }
                    // Gaussian elimination without pivoting, using the diagonal entries as
                    // divisors. It updates only the columns to the right of k, so the entries
                    // below the diagonal keep their old values, but back substitution never reads
                    // them.
                    for (int k = 0; k < m; k++) {
                        for (int in = k + 1; in < m + 1; in++) {
                            for (int j = k + 1; j < m + 2; j++) {
                                a[in][j] = a[in][j] - a[k][j] / a[k][k] * a[in][k];
                            }
                        }
                    }
                    // Back substitution starts at the highest power and works down to the constant
                    // term.
                    val[m] = a[m][n - 1] / a[m][m];
                    // An infinite top coefficient is replaced by 0 before it feeds into the lower
                    // coefficients.
                    if (val[m] == Double.POSITIVE_INFINITY || val[m] == Double.NEGATIVE_INFINITY) {
                        val[m] = 0.0;
                    }
                    for (int i = m - 1; i >= 0; i--) {
                        double temp = 0;
                        for (int j = i + 1; j < m + 1; j++) {
                            temp += a[i][j] * val[j];
                        }
                        val[i] = (a[i][n - 1] - temp) / a[i][i];
                    }

                    invariable = val;
                    regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);

                    double[] yVars = null;
                    if (regressXData != null && invariable != null) {
                        yVars = new double[regressXData.length];
                        for (int i = 0; i < regressXData.length; i++) {
                            yVars[i] = 0;

                            for (int j = 0; j < invariable.length; j++) {
                                // Evaluates the polynomial at each sample x by summing coefficient
                                // j times x^j.
                                yVars[i] += invariable[j] * Math.pow(regressXData[i], j);
                            }
                        }
                    }
                    regressYData = yVars;
                    // getEquation returns an empty string when the order is not 1, so a polynomial
                    // line gets no equation label.
                    equation = getEquation((byte) 0);
                }
                break;

            case 1: // 지수: y 값이 로그로 변환됩니다
                intercept = getTrendLineRec().getInterceptNumber();
                // The fit runs on ln y, so a fixed intercept is moved into log space; a NaN
                // intercept stays NaN under Math.log, so calcLinear still computes the intercept
                // itself.
                double interceptLn = Math.log(intercept);
                invariable = calcLinear(xData, convertLog(yData), interceptLn);
                // Converts the log-space intercept back into the scale factor of y = a * e^(bx).
                invariable[0] = Math.pow(Math.E, invariable[0]);
                regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);
                regressYData = getYvars3(regressXData, invariable);
                equation = getEquation((byte) 1);
                break;

            case 2: // 로그: x 값이 로그로 변환됩니다
                // Fits y against ln x, so the line is y = intercept + slope * ln x.
                invariable = calcLinear(convertLog(xData), yData, Double.NaN);
                regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);
                regressYData = getYvars5(regressXData, invariable);
                equation = getEquation((byte) 2);
                break;

            case 3: // 거듭제곱: x 값과 y 값이 로그로 변환됩니다
                // Fits ln y against ln x; after the scale factor is converted back, the line is y
                // = a * x^b.
                invariable = calcLinear(convertLog(xData), convertLog(yData), Double.NaN);
                invariable[0] = Math.pow(Math.E, invariable[0]);
                regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);
                regressYData = getYvars4(regressXData, invariable);
                equation = getEquation((byte) 3);
                break;

            case 4: // 이동 평균
                int period = getTrendLineRec().getEquationOrder();
                // A period longer than allowed falls back to 2; for example, 3 points with a
                // period of 3 give a period of 2.
                if (period > xData.length - 1) {
                    period = 2;
                }
                // Number of full windows; 5 points with a period of 3 give 3 averages.
                final int valueLen = xData.length - period + 1;
                double[] xVal = new double[valueLen];
                double[] yVars = new double[valueLen];
                double total = 0.0;

                for (int pos = 0; pos < valueLen; pos++) {
                    final int base = pos + period - 1;
                    final int low = base - period;
                    // Sums the window yData[base - period + 1] through yData[base]; for pos 0 and
                    // a period of 3 that is indices 2, 1 and 0.
                    for (int i = base; i > low; i--)
                        total += yData[i];

                    // Each average is plotted at the x value of the last point in its window.
                    xVal[pos] = xData[base];
                    yVars[pos] = total / period;
                    // The running total is reset so that the next window starts from zero.
                    total = 0.0;
                }

                regressXData = xVal;
                regressYData = yVars;
                invariable = null;
                break;
            }
        if (regressXData != null) {
            // The x range is taken from the first and last sampled x, and the y range from the
            // ends of the sorted sampled y.
            xMin = regressXData[0];
            xMax = regressXData[regressXData.length - 1];

            final double[] dataYForMinMax = CVDocChartMathUtils.sort(regressYData);

            yMin = dataYForMinMax[0];
            yMax = dataYForMinMax[dataYForMinMax.length - 1];
        }

        painter = new TrendLineView(this);
    }

    /**
     * 추세선 식을 표시하는 텍스트를 자식으로 추가합니다.
     * 지수와 거듭제곱 식은 지수 부분에 별도의 글꼴을 적용합니다.
     */
    @Override
    public final void loadChildren() {
        final SeriesDoc dataSeriesDoc = ((IndexedDataSeriesDoc) model).getDataSeriesDoc();
        if (dataSeriesDoc.hasEquation()) {
            final ChartDoc root = dataSeriesDoc.getRoot();
            final TextDoc textDoc = root.getTextDoc(root.getIndexOfTrendLine(dataSeriesDoc));
            // The label is added only when the chart has a text doc for this trend line and the
            // fit produced a non-empty equation.
            if (textDoc != null && !equation.equals("")) {
                if (getTrendLineRec().getRegressionType() == 1 || getTrendLineRec().getRegressionType() == 3) {
                    final Strun[] textRuns = textDoc.getTextRuns();
                    // With no runs yet, two runs are built: the label font from position 0, and
                    // from the character after the base a new copy of that font with different
                    // style flags. In "y = 1.5e 0.2x" the 'e' is at index 7, so the second run
                    // starts at 8.
                    if (textRuns == null) {
                        final CellFontMgr cellFontMgr = getRootView().getCellFontMgr();
                        final CellFont font = (CellFont) cellFontMgr.get(TextDoc.getFontIndex(textDoc));
                        final int exponentFontIndex = cellFontMgr.add(new CellFont(font.getName(), font.getSize(),
                                font.getFontColor(), false, false, font.getUnderline(), false, true, false));
                        final int baseIndex = getTrendLineRec().getRegressionType() == 1 ? equation.indexOf("e")
                                : equation.indexOf("x");
                        textDoc.setTextRuns(new Strun[]{new Strun((short) 0, TextDoc.getFontIndex(textDoc)),
                                new Strun((short) (baseIndex + 1), (short) exponentFontIndex)});
                    } else if (textRuns.length > 2) {
                        textDoc.setTextRuns(new Strun[]{new Strun(textRuns[0].m_sRunStart, textRuns[0].m_sFontIndex),
                                new Strun(textRuns[1].m_sRunStart, textRuns[1].m_sFontIndex)});
                    }
                }
                final TrendLineEquation equationFrame = new TrendLineEquation(textDoc, this);
                // Text metrics are computed before the frame is added as a child.
                equationFrame.calcTextInfo();
                add(equationFrame);
            }
        }
    }

    /**
     * 렌더 데이터에서 계열의 값을 double 배열로 얻습니다.
     * 
     * @param dataType 데이터 종류 (0: y 값, 1: x 값)
     * @param seriesIndex 계열 인덱스
     * @param renderData 렌더 데이터
     * @return 값 배열
     */
    private static double[] getDoublePriType(final byte dataType, final int seriesIndex, final RenderData renderData) {
        return CVDocChartMathUtils.convertDoubleObjToDouble(renderData.get(dataType, seriesIndex));
    }

    /**
     * 추세선의 절편과 기울기를 구합니다. 
     * 
     * @param xs 독립변수
     * @param ys 종속변수
     * @param intercept 절편, NaN이면 계산합니다
     * @return 결과 배열 (절편, 기울기)
     */
    private static double[] calcLinear(final double[] xs, final double[] ys, final double intercept) {
        double[] b = null;
        if (xs != null && ys != null) {
            b = new double[2];
            // Example: xs {1,2,3} and ys {2,4,6} give sums 6, 12, 28 and 14, so the slope is (84 -
            // 72) / (42 - 36) = 2 and the intercept is 4 - 2 * 2 = 0.
            double sumxy = 0, sumx = 0.0, sumy = 0.0, sumx2 = 0;
            for (int i = 0; i < xs.length; i++) {
                sumx += xs[i];
                sumy += ys[i];
                sumxy += xs[i] * ys[i];
                sumx2 += Math.pow(xs[i], 2);
            }
            double a;
            double b0;
            if (Double.isNaN(intercept)) {
                double meanX = sumx / xs.length;
                double meanY = sumy / ys.length;
                a = (sumxy * xs.length - sumy * sumx) / (xs.length * sumx2 - Math.pow(sumx, 2));
                b0 = meanY - meanX * a;
            } else {
                b0 = intercept;
                // With a fixed intercept, the slope is the least-squares value for a line through
                // that intercept; for the example above with intercept 1 it is (28 - 6) / 14,
                // about 1.571.
                a = (sumxy - b0 * sumx) / sumx2;
            }
            b[0] = b0;
            b[1] = a;
        }
        return b;
    }

    /**
     * x의 좌표를 구한다.
     * 
     * @param values x좌표 값들.
     * @param countOfX x의 좌표 개수.
     * @return x의 좌표를 구한다.
     */
    private double[] getXvars(final double[] values, final int countOfX) {
        double interval;
        double startingCordX;
        double endingCordX;

        final double[] xvars = new double[countOfX];

        final double[] dataX = CVDocChartMathUtils.sort(values);

        final SerAuxTrendRec trendLineRec = getTrendLineRec();
        final double backward = trendLineRec.getBackcastNumber();
        final double forward = trendLineRec.getForecastNumber();

        // The range is widened by the backcast and forecast amounts; data x from 1 to 5 with a
        // forecast of 1 and 20 points gives a span of 1 to 6 in steps of 5/19.
        startingCordX = dataX[0] - backward;
        endingCordX = dataX[dataX.length - 1] + forward;
        // Callers pass 2 or DEFAULT_COUNT_OF_X, so the divisor is positive.
        interval = (endingCordX - startingCordX) / (countOfX - 1);

        for (int i = 0; i < xvars.length; i++) {
            xvars[i] = startingCordX + i * interval;
        }
        return xvars;
    }

    /**
     * 자연로그 값을 얻습니다.
     * 
     * @param data 원래 값들.
     * @return 자연로그 값들.
     */
    private static double[] convertLog(final double[] data) {
        double[] dataLn = null;
        if (data == null) {
        } else {
            dataLn = new double[data.length];
            for (int i = 0; i < data.length; i++) {
                // Math.log returns NaN for negative input and negative infinity for zero.
                dataLn[i] = Math.log(data[i]);
            }
        }
        return dataLn;
    }

    /**
     * 추세선의 정보를 계산합니다.
     * 
     */
    public final void calcTrendLinePositoin() {
        // 추세선 경로 계산
        final CoordinatesSystem calculator = ((AxisGroup) parent.parent.parent.parent).coordinatesSystem;

        // A path is built only when a fit produced sampled points.
        if (regressYData != null) {
            final GeneralPath generalPath = new GeneralPath();
            for (int j = 0; j < regressXData.length; j++) {
                final double logicalX = regressXData[j];
                // The coordinate system takes the value as its z component, with logical y fixed
                // at 0.
                final double logicalY = 0;
                final double logicalZ = regressYData[j];

                final Point2D physicalCoordinate = calculator.convertPhysicalPoint(
                        calculator.getLogicalPosition(logicalX, logicalY, logicalZ, true, false));

                final double physicalX = physicalCoordinate.getX();
                final double physicalY = physicalCoordinate.getY();
                if (j == 0) {
                    generalPath.moveTo((float) physicalX, (float) physicalY);
                } else {
                    generalPath.lineTo((float) physicalX, (float) physicalY);
                }
            }
            this.generalPath = generalPath;
            // The hit area is the outline of the path stroked 4 units wide.
            trackShape = TRACKER_SHAPE.createStrokedShape(generalPath);
        }

        // 텍스트 위치 계산
        final ArrayList<AbstractNode> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Each equation label is anchored at the middle of the fitted x and y ranges, with
            // zero width and height.
            final double x = xMin + Math.abs(xMax - xMin) / 2;
            final double y = yMin;
            final double z = Math.abs(yMax - yMin) / 2 + yMin;
            final Point2D point = calculator.convertPhysicalPoint(calculator.getLogicalPosition(x, 0.0, z, true, false));

            // text 위치 설정.
            final TrendLineEquation textFrame = (TrendLineEquation) children.get(i);
            final AttributedChartText attrChartText = textFrame.attrChartText;
            final ChartTextPaintInfo paintInfo = textFrame.chartTextPaintInfo;

            textFrame.setBounds(point.getX(), point.getY(), 0.0, 0.0);
        }
    }

    /**
     * <code>SerAuxTrendRec</code>을 얻습니다.
     * 
     * @return <code>SerAuxTrendRec</code>
     */
    private SerAuxTrendRec getTrendLineRec() {
        final SeriesDoc dataSeriesDoc = ((IndexedDataSeriesDoc) model).getDataSeriesDoc();
        return dataSeriesDoc.getTrendlineFormat();
    }

    public final double getMax(final byte axisType) {
        double resultValue;

        // Axis type 1 selects the x range; type 0 and any other value select the y range.
        switch (axisType) {
        case 0:
            resultValue = yMax;
            break;
        case 1:
            resultValue = xMax;
            break;
        default:
            resultValue = yMax;
            break;
        }
        return resultValue;
    }

    public final double getMin(final byte axisType) {
        double resultValue;

        switch (axisType) {
        case 0:
            resultValue = yMin;
            break;
        case 1:
            resultValue = xMin;
            break;
        default:
            resultValue = yMin;
            break;
        }
        return resultValue;
    }

    public final GeneralPath getGeneralPath() {
        return generalPath;
    }

    public final LineFormatRec getLineFormat() {
        final IndexedDataSeriesDoc indexedDataSeriesDoc = (IndexedDataSeriesDoc) model;
        final SeriesDoc dataSeriesDoc = indexedDataSeriesDoc.getDataSeriesDoc();

        return dataSeriesDoc.getSeriesFormat().getDataLineFormat();
    }

    /**
     * 주어진 값의 소수를 표시수량 에 따라 절단된 후의 문자열표시를 얻는다
     * 
     * @param d
     *            주어진 값
     * @return String
     */
    private String adjustNum(final double d) {
        final double num;
        if (d < 0) {
            num = -1 * d;
        } else {
            num = d;
        }

        // The US locale fixes '.' as the decimal mark and ',' as the grouping mark, which the
        // steps below depend on; the first format keeps at most three fraction digits.
        final NumberFormat nf = NumberFormat.getInstance(Locale.US);
        String stringOfNum = removeComma(nf.format(num));
        int dotIndex = stringOfNum.indexOf(".");
        if (dotIndex == -1) {
        } else if (dotIndex < 3) {
            nf.setMaximumFractionDigits(5 - dotIndex);
            stringOfNum = nf.format(num);
        } else if (dotIndex < 5) {
            nf.setMaximumFractionDigits(5 - dotIndex);
            stringOfNum = removeComma(nf.format(num));
        } else if (dotIndex > 7) {
            // Large values with a fraction become E-notation text: 123456789.5 has its dot at
            // index 9, scales to about 0.12, rounds to "0.1", and the digit after "0." gives "1E +
            // 8".
            final double decm = num / Math.pow(10, dotIndex);
            nf.setMaximumFractionDigits(1);
            final String decmText = nf.format(decm);
            stringOfNum = decmText.length() > 2 ? decmText.charAt(2) + "E + " + (dotIndex - 1) : "1E + " + dotIndex;
        } else {
            // Dots at index 5 to 7 keep only the integer part: "12345.678" becomes "12345". A
            // value with no fraction skips every branch and keeps its comma-free text.
            dotIndex = stringOfNum.indexOf(".");
            stringOfNum = stringOfNum.substring(0, dotIndex);
        }
        if (d < 0) {
            stringOfNum = "-" + stringOfNum;
        }
        return stringOfNum;
    }

    /**
     * 문자열에서 쉼표를 제거합니다.
     * 
     * @return String 문자열
     */
    private static String removeComma(final String stringOfNum) {
        if (stringOfNum.indexOf(",") != -1) {
            return stringOfNum.replaceAll(",", "");
        }
        return stringOfNum;
    }

    /**
     * 부호를 지정한다.
     * 
     * @param d 숫자
     * @param regressionType 추세선에 따른 타입
     * @return String
     */
    private String adjustSymbol(final double d, final byte regressionType) {
        String stringOfNum = adjustNum(d);
        // A minus sign gets a space after it; for exponential and power fits a positive value gets
        // no sign, because it is an exponent written next to its base.
        if (stringOfNum.indexOf("-") != -1) {
            stringOfNum = stringOfNum.replaceFirst("-", "- ");
        } else if (regressionType == 3 || regressionType == 1) {
        } else {
            stringOfNum = "+ " + stringOfNum;
        }
        return stringOfNum;
    }

    /**
     * 추세선 식을 얻습니다.
     * 
     * @return String 추세선 식
     * @see com.tf.cvchart.doc.rec.SerAuxTrendRec
     */
    private String getEquation(final byte regressionType) {
        String eq = "";
        if (invariable != null) {
            switch (regressionType) {
            case 0: // y = 1x + 0.5
                if (getTrendLineRec().getEquationOrder() != 1) {
                    eq = "";
                } else {
                    // Example: slope 2 and intercept 0.5 give "y = 2x + 0.5".
                    eq = "y = " + adjustNum(invariable[1]) + "x " + adjustSymbol(invariable[0], regressionType);
                }
                break;
            case 1: // y = 1e 0.207x ->e
                eq = "y = " + adjustNum(invariable[0]) + "e " + adjustSymbol(invariable[1], regressionType) + "x";
                break;
            case 2: // y = 0.221ln(x) + 0.64 -> ln
                eq = "y = " + adjustNum(invariable[1]) + "Ln(x) " + adjustSymbol(invariable[0], regressionType);
                break;
            case 3: // y = 0.9x 1.3 -> x
                eq = "y = " + adjustNum(invariable[0]) + "x" + adjustSymbol(invariable[1], regressionType);
                break;
            case 4:
                break;
            default:
                eq = "";
                break;
            }
        }
        return eq;
    }

    // y = 1x + 0.5
    private double[] getYvars2(final double[] xvars, final double[] b2) {
        double[] yvars = null;

        if (xvars != null) {
            final double a = b2[0];
            final double b = b2[1];
            yvars = new double[xvars.length];

            for (int i = 0; i < xvars.length; i++) {
                // Evaluates intercept + x * slope at each sample x.
                yvars[i] = a + xvars[i] * b;
            }
        }
        return yvars;
    }

    // y = 1 * e^0.207x
    private double[] getYvars3(final double[] xvars, final double[] b3) {
        if (xvars == null) {
            return null;
        }

        final double[] yvars = new double[xvars.length];

        final double a = b3[0];
        final double b = b3[1];

        for (int i = 0; i < xvars.length; i++) {
            // Evaluates scale * e^(exponent * x) at each sample x.
            yvars[i] = a * Math.pow(Math.E, b * xvars[i]);
        }
        return yvars;
    }

    // y = 0.9x^1.3
    private double[] getYvars4(final double[] xvars, final double[] b4) {
        double[] yvars = null;

        if (xvars != null) {
            final double a = b4[0];
            final double b = b4[1];
            yvars = new double[xvars.length];

            for (int i = 0; i < xvars.length; i++) {
                // A zero scale gives 0 directly, rather than multiplying 0 by a power that may be
                // infinite or NaN.
                if (a == 0) {
                    yvars[i] = 0;
                } else {
                    yvars[i] = a * Math.pow(xvars[i], b);
                }
            }
        }
        return yvars;
    }

    // y = 0.697 + 0.221ln(x)
    private double[] getYvars5(final double[] xvars, final double[] b5) {
        double[] yvars = null;

        if (xvars != null) {
            final double a = b5[0];
            final double b = b5[1];
            yvars = new double[xvars.length];

            for (int i = 0; i < xvars.length; i++) {
                // Evaluates intercept + slope * ln x at each sample x.
                yvars[i] = a + b * Math.log(xvars[i]);
            }
        }
        return yvars;
    }

    public final String getEquation() {
        return equation;
    }

    /**
     * Paints the chart into the specified graphics context.
     * 
     * @param g
     *            The specified graphics context to be paint.
     */
    @Override
    public final void paint(final ChartGraphics<?> g) {

        // Painting is left to the base class.
        super.paint(g);

    }
}
