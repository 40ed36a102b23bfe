package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The FISHER() function.
 * SYNTAX
 *     FISHER( x )
 * 
 * X is a numeric value for which you want the transformation.
 * 
 * NOTES
 * Given any function f(x) that represents a probability density function with
 * a range between 0 and 1, there exists a function y(x) that represents 
 * a probability density function with a range between -infinity and 
 * +infinity. y(x) is defined in the following way:
 * 
 *      y(x) = 0.5 * log[((1+x)/(1-x))]
 *      
 *  If x is nonnumeric, FISHER() returns the #VALUE! error value.
 *  If x <= -1 or x >= 1, FISHER() returns the #NUM! error value.
 *  FISHER(x) = LN((1 + x) / (1 - x)) / 2.
 *
 */
public class FISHER extends Function{

	private static final int[] paramClasses = new int[] {1};

	public FISHER() {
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
            
            double n = converter.getDoubleValue(params[0]);
            
            return new Double(fisher(n));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable th) {
        	TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Valid only for -1 < x < 1. The ratio (1+x)/(1-x) is negative outside that range, which gives
     * #NUM!.
     */
    public double fisher(double x) throws FunctionException {
		// Exactly ±1 is tested first because it would give an infinite or zero ratio rather than a
		// negative one.
		if (x == 1 || x == -1) {
			throw new FunctionException(CVErr.NUM);
		} else {
			double z = (1 + x) / (1 - x);
			if (z < 0) {
				throw new FunctionException(CVErr.NUM);
			} else {
                // Half the natural log of the ratio. For x = 0.5 the ratio is 3, giving 0.5*ln 3 ≈
                // 0.5493.
                return Math.log(z) * 0.5;
			}
		}
	}
}
