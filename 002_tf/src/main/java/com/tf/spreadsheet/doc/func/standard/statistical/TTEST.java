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
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

/**
 * TTEST()함수
 */
public class TTEST extends Function {
    // //////////////////////////////////////////////////////////////////////////////
    // 생성자 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    /** Constructor */
    public TTEST() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 97);
        setParamTypeIndex((byte) 18);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Function 상속 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    private static final int[] paramClasses = { 2, 2, 1, 1 };

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    public Object getMissArg(int i) {
        // The two arrays report a value error when missing. Tails and type default to zero, which
        // later fails the range checks.
        return i == 0 ? MISS_ARG_AS_VALUE_ERR : i == 1 ? MISS_ARG_AS_VALUE_ERR : i == 2 ? MISS_ARG_AS_ZERO : MISS_ARG_AS_ZERO;
    }

    /**
     * @param book The Book
     * @param param The arguments
     * @param refSheetIx The index of current cell's sheet
     * @param refRowIx The row index of current cell
     * @param refColIx The column index of current cell
     * @param contextRowIx The row index of parent context
     * @param contextColIx The column index of parent context
     * @param coercedReturnClass The coerced class of this function's return value
     * @param isArrayContext The boolean idicates that whether this function call is array context
     */

    protected final Object get(ABook book,
                               Object[] param,
                               int refSheetIx,
                               int refRowIx,
                               int refColIx,
                               int contextRowIx,
                               int contextColIx,
                               byte coercedReturnClass,
                               boolean isArrayContext) {

        Object result = null;
        try {
            DoubleArrayParamConverter ac = getDoubleArrayParamConverter(book);
            // The two literal values configure how range values are converted. Both data arguments
            // share this converter.
            ac.init(refSheetIx, 1073742852, 16777473);
            IDerefVector array1_param = CVFuncUtility.getDoubleParamVector(book, refSheetIx, new Object[] { param[0] }, ac);
            IDerefVector array2_param = CVFuncUtility.getDoubleParamVector(book, refSheetIx, new Object[] { param[1] }, ac);
            // Get tails, type params
            DoubleParamConverter dc = getDoubleParamConverter(book);
            dc.init(refSheetIx, refRowIx, refColIx);
            // Tails and type are cut to integers by intValue before validation.
            int tails = intValue(dc.getDoubleValue(param[2]));
            int type = intValue(dc.getDoubleValue(param[3]));
            result = new Double(ttest(array1_param, array2_param, tails, type));
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // 기타 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * 모수적 방법에 의한 t-test 수행
     * 
     * @param array1 데이터 집합 1
     * @param array2 데이터 집합 2
     * @param tails 측정하고자 하는 t-테일 분포 수, 1 또는 2
     * @param t_type 수행할 t-test 유형, 1,2 또는 3
     * @return 결과
     * @exception com.tf.spreadsheet.doc.func.FunctionException
     */
    public double ttest(IDerefVector array1, IDerefVector array2, int tails, int t_type) throws com.tf.spreadsheet.doc.func.FunctionException, com.tf.spreadsheet.doc.formula.SkipException {
        double arrayAvr1;
        double arrayAvr2;
        double[] result1st2nd = new double[2];
        //- Get the 1st and 2nd array average
        double n = AVERAGE.average(array1, array2, result1st2nd);
        arrayAvr1 = result1st2nd[0];
        arrayAvr2 = result1st2nd[1];
        //
        int count1 = array1.getCount();
        int count2 = array2.getCount();
        // A paired test requires equal counts, otherwise error code 6. This check runs before the
        // type and tails validation.
        if (count1 != count2 && t_type == 1)
            throw new FunctionException(CVErr.NA);
        if (t_type > 3 || t_type <= 0) {
            // t_type as follows:
            // 1 - Paired
            // 2 - Two sample equal variance (homoscedastic)
            // 3 - Two sample unequal variance
            throw new FunctionException(CVErr.NUM);
        }
        if (tails < 1 || tails > 2)
            throw new FunctionException(CVErr.NUM);
        // An empty first array gives error code 5. This check comes before the variances are
        // computed.
        if (count1 == 0)
            throw new FunctionException(CVErr.NUM);
        //
        double est;
        double df;
        double[] variance1st2nd = new double[2];
        //- Get the 1st and 2nd array variance
        VARS.variance(array1, array2, variance1st2nd);
        double arrayVar1 = variance1st2nd[0];
        double arrayVar2 = variance1st2nd[1];
        if (t_type != 1) {
            // Unpaired tests take each array's own mean, variance and count; the ones above stop
            // at the first array's length.
            arrayAvr1 = AVERAGE.average(array1);
            arrayAvr2 = AVERAGE.average(array2);
            arrayVar1 = VARS.variance(array1);
            arrayVar2 = VARS.variance(array2);
            n = array1.getCount();
            count2 = array2.getCount();
        }
        if (t_type == 1) {
            //- Paired
            double covariance = CORREL.cov(array1, array2) * (n / (n - 1));
            double denom = Math.sqrt((arrayVar1 + arrayVar2 - 2 * covariance) / n);
            if (denom == 0)
                throw new FunctionException(CVErr.DIV0);
            est = (arrayAvr1 - arrayAvr2) / denom;
            df = n - 1;
        } else if (t_type == 2) {
            //-- Two sample equal variance (homoscedastic)
            double Sp = 0;
            // Add up deviates from the mean
            IDerefVector.Iterator v1it = array1.iterator();
            IDerefVector.Iterator v2it = array2.iterator();
            while (v1it.hasNext()) {
                double v1Dbl = v1it.getDouble();
                Sp += (v1Dbl - arrayAvr1) * (v1Dbl - arrayAvr1);
            }
            while (v2it.hasNext()) {
                double v2Dbl = v2it.getDouble();
                Sp += (v2Dbl - arrayAvr2) * (v2Dbl - arrayAvr2);
            }
            // Pooled degrees of freedom are n1 + n2 - 2. For 5 and 7 values this gives 10.
            df = n + count2 - 2;
            double denom = Math.sqrt(Sp * (1.0 / n + 1.0 / count2) / df);
            if (denom == 0)
                throw new FunctionException(CVErr.DIV0);
            est = (arrayAvr1 - arrayAvr2) / denom;
        } else {
            //-- Two sample unequal variance
            double denom = Math.sqrt((arrayVar1 / n) + (arrayVar2 / count2));
            est = (arrayAvr1 - arrayAvr2) / denom;
            double w1 = arrayVar1 / n;
            double w2 = arrayVar2 / count2;
            // Welch–Satterthwaite degrees of freedom, usually not an integer. A count of 1 in
            // either array divides by zero, and the resulting NaN ends as error code 5 at 607.
            df = ((w1 + w2) * (w1 + w2)) / ((w1 * w1) / (n - 1) + (w2 * w2) / (count2 - 1));
        }
        // Same two-tailed t probability as TDIST, evaluated at the statistic est with df degrees
        // of freedom.
        double result = BETADIST.incbeta(0.5 * df, 0.5, df / (est * est + df));
        if (tails == 1)
            result *= 0.5;
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException(CVErr.NUM);
        return result;
    }
}
/* vim:set et sw=4 ts=4: */
