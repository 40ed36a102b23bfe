package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

/**
 * PRICEMAT(settlement, maturity, issue, rate, yld, [basis])
 */
public class PRICEMAT extends Function {
		
    /* parameter types */
    private static final int[] paramClasses = {3,3,3,3,3,3};
    
    /* real parameter types */
    private static final int[] realParamClasses = {1,1,1,1,1,1};

    public PRICEMAT(){
        setparamDefIndex((byte) 53);
        setParamTypeIndex((byte) 1);
        this.formatChangePolicy = 1;
    }
	
    /**
     * Returns the types of parameters to this function.  
     * This is used for type checking before calling this function.
     *
     * @return  the types of parameters to this function.  
     */
    public int[] getParamClasses() {
        return paramClasses;
    }
	
    /**
     * Returns the real types of parameters to this function.  
     * This is used for getting the values of parameters to this function.
     *
     * @return  the real types of parameters to this function.  
     */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

	/**
		* Returns the return types of this function. 
		* 
		* @return the return types of this function.
		*/
	public int getReturnClass() {
		return 1;
	}

	/**
	 * Executes this function. 
	 * 
	 * @param book          the current book.
	 * @param params        parameter object.
	 * 
	 * @return the result of this function.
     *
	 */
	protected final Object get(ABook book, Object[] params, int row, int col
							   , int sheet, int rowCount, int colCount, byte errorCode,
							   boolean isArrayFormula) {
		try {
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(row, col, sheet, 0, 0);

            double settlement = converter.getDoubleValue(params[0]);
            double maturity = converter.getDoubleValue(params[1]);
            double issue = converter.getDoubleValue(params[2]);
            
            double rate = converter.getDoubleValue(params[3]);
            double yld = converter.getDoubleValue(params[4]);
            int basis = 0;
            // Basis is the optional sixth argument and defaults to 0 when missing.
            if(params.length==6 && !(params[5] instanceof MissArg)){
            	basis = intValue(Double.valueOf(converter.getDoubleValue(params[5])));
            }
            
            double ret = pricemat(book.getOptions().is1904Date(), settlement, maturity, issue, rate, yld, basis);
            
            return new Double(ret);
			
		}catch(FunctionException ex){
			return new CVErr(ex.getErrorType());
		}catch(Throwable ex){
		    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			return new CVErr(CVErr.VALUE);
		}
	}

    public static double pricemat(boolean is1904, double settlement, double maturity, double issue, double rate, double yld, 
                                  int basis) throws FunctionException {
        
        // Only negative rate and yield are rejected here; the ordering of issue, settlement and
        // maturity is not checked.
        if (rate < 0.0 || yld < 0.0)
            throw new FunctionException(CVErr.NUM);
    	
    	// The intervals are held as ints, so any fractional day count from DateUtil is truncated.
    	int dim = DateUtil.getInterval(is1904, issue, settlement, basis);
        // Days per year is measured from issue to settlement, and the same divisor is used for all
        // three intervals.
        double diy = DateUtil.getDaysPerYear(is1904, issue, settlement, basis);
    	int dsm = DateUtil.getInterval(is1904, settlement, maturity, basis);
    	int dim2 = DateUtil.getInterval(is1904, issue, maturity, basis);
    	
    	// Value at maturity per 100 face value: principal plus interest accrued from issue to
    	// maturity.
    	double t1 = 100.0 + (dim2 / diy) * rate * 100.0;
    	// Discount factor from settlement to maturity at the given yield, using simple interest.
    	double t2 = 1.0 + (dsm / diy) * yld;
    	double t3 = (dim / diy) * rate * 100.0;
    	
    	// Interest accrued from issue to settlement is subtracted to give the clean price.
    	return (t1 / t2) - t3;
    }
}
