/*
 * Counts the ordered selections of k items out of n, which is n! / (n-k)!, after truncating both
 * arguments toward zero. get reads the two arguments as doubles, and permut validates them and
 * multiplies the k largest factors of n!. A FunctionException becomes its CVErr code; any other
 * failure is logged and reported as VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/** PERMUT function */
public class PERMUT extends Function {
    private static final int[] paramClasses = {
        1, 1 };

    public PERMUT() {
        super();
        missArgPolicy = 1;
        setparamDefIndex ((byte) 1);
        setParamTypeIndex((byte) 1);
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
            double n = dpc.getDoubleValue(param[0]);
            double k = dpc.getDoubleValue(param[1]);

            return new Double(permut(n, k));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    public static synchronized double permut(double n, double k) throws FunctionException {
        double r;
        // Values outside int range, negative values, and a k that truncates above n are rejected.
        // Inside this branch, a pair that both truncate to 0 still returns 1, for example n = -0.5
        // with k = 0.
        if( n > Integer.MAX_VALUE
                || n < Integer.MIN_VALUE
                || k > Integer.MAX_VALUE
                || k < Integer.MIN_VALUE
                || n < 0
                || k < 0
                || (int)n < (int)k ) {
            if( (int)n == 0 && (int)k == 0 )
                return 1;
            else
                throw new FunctionException(CVErr.NUM);
        }

        r = 1;
        // n >= k인 경우
        for(double x = (int)n-(int)k+1; x <= (int)n; x++) {
            // A product beyond the double range becomes infinite, and the check after the loop
            // turns it into NUM.
            r *= x;
        }

        // check for overflow or error.
        if(Double.isInfinite(r) || Double.isNaN(r))
            throw new FunctionException(CVErr.NUM);

        return r;
    }
}
