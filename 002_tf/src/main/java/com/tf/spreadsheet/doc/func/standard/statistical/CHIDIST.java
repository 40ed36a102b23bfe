/*
 * Computes the right-tail probability of the chi-square distribution. The degrees-of-freedom
 * argument is turned into a long, and chidist returns Q(degree/2, x/2) from BETAINV.gammq. CHITEST
 * calls chidist directly.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Chi-square 분포의 단측 확률값을 반환 example) =CHIDIST(18.307, 10) = 0.05 * .
 */
public class CHIDIST extends Function {

    private static final int[] paramClasses = {1, 1};

    public CHIDIST() {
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
            double x = conv.getDoubleValue(params[0]);
            long degree = longValue(conv.getDoubleValue(params[1]));
            res = new Double(chidist(x, degree));
        } catch (FunctionException ex) {
            res = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            res = new CVErr(CVErr.VALUE);
        }
        return res;
    }

    /**
     * Chi-square(자유도) 분포.
     * @param x 범위 상단 정수 값
     * @param degree 자유도 (positive integer)
     * @return 카이제곱분포 확률.
     */
    public static double chidist(double x, long degree) throws FunctionException {
        // x must be non-negative and degree must lie in [1, 1e10); otherwise the result is #NUM!.
        if ((x < 0) || ((degree < 1) || ((degree >= Math.pow(10.0, 10.0))))) {
            throw new FunctionException(CVErr.NUM);
        }
        
        // The chi-square upper tail with k degrees of freedom is the regularized upper incomplete
        // gamma Q(k/2, x/2). Example: x = 0 takes the series branch, gser returns 0, and the
        // result is 1.
        double chi = BETAINV.gammq(degree * 0.5, x * 0.5);

        // NaN or infinity coming back from the gamma routines becomes #NUM!.
        if (Double.isInfinite(chi) || Double.isNaN(chi)) {
            throw new FunctionException(CVErr.NUM);
        }

        return chi;

    }
}
