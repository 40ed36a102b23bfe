package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The FISHERINV() function is:
 * SYNTAX
 *     FISHERINV( y )
 * 
 * Y is the value for which you want to perform the inverse transformation.
 * NOTES If y is nonnumeric, FISHERINV() returns the #VALUE! error value.
 * If y > 354, FISHERINV() returns the numeric value 1. If y < -354,
 * FISHERINV() returns the numeric value -1. Given any function y(x)
 * that represents a probability density function with a range between
 * -infinity and +infinity, then there exists a function f(x) that is a probability
 * density function with a range between 0 and 1. y(x) is defined in the
 * following way:
 * 
 * f(x) = [e^(2y) - 1] / [e^(2y) + 1]
 * 
 *
 */
public class FISHERINV extends Function{

	private static final int[] paramClasses = new int[] {1};

	public FISHERINV() {
		missArgPolicy  = 1;
		setparamDefIndex((byte)0);
		setParamTypeIndex((byte)1);
	}

	@Override
	public int[] getParamClasses() {
		return paramClasses;
	}

	@Override
	public int getReturnClass() {
		return 1;
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(ABook book, Object[] params, int sheet, int row, int col,
            int refSheet, int refRow, byte refFlags, boolean isNameFormula) {

        try {
        	// Checks parameters
        	DoubleParamConverter converter = getDoubleParamConverter(book);
            converter.init(sheet, row, col);
            
            double y = converter.getDoubleValue(params[0]);
            
            return new Double(fisherinv(y));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable th) {
        	TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Returns tanh(y), computed as (e^(2y) - 1)/(e^(2y) + 1).
     */
    public double fisherinv(double y) throws FunctionException {
		double x;
		// Beyond ±354, e^(2y) overflows to infinity and the ratio becomes infinity/infinity = NaN.
		// The result there is already ±1 to double precision, so the limit is returned directly.
		if (y > 354) {
			x = 1;
		} else if (y < -354) {
			x = -1;
		} else {
			x = (Math.exp(2 * y) - 1) / (Math.exp(2 * y) + 1);
		}
		
		// The clamping above should keep x finite, so this is a last guard mapping any non-finite
		// value to #NUM!.
		if (Double.isInfinite(x) || Double.isNaN(x))
			throw new FunctionException(CVErr.NUM);
		else
			return x;
	}
}
