package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * IRR() function calculates the internal rate of return for a series of cash flows. 
 */
public class IRR extends FFunction implements LinearFunction{
    private static final int[] paramClasses = {
            3, 1
        };
    IDerefVector values = null;
	
    /** Build the node with parameter count. */
    public IRR() {
        super();

        missArgPolicy = 1;

        setparamDefIndex((byte)70);
        setFormatIndex((byte)9);
        setParamTypeIndex((byte)27);
		formatChangePolicy = 1;
    }

    public Object getMissArg(int depth)
    {
        // An omitted first argument becomes a #VALUE-style error, while an omitted guess takes
        // missArg.
        return (depth == 0) ? MISS_ARG_AS_VALUE_ERR : missArg; 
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
            DoubleArrayParamConverter pc = getDoubleArrayParamConverter(cbook);
            
            // collects the cash flow values
            pc.init(paramRow, 1073741824, 0);
            IDerefVector valueRef = CVFuncUtility.getDoubleParamVector(cbook, paramRow, new Object[]{params[0]}, pc);
            
             // initial guess value
            DoubleParamConverter pc1 = getDoubleParamConverter(cbook);
            pc1.init(paramRow, paramCol, paramSheet);
            double guess = (params.length == 2) ? pc1.getDoubleValue(params[1]) : .1;
            
            double result = 0.0;
            // With no numeric cash flows the result is error 5 straight away.
            if (CVFuncUtility.getRealCount(valueRef) == 0)
                return new CVErr(CVErr.NUM);
            else
                result = irr(valueRef, guess);

            // An infinite result maps to error 1 and NaN to error 5.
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
     * Sets the cash flows used by func.
     */
    public void setParams(IDerefVector vector){
        values = vector;
    }
    
    /**
     * The NPV of the stored cash flows at rate x; setParams must be called first.
     */
    public double func(double x) throws FunctionException{
    	// x is the rate
        return NPV.npv(x, values);
    }
    
    /**
     * Returns the internal rate of return of the cash flows, searched by bisection between -1 and 1.
     * 
     * @param vector the number series used as cashflows, occurring at regular intervals.
     * @param guess a number you guess is close to the result of IRR.
     * @throws FunctionException
     */
    public static double irr(IDerefVector vector, double guess) throws FunctionException {
    	// A guess below -1 is rejected with error 2.
    	if(guess < -1){
    		throw new FunctionException(CVErr.VALUE);
    	}
    	
    	IRR f = new IRR();
    	f.setParams(vector);
    	
    	Bisect bisect = new Bisect(f);
    	bisect.setGuess(guess);
    	// The search is confined to rates from -1 to 1, so a true IRR outside that range gives
    	// error 5.
    	bisect.setMin(-1);
    	bisect.setMax(1);
    	bisect.setMinError(0.00001);
    	double result = 0;
    	
    	try {
    		double arr[] = bisect.getInitialRange();
    		result = bisect.getSolution(arr[0], arr[1]);
    	} catch(Bisect.NonComputableException e){
    		throw new FunctionException(CVErr.NUM);
    	}
    	
    	return result;
    }
}
