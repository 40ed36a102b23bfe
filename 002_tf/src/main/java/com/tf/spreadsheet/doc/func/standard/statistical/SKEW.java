/*
 * Computes the sample skewness of the numeric values in a formula's arguments. get gathers all
 * arguments into one double vector and hands it to skew. skew takes the mean from AVERAGE.average
 * and the standard deviation from STDEV.stdev, then scales the sum of cubed standardized
 * deviations by n/((n-1)(n-2)). A FunctionException becomes the matching error value, and any
 * other throwable is logged and becomes a value error.
 */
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
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

public class SKEW
    extends Function
{

    private static final int[] paramClasses = { 6 };

    public SKEW()
    {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 5);
        setParamTypeIndex((byte) 1);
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

    protected final Object get(ABook book, Object[] params, int bookIdx, int sheetIdx, int col,
        int row, int type, byte threadTag, boolean topLevelArray)
    {
        Object result;
        try {
            DoubleArrayParamConverter vc = getDoubleArrayParamConverter(book);
            vc.init(bookIdx, 0, 0);
            vc.setExternalStringError(true);

            IDerefVector values = CVFuncUtility.getDoubleParamVector(book, bookIdx, params, vc);
            // Fewer than three values would make (n - 2) zero or negative in the scaling factor,
            // so the divide-by-zero error is returned here before any conversion work in skew.
            if (values.getCount() < 3) {
                return new CVErr(CVErr.DIV0);
            }
            
            result = new Double(skew(values));

        } catch (FunctionException fe) {
            result = new CVErr(fe.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }

    public double skew(IDerefVector values)
        throws FunctionException
    {
        double result, sumSkew;
        double avg = AVERAGE.average(values);
        double stdev;
        int n;
        double slice;

        sumSkew = 0d;
        n = values.getCount();

        if (n < 3) {
            throw new FunctionException(CVErr.DIV0);
        }

        stdev = STDEV.stdev(values);

        // A zero standard deviation would make every standardized deviation a division by zero, so
        // it is reported as a divide-by-zero error.
        if (stdev == 0) {
            throw new FunctionException(CVErr.DIV0);
        }

        IDerefVector.Iterator valueItr = values.iterator();
        while (valueItr.hasNext()) {
            try {
                slice = valueItr.getDouble();
                // An entry that raises SkipException adds nothing to the sum, but n still comes
                // from getCount.
                sumSkew += Math.pow((slice - avg) / stdev, 3);
            } catch (SkipException e) {
            }
        }

        // The denominator is int multiplication; only n is cast. Worked example: values 1, 2, 6
        // give mean 3, deviations -2, -1 and 3, and stdev sqrt(7) ≈ 2.6458. The cubed standardized
        // deviations sum to 18 / 18.52 ≈ 0.972, and the factor is 3 / (1 * 2) = 1.5, so the result
        // is about 1.458.
        result = ((double) n / ((n - 2) * (n - 1))) * sumSkew;
        
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
