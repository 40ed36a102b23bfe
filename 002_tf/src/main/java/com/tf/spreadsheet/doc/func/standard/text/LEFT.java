/*
 * Returns the leading characters of a text. get reads the text through a StringParamConverter and
 * CVFuncUtility.confirmNormalText, reads the optional count through a DoubleParamConverter, and
 * calls the static left. A FunctionException becomes a CVErr of its type, while any other
 * Throwable is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class LEFT extends Function {

    private static final int[] paramClasses = { 1, 1};

    public LEFT() {
        missArgPolicy = 1;
        this.setparamDefIndex((byte) 21);
        this.setParamTypeIndex((byte) 13);
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getMissArg(int)
     */
    public Object getMissArg(int paramIndex) {
        // A missing text (index 0) is an empty string; a missing count is MISS_ARG_AS_ZERO.
        if (paramIndex == 0)
            return "";
        return MISS_ARG_AS_ZERO;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
     */
    public boolean isPositionCalculatable() {
        return true;
    }

    protected final Object get(ABook book, Object[] params, int sheet, int row, int column, int rowAnchor, int columnAnchor, byte Arrayable, boolean applyIntersection) {
        Object retValue;

        try {
            StringParamConverter sdp = this.getStringParamConverter(book);
            sdp.init(sheet, row, column);
            String text = CVFuncUtility.confirmNormalText(sdp.getStringValue(params[0]));

            // Without a second parameter exactly one character is taken.
            int numChars = 1;
            if (params.length == 2) {
                DoubleParamConverter ddp = this.getDoubleParamConverter(book);
                ddp.init(sheet, row, column);
                numChars = intValue(ddp.getDoubleValue(params[1]));
            }

            retValue = left(text, numChars);
        } catch (FunctionException e) {
            retValue = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retValue = new CVErr(CVErr.VALUE);
        }

        return retValue;
    }

    /**
     * For example, left("abc", 2) gives "ab", left("abc", 0) gives "" and left("abc", 5) gives
     * "abc". A negative count gives a VALUE error. The method is static synchronized, so calls are
     * serialised on the class.
     */
    public final static synchronized String left(String text, int numChars) throws FunctionException {
        String retValue;
        try {
            if (numChars < 0) {
                throw new FunctionException(CVErr.VALUE);
            }
            // A count larger than the text returns the whole text instead of letting substring
            // throw.
            if (numChars > text.length())
                retValue = text;
            else
                retValue = text.substring(0, numChars);
        } catch (FunctionException fe) {
            throw fe;
        } catch (Exception e) {
            // Any other failure is reported as a NUM error; the VALUE error above is rethrown as
            // it is.
            throw new FunctionException(CVErr.NUM);
        }

        return retValue;
    }
}
