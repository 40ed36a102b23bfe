/*
 * Rounds a number up in magnitude to a multiple of a significance for formula evaluation. get
 * converts both arguments with the book's DoubleParamConverter and passes them to the static
 * ceiling helper. That helper works on absolute values and restores the sign of the number at the
 * end. A #NUM from the helper is returned as a CVErr.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class CEILING extends Function {

    private static final int[] paramClasses =
    new int[] { 1, 1 };
    public CEILING() {
		this.missArgPolicy = 1;
		this.setparamDefIndex((byte) 1);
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
        	double fp1 = doubleConverter.getDoubleValue(p[1]);

        	ret = new Double(ceiling(fp0, fp1));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        
        return ret;
    }
    
    /*
     * Rounds 'number' away from zero to the next multiple of 'sign'.
     * Returns 0 when 'sign' is 0; number and significance of different
     * signs give a #NUM error.
     */
    public static double ceiling(double number, double sign) throws FunctionException {
		double result = 0;

		// This check runs before the sign comparison, so a zero significance gives 0 even when the
		// number is negative.
		if (sign == 0)
		    result = 0;
		else{
		    boolean isNegativeNumber = number < 0;
		    boolean isNegativeSignificance = sign < 0;
		    // A zero number counts as non-negative here. As a result, CEILING(0, -1) takes the
		    // mismatch path and gives #NUM.
		    if (isNegativeNumber != isNegativeSignificance)
				throw new FunctionException(CVErr.NUM);
		    number = Math.abs(number);
		    sign = Math.abs(sign);
		    // p is the number of significance steps. Any fractional part rounds q up to the next
		    // whole step. For 2.5 and 1, p = 2.5, l = 2 and q = 3. For 4 and 2, p = 2 has no
		    // fraction, so q stays 2.
		    double p = number / sign;
		    double l = Math.floor(p);
		    double q = ((p - l) > 0) ? l + 1 : l;
		    // The sign of the original number is restored. For -2.5 and -2, p = 1.25 and q = 2, so
		    // the result is -4.
		    result = (isNegativeNumber ? -1 : 1) * Math.abs(q * sign);
		}

		return result;
    }
}
