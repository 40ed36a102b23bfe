/*
 * Returns the square of the Pearson correlation between two equally sized ranges. get builds both
 * vectors through one array converter, with setExternalStringError(true). rsq checks the counts
 * and accumulates sums over the pairs where both values are read. It then applies (nΣxy - ΣxΣy)^2
 * / ((nΣx² - (Σx)²)(nΣy² - (Σy)²)). A FunctionException becomes its CVErr code; any other failure
 * is logged and reported as VALUE.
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

/** RSQ function */
public class RSQ extends Function
{
    private static final int[] paramClasses =
    {
            2, 2
    };

    /** create a RSQ function object. */
    public RSQ()
    {
        super();
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex ((byte) 9);
        setParamTypeIndex((byte) 17);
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


    protected final Object get(ABook book, Object[] param, int bookIndex, int rowIndex,
                               int colIndex, int startRow, int startCol, byte returnType, boolean isVolatile)
    {
        try
        {
            DoubleArrayParamConverter dapc = getDoubleArrayParamConverter(book);
            dapc.init(bookIndex, 1073742852,
                      16777473);
            dapc.setExternalStringError(true);
            IDerefVector knownX = CVFuncUtility.getDoubleParamVector(book, bookIndex, new Object[]{param[0]}, dapc, null);
            IDerefVector knownY = CVFuncUtility
                    .getDoubleParamVector(book, bookIndex, new Object[]{param[1]}, dapc, null);

            return new Double(rsq(knownX, knownY));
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
     * rsq function
     *
     * @param knownX known x values
     * @param knownY known y values
     */
    public double rsq(IDerefVector knownX, IDerefVector knownY) throws FunctionException,
            SkipException
    {
        // check for length of knownX & knownY
        if ((knownX.getCount() == 0) || (knownY.getCount() == 0))
        {
            // Either range being empty is reported as DIV0 rather than NA.
            throw new FunctionException(CVErr.DIV0);
        }

        // check for dimensions of knownX & knownY
        else if (knownX.getCount() != knownY.getCount())
        {
            // Ranges with different item counts give NA.
            throw new FunctionException(CVErr.NA);
        }

        // do statistical operations
        double retVal = 0;
        IDerefVector.Iterator yIt = knownY.iterator();
        IDerefVector.Iterator xIt = knownX.iterator();

        // s1 counts the pairs used; s2 and s3 are the sums of x and y; xx, yy and xy are the sums
        // of squares and of products.
        int s1 = 0;
        double xx = 0;
        double yy = 0;
        double xy = 0;
        double s2 = 0;
        double s3 = 0;
        double s;
        double denom;

        while (yIt.hasNext())
        {
            xIt.hasNext();

            double xval = 0;
            double yval = 0;

            try
            {
                yval = yIt.getDouble();
            }
            catch (SkipException e)
            {
                // keep both iterators in step
                try
                {
                    xIt.getDouble();
                }
                catch (SkipException e1)
                {
                }
                continue;
            }

            try
            {
                // If the x value is skipped after y was read, that y is dropped too, so only
                // complete pairs enter the sums.
                xval = xIt.getDouble();
            }
            catch (SkipException e)
            {
                continue;
            }

            xy = xy + (xval * yval);
            xx += xval * xval;
            yy += yval * yval;
            s2 += xval;
            s3 += yval;
            s1++;
        }

        // s is the covariance numerator nΣxy - ΣxΣy, before scaling.
        s = (xy * s1) - (s2 * s3);
        denom = ((xx * s1) - (s2 * s2)) * ((yy * s1) - (s3 * s3));
        // The denominator is zero when all used x are equal, when all used y are equal, or when no
        // pair was used.
        if (denom == 0)
            throw new FunctionException(CVErr.DIV0);

        // Example: x {1,2,3} and y {2,4,6} give s = 3*28 - 6*12 = 12 and denom = (42-36)*(168-144)
        // = 144. The correlation is 12 / 12 = 1.
        retVal = s / Math.sqrt(denom);

        // Squaring removes the sign, so a perfect negative correlation also gives 1.
        retVal = retVal * retVal;

        // check for overflow or error.
        if (Double.isInfinite(retVal) || Double.isNaN(retVal))
        {
            throw new FunctionException(CVErr.NUM);
        }

        return retVal;
    }
}
