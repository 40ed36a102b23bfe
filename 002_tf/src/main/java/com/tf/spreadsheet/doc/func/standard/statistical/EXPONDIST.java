package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

/**
 * EXPONDIST Returns the exponential distribution, use EXPONDIST to model the time between events, 
 * such as how long an automated bank teller takes to deliver cash. For example, you can use EXPONDIST 
 * to determine the probability that the process takes at most 1 minute.
   구문: <BR>
   EXPONDIST(x, lambda, cumul) <BR>
   x : function value 
       x는 음이 아닌 값입니다.
   lambda: The parameter value 
               lambda는 0보다 큰 값입니다.
   cumul: The cumulative distribution function 
                      TRUE인 경우, EXPONDIST 는 지수 cdf를 반환합니다; 
               그렇지 않으면, 그 함수는 pdf를 반환합니다.
 */
public class EXPONDIST extends Function
{
    private static final int[] paramClasses = new int[]{ 1, 1, 1 };
    
    public EXPONDIST()
    {
        missArgPolicy = 1;
        setparamDefIndex((byte)36);
        setParamTypeIndex((byte)8);
    }
    /**
     * An omitted third argument is taken as FALSE, which gives the density. Any other omitted
     * argument becomes zero.
     */
    public Object getMissArg(int index)
    {
        return ( (index==2) ? MISS_ARG_AS_FALSE:MISS_ARG_AS_ZERO );
    }
    public int[] getParamClasses()
    {
        return paramClasses;
    }
    
    public int getReturnClass()
    {
        return 1;
    }
    
    protected final Object get(ABook book, Object[] params, int paramclass, int idxReturnClass, int colRef1, int colRef2,
                         int rowRef1, byte rowColFlag, boolean needIntersection)
    {
        Object ret;
        try
        {
            DoubleParamConverter pcv = getDoubleParamConverter(book);
            pcv.init(paramclass, idxReturnClass, colRef1);
            final double x  = pcv.getDoubleValue(params[0]);
            final double lambda  = pcv.getDoubleValue(params[1]);
            
            LogicalParamConverter lpcv = getLogicalParamConverter(book);
            lpcv.init(paramclass, idxReturnClass, colRef1);
            final boolean cumulative = lpcv.getLogicalValue(params[2]);
                            
            final double result = expondist(x, lambda, cumulative);
            ret = new Double(result);
        }
        catch(FunctionException e)
        {
            ret = new CVErr(e.getErrorType());
        }
        catch (Throwable t)
        {
        	TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            ret = new CVErr(CVErr.VALUE);
        }
        return ret;    
    }
    
    /**
     * The syntax for the exponential distribution function is:
     * EXPONDIST(x,lambda,cumulative)
     * 
     * c.d.f: F(x) = 1 - Exp[-lambda * x]    (x>=0, lamda>0) (lambda: 평균의 역수)
     * 
     * p.d.f: dF(x)/dx = lambda*Exp[-lambda * x]
     *
     * @throws FunctionException 
     */
    public double expondist(double x, double lambda, boolean cumulative) throws FunctionException
    {                    
        double bdist;
        
        // x=0 is allowed, but lambda must be positive.
        if(x < 0 || lambda <= 0)
        {
            throw new FunctionException(CVErr.NUM);
        }
        
        if(cumulative)
        {
            // The cdf uses the form 1-e^(-lambda*x). For example, lambda=1 and x=1 gives about
            // 0.632.
            bdist = 1 - Math.exp(-lambda * x);
        }
        else 
        {
            // The density uses lambda*e^(-lambda*x). For example, lambda=1 and x=0 gives 1.
            bdist = Math.exp(-lambda * x) * lambda;            
        }    
        if((Double.isInfinite(bdist) || Double.isNaN(bdist)))
        {
            throw new FunctionException(CVErr.NUM);
        }
        return bdist;    
    }
}
