package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
LOGNORMDIST: the lognormal cumulative distribution.
*/
public class LOGNORMDIST extends Function {
    private static final int[] paramClasses = new int[] {1, 1, 1};

    public LOGNORMDIST () {
        missArgPolicy = 1;
        setparamDefIndex((byte) 10);
        setParamTypeIndex((byte) 1);
    }

    /**
     * {@inheritDoc}
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * {@inheritDoc}
     */
	public int getReturnClass()
	{
	    return 1;
	}
    
    /**
     * {@inheritDoc}
     */
    protected final Object get(ABook book, Object params[], int sheetIndex,
    			int rowIndex, int colIndex, int anchorRowIndex, int anchorColIndex, byte valueClass,
    			boolean isInArray) {

    	Object ret = null;
    	
        try {
        	DoubleParamConverter convObj = getDoubleParamConverter(book);
            convObj.init(sheetIndex, rowIndex, colIndex);
                     
            double x = convObj.getDoubleValue(params[0]);
            double mean = convObj.getDoubleValue(params[1]);
            double standardDeviation = convObj.getDoubleValue(params[2]);
 
            ret = new Double(lognormdist(x, mean, standardDeviation));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Returns the lognormal cumulative distribution of x.
     * 
     * @param x the value, greater than 0
     * @param mean the mean of ln(x)
     * @param standardDeviation the standard deviation of ln(x), greater than 0
     * @return the cumulative probability of x
     *
     * @throws FunctionException if an argument is out of range or the result is not finite
     */
    public static final synchronized double lognormdist( double x, double mean, double standardDeviation ) throws FunctionException {
    	// ln(x) needs x above 0, and a zero deviation would divide by zero below.
    	if(x <= 0 || standardDeviation <= 0 ) {
            throw new FunctionException(CVErr.NUM);
    	}
        
        // the mean must lie strictly within +/- 2^31 * standardDeviation
        double upperBound = Math.pow(2, 31)*standardDeviation;
        double lowerBound = -1*Math.pow(2, 31)*standardDeviation;
      
        // Both bounds are exclusive, so a mean exactly at plus or minus 2^31 times the deviation
        // is rejected.
        if( mean >= upperBound || mean <= lowerBound ){
            throw new FunctionException(CVErr.NUM);
        }
        
        // The value is standardized in log space: x = e, mean 1 and any deviation give z = 0 and a
        // result of 0.5.
        double lognormdist = NORMSDIST.normsdist((Math.log(x)-mean)/standardDeviation);
		  
        // Probabilities below 1e-9 are returned as exactly 0.
        if(lognormdist < 0.000000001){
		    lognormdist = 0d;
		}
		
     	if( Double.isInfinite(lognormdist) || Double.isNaN(lognormdist) ) {
     		throw new FunctionException(CVErr.NUM);
     	}
 		
        return lognormdist;
    }
}
