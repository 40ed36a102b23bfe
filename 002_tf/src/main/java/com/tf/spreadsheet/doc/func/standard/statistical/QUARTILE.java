/*
 * Returns the minimum, a quartile, or the maximum of a data set. It interpolates linearly between
 * sorted values at position quart/4 * (n-1). get reads the data as a double array and the quartile
 * number as a double, then converts it to an int with intValue. quartile checks the bounds, sorts
 * the data in place through QSORT.sort and interpolates. A FunctionException becomes its CVErr
 * code; any other failure is logged and reported as VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class QUARTILE extends Function {
    private static final int[] paramClasses = {
            3, 1 };
    
    public QUARTILE() {
        super();
        missArgPolicy = 1;
        setparamDefIndex ((byte) 42);
        setParamTypeIndex((byte) 1);
    }
    
    public final boolean mustIgnoreSelfRef() {
        return true;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }
    
    public Object[][] getResultArraySpace(Object[] param) {
        return CVFormulaOperation.getResultArraySpaceOfValue(this, param);
    }

    protected final Object get(ABook book, Object[] param, int bookIndex, int rowIndex,
                               int colIndex, int startRow, int startCol, byte returnType, boolean isVolatile) {
        try {
            DoubleArrayParamConverter dapc = getDoubleArrayParamConverter(book);
            dapc.init(bookIndex, param[0]);
            double[] x = dapc.getDoubleValues();
            
            DoubleParamConverter dpc = getDoubleParamConverter(book);
            dpc.init(bookIndex, rowIndex, colIndex);
            double q = dpc.getDoubleValue(param[1]);

            int quart = intValue(q);
            return new Double(quartile(x, quart));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * QUARTILE function
     * @param x values
     * @param quart quartile number (0 to 4)
     */
    public static final synchronized double quartile(double[] x, int quart) throws FunctionException {
        // The data must hold 1 to 8191 values; otherwise the result is NUM.
        if (x.length == 0 || x.length > 8191) {
            throw new FunctionException(CVErr.NUM);
        }
        
        // Only 0 to 4 are accepted: 0 gives the minimum, 2 the median and 4 the maximum.
        if(quart < 0 || quart > 4) {
            throw new FunctionException(CVErr.NUM);
        }
        
        // 정렬 오름차순으로 한다.        
        double[] sort = QSORT.sort(x);
        // Example: data {1,2,3,4,5,6} with quart 1 gives num = 0.25 * 5 = 1.25. The integer part
        // is 1 and the fraction 0.25, so the result is 2*0.75 + 3*0.25 = 2.25.
        double num = (quart * .25d) * (sort.length - 1);
        
        double numitg = (int)num;
        double numfrac = num - numitg;
        
        double retVal;
        // When the position is the last index, the interpolation would read past the end, so the
        // last value is used directly. This also covers a single-element array for every quart.
        if (num == sort.length - 1) {
            retVal = sort[sort.length-1];
        } else {
            retVal = sort[(int)numitg] * (1 - numfrac) + sort[(int)numitg + 1] * numfrac;
        }
        
        // check for overflow or error.
        if(Double.isInfinite(retVal) || Double.isNaN(retVal))
            throw new FunctionException(CVErr.NUM);
        
        return retVal;
    }
}
