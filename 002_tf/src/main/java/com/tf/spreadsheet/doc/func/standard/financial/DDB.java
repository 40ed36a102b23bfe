package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DDB function returns the depreciation of an asset for a specified period using the double-declining balance method
 * or some other method you specify.
 */
public class DDB extends FFunction {

    private static final int[] paramClasses = {1,
                                               1,
                                               1,
                                               1,
                                               1
                                               };

    /**
     * Build the node with parameter count.
     */
    public DDB() {
        super();
        missArgPolicy = 1;
        
        char currDecimalChar = (new FormulaSymbols()).getCurrencyFraction();
        setparamDefIndex((byte)27);
        setParamTypeIndex((byte)1);
        // Two currency fraction digits pick format 8; anything else picks format 6.
        if (currDecimalChar == '2') { 
              setFormatIndex((byte)8);
        } else {               
          setFormatIndex((byte)6);
        }        
        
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
            double cost = pc.getDoubleValue(params[0]);
            double salvage = pc.getDoubleValue(params[1]);
            double life = pc.getDoubleValue(params[2]);
            double period = pc.getDoubleValue(params[3]);            
            double factor;
            if(params.length == 5){   
                factor = pc.getDoubleValue(params[4]);
            }else {
                factor = 2 ;
            }
                                     
            // A factor of zero is rejected here with error 5 before ddb is called; ddb itself only
            // rejects negative factors.
            if(factor == 0.0){
                retVal = new CVErr(CVErr.NUM);
            }else{

            double result = ddb(cost, salvage, life, period, factor);

            retVal = new Double(result);
            }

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
     * Calculates the depreciation of an asset for a specified period by using
     * the double-declining balance method or some other method.
     * 
     * @param cost the original cost of the asset.
     * @param salvage the salvage value at the end of the life of the asset. 
     * @param life the number of periods over which the asset is being
     *            depreciated.
     * @param period the period for which you want to calculate the
     *            depreciation. Period must use the same units as life.
     * @param factor the rate of depreciation. If factor is omitted, it is
     *            assumed to be 2 (the double declining-balance method).
     * @return the depreciation
     * @throws FunctionException
     */
    public static double ddb(double cost, double salvage, double life, double period,
            double factor) throws FunctionException {

        if ( cost < 0 || salvage < 0 ) {
            throw new FunctionException(CVErr.NUM);
        }
        // life must be at least 1 and period positive; a fractional period only matches inside the
        // loop when period-1 equals a whole index.
        if ( life < 1 || period <= 0 || factor < 0 ) {
            throw new FunctionException(CVErr.NUM);
        }

        double dOldValue=0;
        double dNewValue;
        double dRest=cost - salvage;
        // Each period's depreciation is the declining rate factor/life applied to the remaining
        // book value, capped so the total never goes past cost minus salvage.
        for (int i=0; i<life-1; i++)
        {
            // For example cost 1000, life 5, factor 2 gives 400 in period 1, then 240, then 144.
            dNewValue=(cost-dOldValue) * (factor/life);
            if((period-1)==i)
            {
                return Math.max(0 , Math.min(dNewValue,dRest));
            }
            dOldValue+=dNewValue;
        }

        //left over
        double dLeft = cost - dOldValue - salvage;
        return Math.max(0 , Math.min(dRest,dLeft));

    }
}
