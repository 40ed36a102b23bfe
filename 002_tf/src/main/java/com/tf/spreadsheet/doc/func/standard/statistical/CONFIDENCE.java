package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * 모집단의 평균값에 대한 정규분포 신뢰 구간을 반환한다. 즉, 모집단의 일부에 대한 평균과 모집단 전체의 평균의 비교를 통해서, 모집단 전체의 평균이 어떤 범위에 존재하는지 계산.
 * 신뢰구간은 (해당계산 - 신뢰구간, 해당계산 + 신뢰구간)범위에 있다는 의미를 가지게 된다.
 * ex) =CONFIDENCE(alpha, standard_dev, size) - alpha :유의수준 -
 * standard_dev : 알려진 모집단의 표준편차 - size : 표본크기
 */
public class CONFIDENCE extends Function {

    private static final int[] paramClasses = {1, 1, 1};

    public CONFIDENCE() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 10);
        setParamTypeIndex((byte) 1);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] params, int param_column, int param_row, int col, int row, int sheetIndex, byte setOfBooks, boolean isR1C1) {
        Object res = null;
        try {
            DoubleParamConverter conv = getDoubleParamConverter(book);
            conv.init(param_column, param_row, col);
            double alpha = conv.getDoubleValue(params[0]);
            double SD = conv.getDoubleValue(params[1]);
            double size = conv.getDoubleValue(params[2]);
            res = new Double(confidence(alpha, SD, size));
        } catch (FunctionException ex) {
            res = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            res = new CVErr(CVErr.VALUE);
        }
        return res;
    }

    public double confidence(double alpha, double SD, double size) throws FunctionException {
        if ((alpha <= 0) || (alpha >= 1) || (SD <= 0) || (size < 1)) {
            throw new FunctionException(CVErr.NUM);
        }

        // Finds z with Φ(z) = alpha/2, which is negative, and takes its absolute value. Example:
        // alpha = 0.05 gives z ≈ 1.96. size is rounded to the nearest whole number before the
        // square root.
        return Math.abs(BETAINV.statisticInverse(0, 1, 1, 1, 0.5 * alpha, 3)) * (SD / Math.sqrt(Math.round(size)));
    }
}
