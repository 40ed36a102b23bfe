/*
 * Computes the inverse of the chi-square right tail. Given a probability and degrees of freedom,
 * it finds x with CHIDIST(x, degree) equal to that probability by running BETAINV.statisticInverse
 * on gammq.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Chi-square 분포의 단측 확률에 대한 역함수 값을 반환 example) =CHIINV(probability, deg_freedom) probability:
 * Chi-square 분포의 단측 확률, deg_freedom: 자유도.
 */
public class CHIINV extends Function {

    private static final int[] paramClasses = {1, 1};

    public CHIINV() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 1);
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
            conv.setMissArgValueTo1(false);
            double probability = conv.getDoubleValue(params[0]);
            double degree = conv.getDoubleValue(params[1]);
            res = new Double(chiinv(probability, degree));
        } catch (FunctionException ex) {
            res = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            res = new CVErr(CVErr.VALUE);
        }
        return res;
    }

    public double chiinv(double probability, double degree) throws FunctionException {
        // probability must lie in (0, 1] and degree in [1, 1e10]; degree is used as a double and
        // is not rounded.
        if ((probability <= 0) || (probability > 1) || (degree < 1) || (degree > 1.0e10)) {
            throw new FunctionException(CVErr.NUM);
        }

        // Sub 2 selects gammq(a, t·x2) with a = degree/2 and x2 = 0.5, so the root t is the
        // chi-square value itself; x1 = 1 leaves the curve unscaled and b is unused. Example:
        // degree 10 and probability 0.05 give about 18.307.
        double Chi = BETAINV.statisticInverse(0.5 * degree, 0, 1, 0.5, probability, 2);

        // Only NaN or infinity maps to #NUM! here; a 0 returned by statisticInverse passes through
        // unchanged.
        if (Double.isInfinite(Chi) || Double.isNaN(Chi)) {
            throw new FunctionException(CVErr.NUM);
        }

        return Chi;
    }

}
