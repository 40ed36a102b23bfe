/*
 * Implements a text search that returns the 1-based position of the first occurrence of one text
 * inside another, starting from a given character. The comparison is case sensitive because
 * String.indexOf compares characters exactly. get reads both texts through a StringParamConverter
 * set up for the calling cell and passes each through CVFuncUtility.confirmNormalText. It reads
 * the optional start position through a DoubleParamConverter and hands everything to the static
 * find. A FunctionException becomes a CVErr of its own type, while any other Throwable is logged
 * under the CALC category and becomes a VALUE error.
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

public class FIND extends Function {

    /**
     * One entry per parameter: the text to find, the text to search and the start position.
     */
    private static final int[] paramClasses = { 1, 1, 1};

    public FIND() {
        missArgPolicy = 1;
        this.setparamDefIndex((byte) 19);
        this.setParamTypeIndex((byte) 15);
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getMissArg(int)
     */
    public Object getMissArg(int paramIndex) {
        // Only the start position (index 2) gets MISS_ARG_AS_ZERO; a missing find text or search
        // text is supplied as an empty string.
        if (paramIndex == 2)
            return MISS_ARG_AS_ZERO;
        return "";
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

            String findText = CVFuncUtility.confirmNormalText(sdp.getStringValue(params[0]));
            String withinText = CVFuncUtility.confirmNormalText(sdp.getStringValue(params[1]));
            // With only two parameters the search starts at the first character.
            int startNum = 1;
            if (params.length == 3) {
                DoubleParamConverter ddp = this.getDoubleParamConverter(book);
                ddp.init(sheet, row, column);
                startNum = intValue(ddp.getDoubleValue(params[2]));
            }

            retValue = new Double(find(findText, withinText, startNum));
        } catch (FunctionException e) {
            retValue = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retValue = new CVErr(CVErr.VALUE);
        }

        return retValue;
    }

    /**
     * Returns a 1-based position, for example find("b", "abcb", 3) calls indexOf("b", 2), which
     * gives 3, and returns 4. The method is static synchronized, so all callers share one lock on
     * the class.
     */
    public final static synchronized int find(String findText, String withinText, int startNum) throws FunctionException {
        int retValue;
        try {
            // A start of zero or below gives a VALUE error before any search is done.
            if (startNum <= 0) {
                throw new FunctionException(CVErr.VALUE);
            }

            // Converts the 1-based start into the 0-based index that indexOf expects.
            retValue = withinText.indexOf(findText, startNum - 1);
            if (retValue == -1) {
                throw new FunctionException(CVErr.VALUE);
            }
            // Converts the 0-based match index back to the 1-based position that is returned.
            retValue++;

        } catch (FunctionException fe) {
            // Rethrown here so the VALUE error chosen above is not turned into the NUM error that
            // the generic catch below produces for any other exception.
            throw fe;
        } catch (Exception e) {
            throw new FunctionException(CVErr.NUM);
        }

        return retValue;
    }
}
