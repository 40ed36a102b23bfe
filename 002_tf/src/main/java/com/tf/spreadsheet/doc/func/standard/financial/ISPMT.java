package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * ISPMT function returns the interest on the principal amount of an investment during a specified period.
 */
public class ISPMT extends Function {

    private static final int[] paramClasses = {1,
                                               1,
                                               1,
                                               1,
                                               };

    /** Build the node with parameter count. */
    public ISPMT() {
        super();

        missArgPolicy = 1;

        setparamDefIndex((byte)33);
        setParamTypeIndex((byte)1);
		formatChangePolicy = 1;        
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
     * The implementation to get a result
     */
    protected final Object get(ABook cbook, Object[] params, int paramRow,
            int paramCol, int paramSheet, int firstParamRow, int firstParamCol,
            byte contextFlag, boolean virtual) {
        Object retVal = null;

        try {
            DoubleParamConverter pc = getDoubleParamConverter(cbook);
            pc.init(paramRow, paramCol, paramSheet);
            // get the parameters
            // rate
            double rate = pc.getDoubleValue(params[0]);
            
            // per
            double per = pc.getDoubleValue(params[1]);
            
            // nper
            double nper = pc.getDoubleValue(params[2]);
            
            //nper == 0
            if(nper == 0.0){
            	return new CVErr(CVErr.DIV0);
            }            
            
            // pv
            double pv = pc.getDoubleValue(params[3]);                          
            
            double result = ispmt(rate,per,nper,pv);

            retVal = new Double(result);

        }
        catch (FunctionException fe) {
            retVal = new CVErr(fe.getErrorType());
        }
        catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            retVal = new CVErr(CVErr.VALUE);
        }

        return retVal;
    }

    /**
     * Calculates the interest on the principal amount of an investment for a particular period, based on a constant
     * payment schedule and constant interest rate. The ISPMT is based the mathmatical formula.
     * 
     * @param rate the interest rate for an investment. 
     * @param per the period for which you want to find the interest.
     * @param nper the total number of payment periods for the investment. 
     * @param pv the preent value of the investment.
     * 
     */
    public static double ispmt(double rate, double per, double nper, double pv){
        // For example pv 1000, rate 0.1, per 1, nper 4 gives 1000 * 0.1 * -3 / 4 = -75.
        return  (pv * rate * (per - nper)) / nper;
    }
}
