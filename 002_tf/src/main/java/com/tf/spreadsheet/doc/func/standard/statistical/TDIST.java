package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * TDIST()함수의 구현
 */
public class TDIST extends Function {

    private static final int[] paramClasses = { 1, 1, 1 };

    /** Constructor */
    public TDIST() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 10);
        setParamTypeIndex((byte) 1);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Function 상속 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    /**
     * @param book The Book
     * @param param The arguments
     * @param refSheetIx The index of current cell's sheet
     * @param refRowIx The row index of current cell
     * @param refColIx The column index of current cell
     * @param contextRowIx The row index of parent context
     * @param contextColIx The column index of parent context
     * @param coercedReturnClass The coerced class of this function's return value
     * @param isArrayContext The boolean idicates that whether this function call is array context
     */

    protected final Object get(ABook book,
                               Object[] param,
                               int refSheetIx,
                               int refRowIx,
                               int refColIx,
                               int contextRowIx,
                               int contextColIx,
                               byte coercedReturnClass,
                               boolean isArrayContext) {

        Object result = null;

        try {
            DoubleParamConverter dc = getDoubleParamConverter(book);
            dc.init(refSheetIx, refRowIx, refColIx);
            double x = dc.getDoubleValue(param[0]);
            double degrees_freedom = dc.getDoubleValue(param[1]);
            double tails = dc.getDoubleValue(param[2]);
            // Arguments are converted in order x, degrees_freedom, tails. A conversion failure
            // surfaces as a FunctionException and becomes its error value.
            result = new Double(tdist(x, degrees_freedom, tails));
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            // Any unexpected failure is logged and mapped to error code 2, so evaluation never
            // throws to the caller.
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // 기타 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * TDIST(x, degrees_freedom, tails)함수
     * 
     * @param x The value at which to evaluate the distribution. 0 or positive number.
     * @param degrees_freedom The integer that denotes the degrees of freedom.
     * @param tails Specifies the number of distribution tails to return. 1 or 2.
     * @return The return value
     * @exception com.tf.spreadsheet.doc.func.FunctionException
     */
    public double tdist(double x, double degrees_freedom, double tails) throws com.tf.spreadsheet.doc.func.FunctionException {
        // Rejects negative x, fewer than one degree of freedom and tails outside 1 to 2, with
        // error code 5. A fractional tails such as 1.5 passes this check and then counts as
        // two-tailed below.
        if (x < 0 || degrees_freedom < 1 || tails < 1 || tails > 2)
            throw new FunctionException(CVErr.NUM);
        // This is the regularized incomplete beta I_{df/(x²+df)}(df/2, 1/2), the two-tailed
        // Student t probability. For x = 0 the bound is 1, giving 1.0. For df = 1 and x = 1 the
        // bound is 0.5, giving 0.5.
        double result = BETADIST.incbeta(degrees_freedom * 0.5, 0.5, degrees_freedom / (x * x + degrees_freedom));
        // Only an exact 1 halves the value to one tail. Any other accepted tails value keeps the
        // two-tailed result.
        if (tails == 1)
            result *= 0.5;
        // Overflow or an undefined beta value is reported as error code 5, never returned as a
        // number.
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException(CVErr.NUM);
        return result;
    }
}
/* vim:set et sw=4 ts=4: */
