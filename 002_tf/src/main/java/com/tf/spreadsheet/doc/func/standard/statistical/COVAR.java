package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

/**
 * 공분산(공변량)이란 두 변수가 서로 연관되어 변화하는 정도를 나타내기 위하여 사용됩니다.
 * 즉 두개의 변수가 서로 독립적인지 또는 서로 관계가 있는지 알 수 있습니다. 
 * 구문:<BR>
 * COVAR(Array1, Array2) <BR>
 * Array1: 첫 번째 범위 범위 또는 셀의 데이터가 주어집니다. <BR>
 *  셀에는 숫자이거나 배열, 이름(名前) 또는 숫자를 포함하는 레퍼런스이어야 합니다.<BR>
 *  Array2: 두번째 범위 또는 셀 데이터가 주어집니다. <BR>
 *  입행의 수는 범위 Array1으로서 같아야만 합니다.<BR>
 * 예: 공분산 A1과 A3(각은 3개의 셀를 가진)까지의 두개의 셀 시리즈 공분산는 다음과 같이 계산됩니다. <BR>
 * COVAR(A1:A3, B1:B3)
 */
public class COVAR extends Function
{

    private static final int[] paramClasses = { 2, 2 };
    
    
    /**
     * 생성자 입니다.
     */
    public COVAR()
    {
        // A missing argument is reported as a value error instead of being filled with a default.
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte)9);
        setParamTypeIndex(((byte)(( ((byte) 0) ) | ( ((byte) 1) ) | ( ((byte) 16) ))));
    }
    
    public int[] getParamClasses()
    {
        return paramClasses;
    }
    
    public int getReturnClass()
    {
        return 1;
    }

    public boolean isArrayOperator()
    {
        return true;
    }

    public boolean isArrayOperand()
    {
        return false;
    }
    
    protected final Object get(ABook book, Object[] params, int rowIx, int colRef1, int colRef2, int rowRef1, int rowRef2, byte rowColFlag, boolean needIntersection)
    {
        Object ret;
        try
        {
        	DoubleArrayParamConverter pcv = getDoubleArrayParamConverter(book);
        	// This init mask differs from CORREL's by a single bit.
        	pcv.init(rowIx, 1073742848, 16777473);     	     
            pcv.setExternalStringError(true);
            
            final IDerefVector args1 = CVFuncUtility.getDoubleParamVector(book, rowIx, new Object[]{params[0]}, pcv, null);
            final IDerefVector args2 = CVFuncUtility.getDoubleParamVector(book, rowIx, new Object[]{params[1]}, pcv, null);

            final double result = covar(args1, args2);                      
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
     * Cov(X,Y) = Sum((Xi - Exp[X]) * (Yi - Exp[Y])) / n
     *   
     * @return the covariance of the two vectors
     * @throws FunctionException 
     */
    public double covar(IDerefVector args1, IDerefVector args2) throws FunctionException
    {
        // Lengths must match before any pair is skipped, otherwise error type 6 is raised.
        if(args1.getCount() != args2.getCount())
        {
            throw new FunctionException(CVErr.NA);
        }
        
        double result = 0;
        final double[] avgs = new double[2];
    
        final int count = AVERAGE.average(args1, args2, avgs);
        
        // Zero-length vectors give error type 1. This check sits after average, so average runs on
        // empty input first.
        if((args1.getCount() == 0) || (args2.getCount() == 0))
        {
            throw new FunctionException(CVErr.DIV0);
        }
        
        final IDerefVector.Iterator iter1 = args1.iterator();
        final IDerefVector.Iterator iter2 = args2.iterator();
        
        double value1, value2;
        for (; iter1.hasNext();) {
        	// This keeps iter2 at the same position as iter1, and its result is ignored.
        	iter2.hasNext();
    		try {
    			value1 = iter1.getDouble();
			} catch (SkipException e) {
				// skipped in the first vector: skip the paired value as well
				try {
					iter2.getDouble();
				} catch (SkipException e2) {
				}
			    continue;
			}
    		try {
    			value2 = iter2.getDouble();
			} catch (SkipException e) {
			    // If the second value is skipped, its paired first value is dropped too.
			    continue;
			}
            result += (value1 - avgs[0]) * (value2 - avgs[1]);
		}

        if(Double.isInfinite(result) || Double.isNaN(result))
        {
            throw new FunctionException(CVErr.NUM);
        }
        
        // This is population covariance, divided by the kept-pair count. For example, {1,2,3} with
        // {2,4,6} gives 4/3.
        return result / count;
    }
}
