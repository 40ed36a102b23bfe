package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

/**
 <pre>
 VAR(number1,number2,...)
 </pre>
 */
public class VARS{

    /**
     * Calculates a variance.
     * Assume the array as a sample.
     * @param values		double array
     * @return		variance of the array.
     * @throws		FunctionException
     */
    public static synchronized double variance(double[] values) throws FunctionException {

        try {

            double sum   = SUM.sum(values);
            double sumsq = SUMSQ.sumsq(values);
            // The sample variance is computed in one pass as (n*sum(x^2) - (sum x)^2) / (n*(n-1));
            // for 2,4,6 that is (3*56 - 144)/(3*2) = 4.
            double axbxn = sumsq * values.length;
            double sumxb = sum * sum;
            double numerator = axbxn - sumxb;
            // One value gives 1*0 and an empty array gives 0*(-1), so both reach the zero check
            // below and never divide.
            double denominator = (double) values.length * (values.length - 1);

            // A zero denominator means fewer than two values, reported as error code 1 rather than
            // as a division result.
            if (denominator == 0)
                throw new FunctionException(CVErr.DIV0);

            double variance = numerator / denominator;

            // Huge inputs can overflow the squares to infinity, and infinity minus infinity gives
            // NaN; both become error code 5.
            if (Double.isInfinite(variance) || Double.isNaN(variance))
                throw new FunctionException(CVErr.NUM);

            return variance;

        } catch (FunctionException e) {
            throw e;
        }
    }

    /**
     * Calculates a variance.
     * Assume the array as a sample.
     * @param values		IDerefVector
     * @return		variance of the array.
     * @throws		FunctionException
     */
    public static synchronized double variance(IDerefVector values) throws FunctionException {

        try {

            double sum   = SUM.sum(values);
            double sumsq = SUMSQ.sumsq(values);
            int    count = values.getCount();
            double axbxn = sumsq * count;
            double sumxb = sum * sum;
            double numerator = axbxn - sumxb;
            // The count comes from the vector, so it must match the values SUM and SUMSQ actually
            // used.
            double denominator = (double) count * (count - 1);

            if (denominator == 0)
                throw new FunctionException(CVErr.DIV0);

            double variance = numerator / denominator;

            if (Double.isInfinite(variance) || Double.isNaN(variance))
                throw new FunctionException(CVErr.NUM);

            return variance;

        } catch (FunctionException e) {
            throw e;
        }
    }

    /**
     * Calculates the variances of two vectors.
     * Assume the arrays as samples.
     * @param values1		first IDerefVector
     * @param values2		second IDerefVector
     * @param outDatas		receives the variances of both vectors
     * @return		count of the values used.
     * @throws		FunctionException
     */
    public static synchronized int variance(IDerefVector values1, IDerefVector values2,
                                            double[] outDatas) throws FunctionException {
        try {
            double[] sum = new double[2];
            double[] sumsq = new double[2];

            // A single shared count serves both vectors, so X and Y are divided by the same n.
            int count = SUM.sum(values1, values2, sum);
            SUMSQ.sumsq(values1, values2, sumsq);
            double numeratorX = sumsq[0] * count - sum[0] * sum[0];
            double denominatorX = (double) count * (count - 1);
            double numeratorY = sumsq[1] * count - sum[1] * sum[1];
            double denominatorY = (double) count * (count - 1);

            // Both denominators come from the same count, so they are either both zero or both
            // nonzero.
            if (denominatorX == 0 || denominatorY == 0)
                throw new FunctionException(CVErr.DIV0);

            outDatas[0] = numeratorX / denominatorX;
            outDatas[1] = numeratorY / denominatorY;

            // outDatas is written before this check, so on error it may already hold partial
            // results.
            if (Double.isInfinite(outDatas[0]) || Double.isNaN(outDatas[0])
                || Double.isInfinite(outDatas[1]) || Double.isNaN(outDatas[1]))
                throw new FunctionException(CVErr.NUM);
            return count;

        } catch (FunctionException e) {
            throw e;
        }
    }
}
