package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Rounds a number to a number of decimal places, halves away from zero.
 */
public class ROUND extends Function {

    private static final int[] paramClasses = { 1, 1 };

    /** Constructs ROUND function. */
    public ROUND() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }

    @Override
    protected final Object get(ABook book, Object[] params, int sheetIndex, int refRow, int refCol,
            int cellRow, int cellCol, byte format, boolean parallel) {
        Object rv;
        try {
            DoubleParamConverter main = getDoubleParamConverter(book);
            main.init(sheetIndex, refRow, refCol);
            double num = main.getDoubleValue(params[0]);

            int digits = intValue(main.getDoubleValue(params[1]));
            rv = new Double(round(num, digits));
        } catch (FunctionException fe) {
            rv = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    /**
     * Returns the number rounded to numDigits decimal places; a negative count rounds to the left
     * of the point, e.g. round(1234.5, -2) = 1200. The number is first taken to the 15 significant
     * digits a cell keeps, so 2.675 rounds to 2.68.
     * @throws FunctionException if result is out of bound or undefined
     */
    public static synchronized double round(double num, int numDigits) throws FunctionException {
        if (Double.isInfinite(num) || Double.isNaN(num)) {
            throw new FunctionException(CVErr.NUM);
        }
        // -0.0 also passes this test, so negative zero comes back as positive zero.
        if (num == 0) {
            return 0.0;
        }
        // The count is clamped to ±308, the decimal exponent range of a double, so a huge count
        // cannot build a huge BigDecimal scale. For example, round(5, 1000) scales to 308 places
        // and still gives 5.
        int n = Math.max(-308, Math.min(numDigits, 308));
        // new BigDecimal(num) holds the exact binary value, which for 2.675 lies just below it.
        // Without the 15-digit step first, HALF_UP would give 2.67.
        double result = new BigDecimal(num).round(new MathContext(15, RoundingMode.HALF_UP))
                .setScale(n, RoundingMode.HALF_UP).doubleValue();

        // Rounding away from zero at a negative scale can leave the double range: round(1.7e308,
        // -308) is 2e308, which becomes infinity here and gives #NUM!.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
