/*
 * Evaluates PRODUCT over any number of arguments. get configures the book's
 * DoubleArrayParamConverter, has CVFuncUtility.getDoubleParamVector flatten the arguments into an
 * IDerefVector, and multiplies its entries with product. Entries that throw SkipException are left
 * out. A non-finite product is #NUM, and a product of nothing at all is 0 rather than 1.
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

public class PRODUCT extends Function {
    private static final int paramClasses[] = new int[] { 6 };

    public PRODUCT() {
		missArgPolicy = 1;
		setparamDefIndex((byte) 103);
		setParamTypeIndex((byte) 1);
	}
    
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 1;
    }
    
    public boolean isArrayOperator() {
        return true;
    }
    
    public boolean isArrayOperand() {
        return false;
    }
    
    protected final Object get(ABook book,  Object[] arg, int nSheet, int refRow, int refCol, 
                        int flag , int nSheetIndex, byte param, boolean noErr) {
        
        try {
            DoubleArrayParamConverter converter = this.getDoubleArrayParamConverter(book);
            converter.init(nSheet, 2, 0);
            // The converter is fully configured before it is passed to getDoubleParamVector, which
            // builds the vector with it.
            converter.setMultiSheetCalc(true);
            converter.setExternalStringError(true);
            IDerefVector vec = CVFuncUtility.getDoubleParamVector(book, nSheet, arg, converter);

            double result = product(vec);

            return new Double(result);
		} catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * In the array form, an empty array gives 0.0 and otherwise every element is multiplied in.
     * For example, {2, 3, 4} gives 24, while overflow to infinity or a NaN gives #NUM.
     */
    public static synchronized double product(double[] values) throws FunctionException {
        int arrayLen = values.length;
        double result;
        if (arrayLen == 0) {
            result = 0.0;
        }
        else {
            result = 1.0;
            for (int i=0; i<arrayLen; i++) {
                result *= values[i];
            }
            
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException(CVErr.NUM);
            }
        }
        
        return result;
    }
    
    public static synchronized double product(IDerefVector vector) throws FunctionException {
        int count = 0;
        double result = 1.0;
        double product = 0;
        
        // Only values read without a SkipException are multiplied in and counted. For entries 2, a
        // skipped one and 3, the result is 6 with count 2.
        for (IDerefVector.Iterator it = vector.iterator(); it.hasNext(); ) {
            try {
                product = it.getDouble();
                result *= product;
                count++;
            }
			catch (SkipException e) {
			}
        }
        
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }
        
        // This runs after the #NUM test, so when nothing was counted, the untouched starting value
        // of 1.0 becomes 0.0.
        if (count == 0) {
            result = 0.0;
        }
        
        return result;
    }
}
