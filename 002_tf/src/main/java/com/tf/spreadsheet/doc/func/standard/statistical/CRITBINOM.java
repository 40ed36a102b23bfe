/*
 * Computes CRITBINOM, the smallest number of successes k whose cumulative binomial probability
 * over n trials with success probability p reaches the criterion. get converts the three arguments
 * to numbers, with the trial count passed through intValue, then calls critbinom. A
 * FunctionException becomes its error value; any other failure becomes a value error. critbinom
 * adds the probability of each k from 0 upward and stops at the first k where the running sum
 * reaches the criterion.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * CRITBINOM 기준값이 (또는 더 이하의) 시행의 횟수가 한계값보다 같거나 더 큰 값을 가집니다.
 * 구문: <BR>
 * CRITBINOM(Num, p, crt)<BR>
 * Num :시행의 횟수.<BR>
 * p: 각 실험의 성공의 확률.<BR>
 * crt: 기준값.<BR>
 */
public class CRITBINOM extends Function
{
    private static final int[] paramClasses = new int[]{ 1, 1, 1 };
    
    public CRITBINOM()
    {
        missArgPolicy = 1;
        setparamDefIndex((byte)10);
        setParamTypeIndex(((byte) 1));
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
            final DoubleParamConverter pcv = getDoubleParamConverter(book);
            pcv.init(paramclass, idxReturnClass, colRef1);
            final int n  = intValue(pcv.getDoubleValue(params[0]));
            final double p = pcv.getDoubleValue(params[1]);
            final double crit  = pcv.getDoubleValue(params[2]);
                            
            final double result = critbinom(n, p, crit);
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
     * 수식 : sum k=0..x [combin(k, n) * P^k * (1-p)^(n-k)]   
     *       x = k when sum >= a
     */
    public double critbinom(int n, double p, double a) throws FunctionException 
    {
        double accum = 0.0;
        // p and the criterion must lie strictly inside (0, 1), so values of exactly 0 or 1 give a
        // number error, as does a negative n.
        if((n < 0) || (p <= 0) || (p >= 1) || (a <= 0) || (a >= 1))
        {
            throw new FunctionException(CVErr.NUM);
        }
        // Natural log of the coefficient n choose k, updated for every k as ln(n-k+1) - ln k, e.g.
        // for n=4: k=1 adds ln 4, k=2 adds ln 3 - ln 2, giving ln 6.
        double logComb = 0.0;
        for (int k = 0; k <= n; ++k) {
            if (k > 0) logComb += Math.log(n - k + 1) - Math.log(k);
            double term;
            try {
                term = COMB.combin(k, n) * (Math.pow(p, k) * Math.pow(1-p, n-k));
            } catch (FunctionException e) {
                // The coefficient overflows: the term is taken through logarithms.
                term = Math.exp(logComb + k * Math.log(p) + (n - k) * Math.log(1 - p));
            }
            accum += term;
            // accum is reused for the result, e.g. n=2, p=0.5, a=0.6: k=0 sums 0.25, k=1 sums 0.75
            // >= 0.6, so 1 is returned.
            if (accum >= a) {
                accum = k;
                break;
            }
            if((Double.isInfinite(accum) || Double.isNaN(accum)))
            {
                throw new FunctionException(CVErr.NUM);
            }

        }
        return accum;
    }
}
