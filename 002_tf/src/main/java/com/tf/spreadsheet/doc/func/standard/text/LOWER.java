/*
 * Converts a text argument to lower case. get reads the single parameter through a
 * StringParamConverter set up for the calling cell, passes it through
 * CVFuncUtility.confirmNormalText and then through lower. A FunctionException becomes a CVErr of
 * its type, while any other Throwable is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class LOWER extends Function {

    private static final int[] paramClasses = { 1};

    public LOWER() {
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

            retValue = lower(CVFuncUtility.confirmNormalText(sdp.getStringValue(params[0])));
        } catch (FunctionException e) {
            retValue = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retValue = new CVErr(CVErr.VALUE);
        }

        return retValue;
    }

    /**
     * String.toLowerCase() without an argument uses the JVM default locale, so the result for some
     * letters can depend on that locale.
     */
    public final static synchronized String lower(String text) {
        return text.toLowerCase();
    }
}
