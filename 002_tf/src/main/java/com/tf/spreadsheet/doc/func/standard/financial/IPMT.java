package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.financial.FV;
import com.tf.spreadsheet.doc.func.basic.financial.PMT;

/**
 * IPMT returns the interest payment for an investment for a given period.
 */
public class IPMT extends FFunction {

    private static final int[] paramClasses = {1,
                                               1,
                                               1,
                                               1,
                                               1,
                                               1
                                               };

    /** Build the node with parameter count. */
    public IPMT() {
        super();
        
        missArgPolicy = 1;
        
        char currDecimalChar = (new FormulaSymbols()).getCurrencyFraction();
        setparamDefIndex((byte)29);
        setParamTypeIndex((byte)1);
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
            
            // the interest rate per period
            double rate = pc.getDoubleValue(params[0]);
            // the payment period for which you want to find 
            double per = pc.getDoubleValue(params[1]);
            // the total number of payment periods in an annuity
            double nper = pc.getDoubleValue(params[2]);
            // the present value
            double pv = pc.getDoubleValue(params[3]);
            
            // fv and type default to 0 when they are left out.
            double fv = (params.length >= 5 ? pc.getDoubleValue(params[4]) : 0);
            int type = (params.length >= 6 ? intValue(new Double(pc.getDoubleValue(params[5])))
                                           : 0);
            
            double result = ipmt(rate, per, nper, pv, fv, type);
                                        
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
     * Returns interest amount for a given period based on a fixed payment schedule and a fixed interest rate.
     * 
     * @param rate the interest rate per period
     * @param per the payment period for which you want to find the interest; must be between 1 and nper
     * @param nper the total number of payment periods in an annuity
     * @param pv the present value - the total amount that a series of future payments is worth now
     * @param fv the future value or a cash balance you want to attain after the last payment is made
     * @param type the number 0 or 1 and indicates when payments are due
     * @return the IPMT
     * @throws FunctionException 
     */
    public static double ipmt (double rate, double per, double nper, double pv, double fv, int type)
                               throws FunctionException {

        if ((per < 1) || (nper <= 0) || (per > nper)) {
            throw new FunctionException(CVErr.NUM);
        }
        
        double dResult;
        // When payments fall at the start of the period, the first period has no interest yet.
        if (type ==1 && per < 2) {
            dResult = 0;
        } else {
            // Any non-zero type counts as 1.
            if (type!=0) {
                type = 1;
            }
            // The balance after per-1 payments; its interest for this period is rate times that
            // balance, discounted by one period when type is 1.
            double dESUF=FV.fv(rate, per-1, PMT.pmt(rate, nper, pv, fv, type), pv, type);
            dResult = rate * (type == 1 ? dESUF / (1 + rate) : dESUF);
        }
        
        return dResult;
    }    

}
