package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
   FDIST은 두 데이터 세트로 되어 있는 F 분포를 반환합니다.
   두 세트의 상대적인 변동성의 정도를 결정해야 할 때 F 분포를 사용할 수 있습니다. 
   예를 들어, 두 개의 시험 점수 세트를 분석해서 그 두 세트의 변동성이 서로 다른지 
   동일한지 알 수 있습니다.
   구문 :<BR>
   FDIST(x, Degree of freedom1, Degree of Freedom2)
   x: 분포를 계산하기 위해 사용 될 구간 값 입니다. 
      음이 아닌 값이어야 하며, 음수를 지정한 경우 오류입니다.
   Degree of Freedom1:  분자의 자유도 수입니다.
   Degree of Freedom2:  분모의 자유도 수입니다.
 */
public class FDIST extends Function
{
    private static final int[] paramClasses = new int[]{ 1, 1, 1 };
    
    public FDIST()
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
    
    protected final Object get(ABook book, Object[] params, int rowIx, int colRef1, int colRef2, int rowRef1, int rowRef2, byte rowColFlag, boolean needIntersection)
    {
        Object ret;
        try 
        {
            DoubleParamConverter pcv = getDoubleParamConverter(book);
            pcv.init(rowIx, colRef1, colRef2);
            final double x = pcv.getDoubleValue(params[0]);
            // Degrees of freedom are converted to whole numbers before validation.
            final long degree1 = longValue(pcv.getDoubleValue(params[1]));
            final long degree2 = longValue(pcv.getDoubleValue(params[2]));
            final double result = fdist(x, degree1, degree2 );
            ret = new Double(result);
        } 
        catch(FunctionException be)
        {
            ret = new CVErr(be.getErrorType());    
        }     
        catch (Throwable t)
        {
        	TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            ret = new CVErr(CVErr.VALUE);
        }
        return ret;              
    }
    
    /**
     * The right-tailed F distribution, computed with the regularized incomplete beta function:
     * 
     * FDIST(x) = incbeta(v2/2, v1/2, v2 / (v2 + v1 * x))
     * 
     * Where: 
     * v1 is the first parameter(numerator degrees of freedom)
     * v2 is the second parameter(denominator degrees of freedom)
     *  
     * @throws FunctionException 
     */
    public double fdist(double x, long degree1, long degree2) 
        throws FunctionException
    {
        // 10^10 fits comfortably in a long and caps both degrees of freedom.
        final long MAX_DEGREE = (long) Math.pow(10, 10);     // upper bound of the degrees of freedom        
        double fdist = 0;
      
        if(x < 0 || degree1 < 1 || degree2 < 1)
        {
            throw new FunctionException(CVErr.NUM);
        }


        // This check repeats the lower bounds from above and adds the upper bound.
        if (x < 0 || degree1 < 1 || degree1 > MAX_DEGREE || degree2 < 1
            || degree2 > MAX_DEGREE) {
            throw new FunctionException(CVErr.NUM);
        }
      
        // The result is the right tail. At x=0 the third argument is 1, so the value is
        // incbeta(...,1).
        fdist = BETADIST.incbeta( degree2 * 0.5, degree1 * 0.5, (double)(degree2) / (degree2 + degree1 * x) );
      
        if((Double.isInfinite(fdist) || Double.isNaN(fdist)))
        {
          throw new FunctionException(CVErr.NUM);
        }
      
        return fdist;    
    }       
}
