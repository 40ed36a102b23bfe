package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
LOGINV: the inverse of the lognormal cumulative distribution.
*/
public class LOGINV extends Function {
    private static final int[] paramClasses = new int[] {1, 1, 1};

    public LOGINV () {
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
                     
            double percentile = convObj.getDoubleValue(params[0]);
            double mean = convObj.getDoubleValue(params[1]);
            double standardDeviation = convObj.getDoubleValue(params[2]);
        
            ret = new Double(loginv(percentile, mean, standardDeviation));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Returns the value whose lognormal cumulative probability is the given percentile.
     * 
     * @param percentile the probability, 0 < percentile < 1
     * @param mean the mean of ln(x)
     * @param standardDeviation the standard deviation of ln(x), greater than 0
     * @return the inverse of the lognormal cumulative distribution
     * 
     * @throws FunctionException if an argument is out of range or the result is not finite
     */
    private double loginv( double percentile, double mean, double standardDeviation ) throws FunctionException {
        double normSInv = 0;
        
        // The percentile must lie strictly between 0 and 1 and the deviation must be positive; the
        // boundary values have no finite inverse.
        if ( (percentile > 0d ) && (percentile < 1d) && (standardDeviation > 0d) ) {
            try {
            	normSInv = NORMSINV.normsinv( percentile );
            } catch ( FunctionException e ) {
                throw e;
            }
        }else{
        	throw new FunctionException(CVErr.NUM);
        }
            
        // The standard normal quantile is scaled and shifted into ln space, then exp maps it back:
        // with z = 0, mean = 1 and deviation 2 the result is e.
        normSInv *= standardDeviation;
        normSInv += mean;
        normSInv = Math.exp( normSInv );
        	    
     	// A large mean or deviation can overflow exp to infinity, which is reported as the same
     	// argument error.
     	if( Double.isInfinite(normSInv) || Double.isNaN(normSInv) ) {
     		throw new FunctionException(CVErr.NUM);
     	}
        
        return normSInv;
    }
}
