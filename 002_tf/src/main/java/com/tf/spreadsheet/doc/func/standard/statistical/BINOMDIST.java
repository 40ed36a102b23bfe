/*
 * Evaluates BINOMDIST. It reads successes, trials and probability as numbers and the cumulative
 * flag as a logical, then sums binomial terms C(n, i)·p^i·(1-p)^(n-i). Validation and overflow
 * errors come back as #NUM!, and other failures as #VALUE!.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

/**
 * 이항분포 확률을 반환 example) =BINOMDIST(1, 3, 0.5, FALSE) = 0.375.
 */
public class BINOMDIST extends Function {

    private static final int[] paramClasses = {1, 1, 1, 1};

    public BINOMDIST() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 35);
        setParamTypeIndex((byte) 9);
    }

    public Object getMissArg(int index) {
        // The fourth argument (cumulative) defaults to FALSE when omitted, which gives the
        // single-point probability.
        return index == 3 ? MISS_ARG_AS_FALSE : MISS_ARG_AS_ZERO;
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
            int x = intValue(conv.getDoubleValue(params[0]));
            int trials = intValue(conv.getDoubleValue(params[1]));
            double probability = conv.getDoubleValue(params[2]);
            LogicalParamConverter lconv = getLogicalParamConverter(book);
            lconv.init(param_column, param_row, col);
            boolean cumulative = lconv.getLogicalValue(params[3]);
            res = new Double(binomdist(x, trials, probability, cumulative));
        } catch (FunctionException ex) {
            res = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            res = new CVErr(CVErr.VALUE);
        }
        return res;
    }

    /**
     * 이항분포
     * @param x 성공횟수
     * @param n 총 시도 횟수
     * @param p 성공 확률
     * @param cumulative 누적분포여부
     * @return binomdist 확률값계산.
     */
    public double binomdist(int x, int n, double p, boolean cumulative) throws FunctionException {

        double value = 0.0;

        // Requires 0 <= x <= n and p in [0, 1]; anything else gives #NUM!.
        if ((x < 0) || (n < x) || (p < 0) || (p > 1)) {
            throw new FunctionException(CVErr.NUM);
        }

        int inival;
        // Cumulative mode sums i from 0 to x; otherwise the loop runs once, for i = x only.
        if (cumulative) {
            inival = 0;
        } else {
            inival = x;
        }

        for (int i = inival; i <= x; i++) {
            // COMB.combin takes the chosen count first and the pool size second. Example: x = 1, n
            // = 3, p = 0.5, not cumulative gives 3·0.5·0.25 = 0.375. Math.pow(0, 0) is 1, so p = 0
            // still gives a finite term at i = 0.
            value += (COMB.combin(i, n) * Math.pow(p, i) * Math.pow(1 - p, n - i));
        }

        // An overflowing or undefined sum is reported as #NUM!.
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throw new FunctionException(CVErr.NUM);
        }

        return value;
    }

}
