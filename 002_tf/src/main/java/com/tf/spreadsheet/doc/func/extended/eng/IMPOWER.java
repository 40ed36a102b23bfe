/*
 * Implements a two-argument spreadsheet function: the first operand is read as text and parsed
 * into a Comp, and the second is read as a double and passed to power on that Comp. The text of
 * the updated Comp is returned. get uses two separate converters, one for strings and one for
 * doubles, then delegates to the static impower. A FunctionException from either conversion or
 * from impower becomes a CVErr with its error type. Any other Throwable is traced to the
 * calculation log and returned as a CVErr of type VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class IMPOWER extends Function {

    /**
     * Two entries in each table, one for the complex-text operand and one for the exponent.
     */
    private static final int[] paramClasses = {3, 3};
    private static final int[] realParamClasses = {1, 1};

    public IMPOWER() {
        super();
        setparamDefIndex((byte) 24);
        setParamTypeIndex((byte) 1);
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getRealParamClasses()
     */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook,
     *      Object[], int, int, int, int, int,
     *      byte, boolean)
     */
    protected final Object get(ABook book, Object[] operands, int curSheet, int curRow,
            int curColumn, int curRefTypeFlag, int parserExFlags, byte returnTypeIndex, boolean isContext)
    {
        Object v1;

        try {
            StringParamConverter sc1 = getExtendedStringParamConverter(book);
            // The string converter is initialised with 0 and setRefOnlySingle is not called. The
            // double converter below gets 1024 and setRefOnlySingle(true), so the two operands are
            // converted under different settings.
            sc1.init(curSheet, curRow, curColumn, 0, 0x00);

            String num1 = sc1.getStringValue(operands[0]);

            DoubleParamConverter dc1 = getExtendedDoubleParamConverter(book);
            dc1.init(curSheet, curRow, curColumn, 1024, 0x00);
            dc1.setRefOnlySingle(true);

            // The exponent is converted only after the first operand, so an error in the first
            // operand is reported before the second is examined.
            double num2 = dc1.getDoubleValue(operands[1]);

            v1 = impower(num1, num2);

        } catch (FunctionException e) {
            v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }

    public static final String impower(String num1, double num2) throws FunctionException {
        try {
            Comp a = Comp.parseComp(num1);
            // power changes a in place; impower returns the text of a, not a value from this call.
            a.power(num2);

            return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }
}
