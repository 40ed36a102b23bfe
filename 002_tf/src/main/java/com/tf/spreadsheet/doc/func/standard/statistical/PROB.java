/*
 * Returns the total probability of the x values that lie between a lower and an upper limit, both
 * inclusive. When the upper limit is omitted, only x values equal to the lower limit count. get
 * turns both ranges into vectors through one array converter and reads the limits as doubles. prob
 * first validates the probability vector: each entry must be within 0 to 1 and the total must
 * equal 1. It then walks both vectors together, adds the matching probabilities, and checks that
 * the two item counts agree.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

/**
 * PROB function
 *
 */
public class PROB extends Function
{

    /**
     * PROB의 파라미터 분류:
     * 0 - x_range  : 범위(2) 참조(2)
     * 1 - prob_range  : 범위(2) 참조(2)
     * 2 - lower_limit	: 값(1)
     * 3 - upper_limit	: 값(1)
     */
    private static final int[] paramClasses = {
            2, 2, 1, 1};


    /**
     * create a PROB function object.
     */
    public PROB()
    {
        super();
        missArgPolicy = 1;
        setparamDefIndex ((byte) 44);
        setParamTypeIndex((byte) 18);
    }


    /**
     * Missing lower limit counts as zero. Missing upper limit is passed as an omitted marker,
     * which get turns into upper = lower. A missing range gives VALUE.
     */
    public Object getMissArg(int i)
    {
        if (i == 2)
            return MISS_ARG_AS_ZERO;
        else if (i == 3)
            return MISS_ARG_AS_OMITTED;
        else
            return MISS_ARG_AS_VALUE_ERR;
    }


    public int[] getParamClasses()
    {
        return paramClasses;
    }


    public int getReturnClass()
    {
        return 1;
    }


    protected final Object get(ABook book, Object[] param, int bookIndex, int rowIndex,
                               int colIndex, int startRow, int startCol, byte returnType, boolean isVolatile)
    {
        try
        {
            DoubleArrayParamConverter dapc = getDoubleArrayParamConverter(book);
            dapc.init(bookIndex, 1073741824, 0);
            // Both ranges go through the same converter, each wrapped in its own one-element
            // parameter array.
            IDerefVector x = CVFuncUtility.getDoubleParamVector(book, bookIndex, new Object[]{param[0]}, dapc);
            IDerefVector prob = CVFuncUtility.getDoubleParamVector(book, bookIndex, new Object[]{param[1]}, dapc);

            DoubleParamConverter dpc = getDoubleParamConverter(book);
            dpc.init(bookIndex, rowIndex, colIndex);
            double lowerLimit = dpc.getDoubleValue(param[2]);
            double upperLimit;
            if (param.length == 4)
            {
                // An explicitly omitted upper limit, like a call with only three parameters,
                // collapses the interval to the single point lowerLimit.
                if (param[3] == MISS_ARG_AS_OMITTED)
                {
                    upperLimit = lowerLimit;
                }
                else
                {
                    upperLimit = dpc.getDoubleValue(param[3]);
                }
            }
            else
            {
                upperLimit = lowerLimit;
            }

            return new Double(prob(x, prob, lowerLimit, upperLimit));
        }
        catch (FunctionException e)
        {
            return new CVErr(e.getErrorType());
        }
        catch (Throwable e)
        {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }


    /**
     * PROB 함수 처리 메소드
     *
     * @param x          확률변수 x에 대한 배열
     * @param prob       확률 배열
     * @param lowerLimit 하위 한계 (모집단의 하한 경계)
     * @param upperLimit 상위 한계 (모집단의 상한 경계)
     */
    public double prob(IDerefVector x, IDerefVector prob, double lowerLimit, double upperLimit)
            throws FunctionException
    {
        double X;
        double P;
        double s;
        double s1;
        int i;
        int j;
        IDerefVector.Iterator xIt;
        IDerefVector.Iterator pIt;

        s = 0;
        i = 0;

        // First pass: entries that raise SkipException are ignored, so i counts only the
        // probabilities actually read.
        for (pIt = prob.iterator(); pIt.hasNext();)
        {
            try
            {
                P = pIt.getDouble();
                if ((P < 0) || (P > 1) )
                {
                    throw new FunctionException(CVErr.NUM);
                }

                s += P;

                i++;
            }
            catch (SkipException e)
            {
            }
        }

        // The probabilities must add up to 1 once the sum has passed through
        // CVBaseUtility.convertTrivialValue; for example, {0.2, 0.3, 0.5} passes.
        if (CVBaseUtility.convertTrivialValue(s) != 1)
        {
            throw new FunctionException(CVErr.NUM);
        }

        double result = 0;
        xIt = x.iterator();
        pIt = prob.iterator();
        j = 0;

        while (xIt.hasNext())
        {
            try
            {
                pIt.hasNext();
//                     2.2.1 prob items 아이템 읽기
                X = xIt.getDouble();
                P = pIt.getDouble();

                //                     2.2.2 P 계산 설정
                if ((lowerLimit <= X) && (X <= upperLimit))
                {
                    // Both limits are inclusive; for example, x {0,1,2,3} with prob
                    // {0.2,0.3,0.1,0.4} and limits 1 to 2 gives 0.3 + 0.1 = 0.4.
                    result = result + P;
                }

                // next item 설정하기
                j++;
            }
            catch (SkipException e)
            {
            }
        }

        // s1 is the number of x/probability pairs read in the second pass; i is the number of
        // probabilities read in the first pass.
        s1 = j;

        // When both counts are zero the result is NA. When only one is zero it is NUM. When both
        // are non-zero but unequal, the check below gives NA.
        if ( (s1 == 0) && (i == 0) )
        {
            throw new FunctionException(CVErr.NA);
        }
//        	4.1 PROB IF THEN check
        if ( (s1 == 0) || (i == 0) )
        {
            throw new FunctionException(CVErr.NUM);
        }

        if (s1 != i)
        {
            throw new FunctionException(CVErr.NA);
        }

        // check for overflow or error.
        if (Double.isInfinite(result) || Double.isNaN(result))
        {
            throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
