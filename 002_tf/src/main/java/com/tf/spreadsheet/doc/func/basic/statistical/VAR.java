package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class VAR extends Function {
    /**
     * One parameter class covers the whole variable-length argument list.
     */
    private static final int[] paramClasses = 
        new int[] { 6 };

    /**
     * Constructor
     */
    public VAR() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 98);
        setParamTypeIndex((byte)0x1);
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#isArrayOperator()
     */
    public boolean isArrayOperator() {
        return true;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#isArrayOperand()
     */
    public boolean isArrayOperand() {
        return false;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(final ABook book, Object[] args, int currSheet, int row, int column, int x, int y, byte calcPos, boolean is1904) {
    		Object ret = null;
    		try {
	    		DoubleArrayParamConverter dapc = getDoubleArrayParamConverter(book);
	    		dapc.init(currSheet, args, 0, 0);
	    		// Text met in references counts as an error here, and arguments may span several
	    		// sheets.
	    		dapc.setExternalStringError(true);
	    		dapc.setMultiSheetCalc(true);
	    			
	        // To dereference args and convert them into double-typed vectors.
	        IDerefVector vector = CVFuncUtility.getDoubleParamVector(book, currSheet, args, dapc);
	        Double result = new Double(var(vector));
	        // Inside an array formula the scalar is wrapped as a 1x1 array.
	        ret = CVFormulaOperation.isArray(calcPos) ? new Object[][] { 
	                { result } } : result;
    		} catch (FunctionException fe) {
    			ret = new CVErr(fe.getErrorType());
    		} catch (Throwable t) {
    			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
    			// Unexpected failures are logged and reported as error code 2.
    			ret = new CVErr(CVErr.VALUE);
    		}

        return ret;
    }

	/**
	 * Calculates the variance of the given elements.
	 * 
	 * @param args The given elements.
	 * @return the variance of the given elements.
	 * @throws FunctionException
	 */
	public static final synchronized double var(double[] args) throws FunctionException {
	    double x = SUM.sum(args);
	    double y = SUMSQ.sumsq(args);
	    
	    int n = args.length;
	    // Fewer than two values would make the divisor zero, so error code 1 is raised first.
	    if ((n) * (n - 1) == 0) {
	        throw new FunctionException(CVErr.DIV0);
	    }
	    
	    // Sample variance (n*sum(x^2) - (sum x)^2) / (n(n-1)); for {1, 2, 3}: (3*14 - 36) / 6 = 1.
	    double ret = (y * n - x * x) / ((double) n * (n - 1));
	    // Overflow in the squares gives infinity or NaN, which is reported as error code 5.
	    if (Double.isInfinite(ret) || Double.isNaN(ret)) {
	        throw new FunctionException(CVErr.NUM);
	    }
	    
	    return ret;
	}
	
	/**
	 * Calculates the variance of the given elements.
	 * 
	 * @param vect The given elements.
	 * @return the variance of the given elements.
	 * @throws FunctionException
	 */
	public static final synchronized double var(IDerefVector vect) throws FunctionException {
	    double x = SUM.sum(vect);
	    double y = SUMSQ.sumsq(vect);
	    
	    int n = vect.getCount();
	    // Same two-value minimum as the array form; the count comes from the vector itself.
	    if ((n - 1) * n == 0) {
	        throw new FunctionException(CVErr.DIV0);
	    }
	    
	    // The product n(n-1) is formed in double so very large counts are handled.
	    double ret = (y * n - x * x) / ((double) (n - 1) * n);
	    if (Double.isInfinite(ret) || Double.isNaN(ret)) {
	        throw new FunctionException(CVErr.NUM);
	    }
	    
	    return ret;
	}

}
