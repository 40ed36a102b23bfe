/*
 * Computes the SUMX2PY2 spreadsheet result: the sum of x squared plus y squared over paired
 * elements of two arguments. get turns each argument into a double vector through one shared
 * converter and passes both to sumx2py2. It wraps the sum as a Double, turns a FunctionException
 * into its error value, and logs any other throwable before returning #VALUE!.
 */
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

public class SUMX2PY2 extends Function {
    
    /** argument classes */
    private static final int[] paramClasses = new int[] {2, 2};

    /**
     * Constructor 
     */
    public SUMX2PY2() {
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

            // Each argument is wrapped in its own one-element array, so X and Y become separate
            // vectors that share the same converter.
            IDerefVector derefVectorX = CVFuncUtility.getDoubleParamVector(book, refPos, new Object[] {args[0]}, paramConverter);
            IDerefVector derefVectorY = CVFuncUtility.getDoubleParamVector(book, refPos, new Object[] {args[1]}, paramConverter);
            double result = sumx2py2(derefVectorX, derefVectorY);
            value = new Double(result);
        } catch (FunctionException e) {
            // Carries the error raised by sumx2py2, such as #N/A for unequal counts or #DIV/0!
            // when no pair was summed.
            value = new CVErr(e.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            value = new CVErr(CVErr.VALUE);
        }

        return value;
    }

    /**
     * Returns the sum of x^2 + y^2.
     *
     * @param   derefVectorX        Vector of X
     * @param   derefVectorY        Vector of Y
     * @return
     * @throws FunctionException
     * @throws SkipException
     */
    synchronized private static double sumx2py2(IDerefVector derefVectorX, IDerefVector derefVectorY) throws FunctionException, SkipException {
        // Counts must match before iterating; for example, three X values against two Y values
        // gives #N/A.
        if (derefVectorX.getCount() != derefVectorY.getCount())
            throw new FunctionException(CVErr.NA);
        
        IDerefVector.Iterator iterX = derefVectorX.iterator();
        IDerefVector.Iterator iterY = derefVectorY.iterator();

        double sum = 0;
        int number = 0;
        while (iterX.hasNext()) {
            // The result is not checked, because the loop is driven by X alone and Y is read in
            // step with it.
            iterY.hasNext();

            double dX;
            try {
                // When X is skipped, Y's value is still read and any skip on it is swallowed, so
                // both halves of the pair are dropped together.
                dX = iterX.getDouble();
            } catch (SkipException e) {
                try {
                    iterY.getDouble();
                    continue;
                } catch (SkipException e2) {
                    continue;
                }
            }

            // A skipped Y drops the whole pair, and the X value already read is discarded.
            try {
                final double dY = iterY.getDouble();
                if (dX == Double.NaN || dY == Double.NaN)
                    continue;
                
                // For example, X={1,2} and Y={3,4} give 1+9+4+16 = 30, with number = 2.
                sum += dX * dX + dY * dY;
                number++;
            } catch (SkipException e) {
                //There is no any condition to check
            }
        }

        // number counts only the pairs that were summed, so empty vectors or all-skipped pairs
        // give #DIV/0! instead of 0.
        if (number == 0)
            throw new FunctionException(CVErr.DIV0);

        return sum;
    }
    
}
