package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Computes the sum of (x - y)^2 over paired elements of two equally sized arrays.
 */
public class SUMXMY2 extends Function {
    
    /** argument classes */
    private static final int[] paramClasses = new int[] {2, 2};

    /**
     * Constructor 
     */
    public SUMXMY2() {
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte) 9);
        setParamTypeIndex((byte) 17);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return VALUE_CLASS;
    }

    /**
     * @see Function#isArrayOperator()
     */
    public boolean isArrayOperator() {
        return true;
    }
    
    /**
     * @see Function#isArrayOperand()
     */
    public boolean isArrayOperand() {
        return false;
    }

    // / Operation //////////////////////////////////////////////////////////////////////

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook, Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(ABook book, Object[] args, int refPos, int fullRow, int fullCol, int dataRow, int dataCol, byte operatorProperty, boolean isExternal) {
        Object value = null;
        try {
            DoubleArrayParamConverter paramConverter = getDoubleArrayParamConverter(
                    book);
            // fixed conversion flags are passed instead of the cell position
            paramConverter.init(refPos, 1073742852, 16777473);

            IDerefVector derefVectorX = CVFuncUtility.getDoubleParamVector(book, refPos, new Object[] {args[0]}, paramConverter);
            IDerefVector derefVectorY = CVFuncUtility.getDoubleParamVector(book, refPos, new Object[] {args[1]}, paramConverter);
            double result = sumxmy2(derefVectorX,derefVectorY);
            value = new Double(result);
        } catch (FunctionException e) {
            value = new CVErr(e.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            value = new CVErr(CVErr.VALUE);
        }

        return value;
    }
    
    /**
     * returns the sum of squares of the differences between 
     * corresponding values of two input arrays.
     * 
     * @param   x       array of data1
     * @param   y       array of data2
     * @return  result of the sum of squares
     * @throws  FunctionException   CVErr.NA when there is a different number of elements
     * in the two arrays, CVErr.DIV0 when one of the arrays is empty.
     */
    synchronized private static double sumxmy2(double[] x , double y[]) throws FunctionException {

        double result = 0;

        // Arrays of unequal length are rejected with #N/A before the empty check, so two empty
        // arrays reach the #DIV/0! branch.
        if(x.length != y.length){
            throw new FunctionException(CVErr.NA);
        }
        if (x.length == 0 || y.length == 0)
            throw new FunctionException(CVErr.DIV0);

        for(int i=0; i<x.length;i++){
            // Comparing with Double.NaN by == is always false, so no element is skipped here.
            if(x[i] == Double.NaN || y[i] == Double.NaN)
                continue;
            // For example, x = 5 and y = 2 add (5 - 2)^2 = 9 to the result.
            result += (x[i]-y[i]) * (x[i]-y[i]);
        }

        return result;
    }

    /**
     * Returns the sum of (X-Y)^2.
     *
     * @param   derefVectorX        Vector of X
     * @param   derefVectorY        Vector of Y
     * @return
     * @throws FunctionException
     * @throws SkipException
     */
    synchronized private static double sumxmy2(IDerefVector derefVectorX, IDerefVector derefVectorY) throws FunctionException, SkipException {
        // Both vectors must have the same element count, or the result is #N/A.
        if (derefVectorX.getCount() != derefVectorY.getCount())
            throw new FunctionException(CVErr.NA);

        IDerefVector.Iterator iterX = derefVectorX.iterator();
        IDerefVector.Iterator iterY = derefVectorY.iterator();

        double sum = 0;
        int number = 0;
        while (iterX.hasNext()) {
            // Advances Y in step with X so that elements are paired by position.
            iterY.hasNext();

            double dX;
            try {
                dX = iterX.getDouble();
            } catch (SkipException e) {
                // A skipped X still consumes the matching Y so that later pairs stay aligned.
                try {
                    iterY.getDouble();
                    continue;
                } catch (SkipException e2) {
                    continue;
                }
            }

            try {
                final double dY = iterY.getDouble();
                // This == test against Double.NaN is never true, so it never skips a pair.
                if (dX == Double.NaN || dY == Double.NaN)
                    continue;
                
                sum += (dX-dY)*(dX-dY);
                number++;
            } catch (SkipException e) {
                //There is no any condition to check
            }
        }

        // When every pair was skipped, the result is #DIV/0! instead of 0.
        if (number == 0)
            throw new FunctionException(CVErr.DIV0);

        return sum;
    }
}
