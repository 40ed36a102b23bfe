/*
 * Computes the arc sine of one numeric argument for formula evaluation. get converts p[0] through
 * the book's DoubleParamConverter, after init has set the bounds and row, and returns a Double in
 * radians or a CVErr. Conversion errors keep their own type, and unexpected failures are logged
 * and reported as #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ASIN extends Function {
    private static final int[] paramClasses = new int[] {1};

    public ASIN() {
        this.setparamDefIndex((byte) 0);
        this.setParamTypeIndex((byte) 1);
    }
    public int[] getParamClasses() { return paramClasses; }
    public int getReturnClass() { return 1; }

    protected final Object get(ABook book, Object[] p, int maxRow, int maxCol, int eR, int eC,
    	int sT, byte rOption, boolean bLeftDepend) {

    	Object ret;
        try {
        	DoubleParamConverter doubleConverter = getDoubleParamConverter(book);
        	doubleConverter.init(maxRow, maxCol, eR);
        	double fp0 = doubleConverter.getDoubleValue(p[0]);

            // Math.asin has no real result outside [-1, 1], so such input returns #NUM directly
            // instead of throwing. For example, 1 gives π/2 and -2 gives #NUM.
            if (fp0 < -1 || fp0 > +1) {
                ret = new CVErr(CVErr.NUM);
            } else {
            	ret = new Double(Math.asin(fp0));
            }
    	} catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        return ret;
    }
}
