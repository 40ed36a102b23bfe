/*
 * Capitalises the first letter of each word in a text. get reads the single parameter through a
 * StringParamConverter and CVFuncUtility.confirmNormalText and calls proper. proper lowercases the
 * whole text, then upper-cases the first character and any letter that directly follows a
 * non-letter. A FunctionException becomes a CVErr of its type, while any other Throwable is logged
 * and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class PROPER extends Function {

    private static final int[] paramClasses = { 1};

    public PROPER() {

        this.setparamDefIndex((byte) 11);
        this.setParamTypeIndex((byte) 12);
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
            retValue = proper(CVFuncUtility.confirmNormalText(sdp.getStringValue(params[0])));

        } catch (FunctionException e) {
            retValue = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retValue = new CVErr(CVErr.VALUE);
        }

        return retValue;
    }

    /**
     * For example, "hello-wORLD 2nd" is first lowercased and then becomes "Hello-World 2Nd".
     * Digits count as non-letters, so the 'n' after '2' is capitalised.
     */
    public final static synchronized String proper(String text) throws FunctionException {
        String retStr;

        try {
            // An empty text returns at once, so array[0] is never read from an empty array.
            if (text.length() == 0) {
                retStr = "";
            } else {
                char[] array = text.toLowerCase().toCharArray();
                // The first character is upper-cased without checking whether it is a letter;
                // Character.toUpperCase leaves non-letters unchanged.
                array[0] = Character.toUpperCase(array[0]);
                for (int i = 0; i < array.length - 1; i++) {
                    if (!Character.isLetter(array[i]) && Character.isLetter(array[i + 1])) {
                        array[i + 1] = Character.toUpperCase(array[i + 1]);
                    }
                }
                retStr = new String(array);
            }
        } catch (Exception e) {
            // Any exception during the conversion is reported as a VALUE error.
            throw new FunctionException(CVErr.VALUE);
        }

        return retStr;
    }
}
