/*
 * Replaces a run of characters in a text, given by a 1-based start and a length, with new text.
 * get reads the old text and the new text through a StringParamConverter with
 * CVFuncUtility.confirmNormalText, and reads the start and the count through a
 * DoubleParamConverter with intValue. It then calls replace. A FunctionException becomes a CVErr
 * of its type, while any other Throwable is logged and becomes a VALUE error.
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

public class REPLACE extends Function {

    private static final int[] paramClasses = { 1, 1, 1, 1};

    public REPLACE() {
        missArgPolicy = 1;
        this.setparamDefIndex((byte) 23);
        this.setParamTypeIndex((byte) 16);
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getMissArg(int)
     */
    public Object getMissArg(int paramIndex) {
        // The two text arguments (indexes 0 and 3) default to an empty string; start and count
        // default to MISS_ARG_AS_ZERO.
        if (paramIndex == 0 || paramIndex == 3)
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

            String oldText = CVFuncUtility.confirmNormalText(sdp.getStringValue(params[0]));
            DoubleParamConverter ddp = this.getDoubleParamConverter(book);
            ddp.init(sheet, row, column);
            int start = intValue(ddp.getDoubleValue(params[1]));
            int numChars = intValue(ddp.getDoubleValue(params[2]));
            String newText = CVFuncUtility.confirmNormalText(sdp.getStringValue(params[3]));

            retValue = replace(oldText, start, numChars, newText);
        } catch (FunctionException e) {
            retValue = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retValue = new CVErr(CVErr.VALUE);
        }

        return retValue;
    }

    /**
     * For example, replace("abcdef", 3, 2, "XY") turns pos into 2 and builds "ab" + "XY" + "ef" =
     * "abXYef".
     */
    public final static String replace(String text, int pos, int n, String newText) throws FunctionException {
        String retStr;

        try {
            // A start of 0 passes this check, but after the decrement below substring(0, -1)
            // throws, which the catch reports as a VALUE error.
            if (pos < 0 || n < 0) {
                throw new FunctionException(CVErr.VALUE);
            }

            // A start past the end appends the new text, so replace("abc", 5, 1, "Z") gives
            // "abcZ".
            if (text.length() < pos) {
                retStr = text + newText;
            } else {
                pos--;
                StringBuffer sb = new StringBuffer();
                sb.append(text.substring(0, pos));
                sb.append(newText);
                // When the run reaches or passes the end no tail is kept, so replace("abc", 2, 5,
                // "Z") gives "aZ".
                if (pos + n < text.length()) {
                    sb.append(text.substring(pos + n));
                }
                retStr = sb.toString();
            }
        } catch (Exception e) {
            // Every failure, including the negative-argument error above, leaves this method as a
            // VALUE error.
            throw new FunctionException(CVErr.VALUE);
        }

        return retStr;
    }
}
