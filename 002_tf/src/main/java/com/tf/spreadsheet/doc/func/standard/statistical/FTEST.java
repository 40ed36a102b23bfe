/*
 * Computes a two-tailed F-test probability for two ranges of numbers. get turns each argument into
 * a vector of doubles and passes both to ftest. ftest rejects constant data through
 * isAllSameNumber, takes the sample variances from VARS and evaluates the F tail with
 * BETADIST.incbeta. A FunctionException becomes its error value, and any other failure is logged
 * and returned as #VALUE!.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The FTEST() function.
 * SYNTAX
 *      FTEST( array1, array2 )
 * 
 * Array1 is the first array or range of data.
 * Array2 is the second array or range of data.
 *  
 */
public class FTEST extends Function {
	private static final int[] paramClasses = new int[] {2, 2};

	public FTEST() {
		missArgPolicy  = 1;
		missArg =  MISS_ARG_AS_VALUE_ERR;
		setparamDefIndex((byte)2);
		setParamTypeIndex((byte)17);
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
     * @see com.tf.spreadsheet.doc.func.Function#isArrayOperator()
     */
    @Override
    public boolean isArrayOperator() {
        return true;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#isArrayOperand()
     */
    @Override
    public boolean isArrayOperand() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(ABook book, Object[] params, int sheet, int row, int col,
            int refSheet, int refRow, byte refFlags, boolean isNameFormula) {

        try {
        	// Checks parameters
        	DoubleArrayParamConverter converter = getDoubleArrayParamConverter(book);
            // One converter serves both arrays, so it is initialised once before the two
            // getDoubleParamVector calls.
            converter.init(sheet, 1028, 0);

            IDerefVector array1, array2;
            array1 = CVFuncUtility.getDoubleParamVector(book, sheet, new Object[]{params[0]}, converter);
            array2 = CVFuncUtility.getDoubleParamVector(book, sheet, new Object[]{params[1]}, converter);
            
            return new Double(ftest(array1, array2));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable th) {
        	TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }

    public double ftest(IDerefVector array1, IDerefVector array2) throws FunctionException {

		// Constant data has zero variance, and the variance ratio would then divide by zero. An
		// array with no entries also counts as constant here, so it gives #DIV/0!.
		if (isAllSameNumber(array1) || isAllSameNumber(array2)) {
			throw new FunctionException(CVErr.DIV0); 
		}

		double vx=VARS.variance(array1), vy=VARS.variance(array2);
		int nx=array1.getCount(), ny=array2.getCount();
		double df1, df2;
		double f;
		
		if(nx==0 || ny==0)
			throw new FunctionException(CVErr.NUM);
		// A sample variance needs at least two values.
		if(nx < 2 || ny < 2)
			throw new FunctionException(CVErr.DIV0);
		
		// The larger variance always goes in the numerator, so f is at least 1, and df1 belongs to
		// the array with the smaller variance. For example, vx=4, vy=1 and nx=ny=5 give df1=df2=4
		// and f=4.
		if(vx>vy) {
			df1=ny-1;
			df2=nx-1;
			f=vx/vy;
		} else {
			df1=nx-1;
			df2=ny-1;
			f=vy/vx;
		}
		// incbeta at df1/(df1+df2*f) gives the upper F tail, which is doubled for two tails. In
		// the example above, that point is 4/(4+16)=0.2.
		double prob = 2.0 * BETADIST.incbeta(0.5 * df1, 0.5 * df2, df1 / (df1 + df2 * f));
		
		// Doubling goes above 1 when the tail exceeds one half, and 2 - prob folds the result back
		// into [0, 1].
		if (prob > 1) {
			prob = 2 - prob;
		}
		
		if (Double.isInfinite(prob) || Double.isNaN(prob))
			throw new FunctionException(CVErr.NUM);
		else
			return prob;
    }

    /**
     * Checks whether the given array contains only same number.
     * @param array the array to be checked
     * @return true if the array contains only same number, false otherwise.
     * @throws FunctionException the first value of the array is not a number.
     */
    private final boolean isAllSameNumber(IDerefVector array) throws FunctionException {
        IDerefVector.Iterator it = array.iterator();
        if (it.hasNext()) {
            // Only the first entry must be numeric; if it is skipped, the result is #VALUE!.
            try {
                double firstValue = it.getDouble();
                int count = 1;
                while (it.hasNext()) {
                    try {
                        // Skipped later entries are ignored, and the first value that differs ends
                        // the scan.
                        if (firstValue != it.getDouble()) {
                            return false;
                        }
                        count++;
                    } catch (SkipException ex) {
                        // do nothing
                    }
                }
                // The count of numeric entries is stored only when every value matched.
                array.setRealCount(count);
            } catch (SkipException ex) {
                throw new FunctionException(CVErr.VALUE);
            }
        }
        
        return true;
    }
}
