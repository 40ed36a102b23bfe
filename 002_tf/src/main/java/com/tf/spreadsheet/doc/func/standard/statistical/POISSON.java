/*
 * Evaluates the Poisson distribution for a given mean: the probability of exactly x events, or of
 * at most x events when cumulative is true. get truncates the first argument to an int, reads the
 * mean, and reads the cumulative flag, which defaults to FALSE. poisson evaluates e^-mean * mean^i
 * / i!, taking each factorial from factA. factA reads a static table shared by all instances and
 * fills it on demand. Above 32 it uses exp of the log-gamma value from gammalnA.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

/** POISSON function */
public class POISSON extends Function {

    private static final int[] paramClasses = {
        1, 1, 1 };
    /**
     * Entries 0 to 12 are preset. Later entries start at zero and factA writes them under the
     * class lock, so every instance sees the same table.
     */
    private final static double[] factorialTable = {1, 1, 2, 6, 24, 120, 720, 5040, 40320, 362880, 3628800,
        39916800, 479001600, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Because this value is final, every factA call with n above 12 recomputes the entries from
     * index 13 up to n.
     */
    private final static int m_ntop = 12; //index of the highest precomputed factorial

    /** create a POISSON function object. */
    public POISSON() {
        super();
        missArgPolicy = 1;
        setparamDefIndex ((byte) 36);
        setParamTypeIndex((byte) 8);
    }

    /**
     * A missing third argument (cumulative) reads as FALSE; the other missing arguments count as
     * zero.
     */
    public Object getMissArg(int i) {
        if (i == 2)
            return MISS_ARG_AS_FALSE;
        else
            return MISS_ARG_AS_ZERO;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] param, int bookIndex, int rowIndex,
                               int colIndex, int startRow, int startCol, byte returnType, boolean isVolatile) {
        try {
            DoubleParamConverter dpc = getDoubleParamConverter(book);
            dpc.init(bookIndex, rowIndex, colIndex);

            int x = intValue(dpc.getDoubleValue(param[0]));

            double mean = dpc.getDoubleValue(param[1]);

            LogicalParamConverter lpc = getLogicalParamConverter(book);
            lpc.init(bookIndex, rowIndex, colIndex);

            boolean cumulative = lpc.getLogicalValue(param[2]);
            return new Double(poisson(x, mean, cumulative));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /** POISSON function
     *  @param x number of events
     *  @param mean expected value
     *  @param cumulative true for the cumulative distribution
     */
    public double poisson(int x, double mean, boolean cumulative) throws FunctionException {
        //check x and mean.
        if(x < 0 || x > 170 || mean < 0)
            throw new FunctionException(CVErr.NUM);

        double r;
        // e^-mean is computed once and reused in every term.
        double e = Math.exp(-mean);

        if(cumulative) {
            r = 0;
            // Sums the terms for 0 through x; for example, x = 1 and mean = 2 give e^-2 * (1 + 2),
            // about 0.406.
            for (int i = 0; i <= x; i++) {
                r += (e * Math.pow(mean, i) / factA(i));
            }
        } else {
            // Non-cumulative: only the single term for exactly x events.
            r = (e * Math.pow(mean, x) / factA(x));
        }

        // check for overflow or error.
        if(Double.isInfinite(r) || Double.isNaN(r))
            throw new FunctionException(CVErr.NUM);

        return r;
    }

    /**
     * For n up to 32 the value comes from the table. Above 32 it is exp(ln Γ(n+1)), since Γ(n+1) =
     * n!. Any exception is swallowed and leaves the result at 0.
     */
    public static synchronized double factA(int n) {
        double result = 0;
        try {
            if (n > 32)
                result = Math.exp(gammalnA(n + 1.0));
            else {
                int i = m_ntop;
                while (i < n) {
                    // j keeps the previous index while i moves to the next one, so each step sets
                    // table[i] = table[i-1] * i; for example, table[13] = 479001600 * 13.
                    int j = i++;
                    factorialTable[i] = factorialTable[j] * i;
                }

                result = factorialTable[n];
            }
        } catch (Exception e) {
        }

        return result;
    }

    // Lanczos approximation of ln(gamma(d))
    public static synchronized double gammalnA(double d) throws Exception {
        double c[] = {1.0000000001900150, 76.180091729471460, -86.505320329416780, 24.014098240830910, -1.2317395724501550, 0.0012086509738661790, -0.0000053952393849530000, 2.5066282746310007};

        // tmp becomes (d+5.5) - (d+0.5)*ln(d+5.5), which is negated in the final line.
        double tmp = d + 5.5;
        tmp -= (d + 0.5) * Math.log(tmp);

        double series = c[0];
        double y = d;

        // Adds c[i] / (d+i) for i = 1 to 6 to the constant term c[0].
        for (int i = 1; i < 7; ++i) {
            double c_value = c[i];
            y += 1.0;
            series += c_value / y;
        }

        // The result is (d+0.5)*ln(d+5.5) - (d+5.5) + ln(c[7] * series / d).
        double result = -tmp + Math.log((c[7]) * series / d);

        // check for overflow or error.
        if(Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException(CVErr.NUM);

        return result;
    }
}
