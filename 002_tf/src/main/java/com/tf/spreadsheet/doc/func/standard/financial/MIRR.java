package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Vector;

/**
 * MIRR () function calculates the Modified Internal Rate of Return. 
 */
public class MIRR extends FFunction {
    private static final int[] paramClasses = {
            3, 1, 1
        };

    /** Build the node with parameter count. */
    public MIRR() {
        super();

        missArgPolicy = 1;

        setparamDefIndex((byte)71);
        setFormatIndex((byte)9); 
        setParamTypeIndex((byte)27);
		formatChangePolicy = 1;				
    }

    public Object getMissArg(int depth)
    {
        // An omitted first argument is a #VALUE-style error and an omitted rate counts as zero.
        return (depth == 0) ? MISS_ARG_AS_VALUE_ERR : MISS_ARG_AS_ZERO; 
    }

    public int[] getParamClasses(){
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook cbook, Object[] params, int paramRow, int paramCol, int paramSheet, int firstParamRow, int firstParamCol, byte contextFlag, boolean virtual) {
        Object retVal = null;
        
        try {
            DoubleArrayParamConverter dapc = getDoubleArrayParamConverter(cbook);
              
            // collects the cash flow values
            dapc.init(paramRow, 1073742852, 0);           
            IDerefVector values = CVFuncUtility.getDoubleParamVector(cbook, paramRow, new Object[]{params[0]}, dapc);
            
            // finance rate
            DoubleParamConverter pc1 = getDoubleParamConverter(cbook);               
            pc1.init(paramRow, paramCol, paramSheet);            
            double financeRate = pc1.getDoubleValue(params[1]);
                                
            // re-investment rate
            double reInvestRate = pc1.getDoubleValue(params[2]);        
            
            double result = mirr(values,financeRate,reInvestRate);

            if (Double.isInfinite(result))
                retVal = new CVErr(CVErr.DIV0);
            else if (Double.isNaN(result))
                retVal = new CVErr(CVErr.NUM);
            else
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
     * calculates the modified internal rate of return for a series of periodic cashflows (positive and negative) that
     * mnay occur at irregular intervals. MIRR considers both the cost of the investment(financerate), and the interest
     * received on reinvestment of cash(re-investrate).
     * 
     * @param vector the array form represents the number series used as cashflow values. 
     * @param financeRate the interest rate you pay on the money used in the cashflows. 
     * @param reInvestRate the interest rate you receive on the cashflows as you reinvest them. 
     * @throws FunctionException
     */  
    public static double mirr (IDerefVector vector, double financeRate, double reInvestRate)
                              throws FunctionException {
                              	 
        Vector negList = new Vector(5);
        Vector posList = new Vector(5);

        IDerefVector.Iterator itr = vector.iterator();
        
        double element = 0;
        int numRealElement  = 0;
        int numNeg = 0;

        //the vector contains at least one positive value and one negative value
        while (itr.hasNext()) {
            try {
                element = itr.getDouble();
                if (element < 0) {
                    negList.addElement(element);
                    posList.addElement(0.0);
                    numNeg++;
                } else {
                    posList.addElement(element);
                    negList.addElement(0.0);
                }               
                numRealElement++;
            } catch (SkipException e) {  
                continue;
            }
        }
        
        // values should contain at least one value
        if ( numRealElement == 0) {
            throw new FunctionException(CVErr.DIV0);            
        } else if (numNeg <= 0 || 
                   numNeg >= numRealElement) {
            throw new FunctionException(CVErr.DIV0);
        }

        double negArray[] = new double[negList.size()];
        for ( int i =0; i< negArray.length; i ++) {
            negArray[i]= ((Double)(negList.elementAt(i))).doubleValue();            
        }
        
        double posArray[] = new double[posList.size()];
        for ( int i =0; i< posArray.length; i ++) {
            posArray[i]= ((Double)(posList.elementAt(i))).doubleValue();                        
        }
        
        // The outcome depends on NPV's sign convention, which feeds the root below.
        double npvPos = -NPV.npv(reInvestRate, posArray);              
        // The n-1 root over all counted values gives the compound rate; a zero or negative base
        // can turn into NaN or infinity, which becomes error 5.
        double temp = Math.pow (npvPos* Math.pow ((1+ reInvestRate), posArray.length) /
                      ((1+ financeRate)* NPV.npv(financeRate, negArray)), 1/ (double)(numRealElement -1));                                 
        if (Double.isInfinite(temp) || Double.isNaN(temp)) {
            throw new FunctionException(CVErr.NUM);
        }
        return temp - 1;
    }
}
