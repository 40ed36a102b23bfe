/*
 * Evaluates MMULT on two array arguments. get normalizes each into a DerefArray, gives both the
 * same NumberConverter built on ParamConverter.typeToDouble and the book's 1904 date setting, and
 * mmult forms the row-by-column product as a double[][] array result. Mismatched shapes give
 * #VALUE, a FunctionException keeps its error type, and other failures are logged and returned as
 * #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MMULT extends Function {
    private static final int paramClasses[] = new int[] { 2, 2 };

    public MMULT() {
        this.missArgPolicy = 1;
        this.missArg = Function.MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte) 8);
        setParamTypeIndex((byte) 17);
    }
    
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 2;
    }
    
    public boolean isArrayOperator() {
        return true;
    }
    
    public boolean isArrayOperand() {
        return false;
    }
    
    protected final Object get(final ABook book, Object[] arg, int nSheet, int refRow, int refCol, 
                        int flag , int nSheetIndex, byte param, boolean noErr) {
        
        try {
        
            // The left argument is resolved first, so when both arguments are errors or unusable
            // types, the left one decides the returned code.
            DerefArray leftArray = null;
            if (arg[0] instanceof Number) {
                leftArray = new DerefArray(arg[0]);
            } else if (arg[0] instanceof DerefArray) {
                leftArray = (DerefArray) arg[0];
            } else if (arg[0] instanceof Object[][]) {
				leftArray = new DerefArray((Object[][])arg[0]);
			} else {
				return (arg[0] instanceof IErr) 
						? new CVErr(((IErr)arg[0]).getValue())
						: new CVErr(CVErr.VALUE);
			}

            DerefArray rightArray = null;
            if (arg[1] instanceof Number) {
                rightArray = new DerefArray(arg[1]);
            } else if (arg[1] instanceof DerefArray) {
                rightArray = (DerefArray) arg[1];
            } else if (arg[1] instanceof Object[][]) {
				rightArray = new DerefArray((Object[][])arg[1]);
			} else {
				return (arg[1] instanceof IErr) 
						? new CVErr(((IErr)arg[1]).getValue()) 
						: new CVErr(CVErr.VALUE);
			}
            
    		final boolean is1904 = book.getOptions().is1904Date();
            // One converter instance serves both arrays. It holds no state beyond the captured
            // book and 1904 flag.
            NumberConverter converter = new NumberConverter() { 
				public double convert(Object obj) throws FunctionException {
					return ParamConverter.typeToDouble(book, is1904, true, obj);
				}
			};
			leftArray.setNumberConverter(converter);
			rightArray.setNumberConverter(converter);
			
            double[][] result = mmult(leftArray, rightArray);
            return result;
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * getFirstCount is used as the row count and getSecondCount as the column count. Example: a
     * 2x3 left array times a 3x1 right array passes the check. It yields a 2x1 result whose entry
     * i is the sum over k of left(i,k)*right(k,0).
     */
    public static synchronized final double[][] mmult(DerefArray leftArray, DerefArray rightArray) throws FunctionException {        
        int leftRowCount = leftArray.getFirstCount();
        int leftColCount = leftArray.getSecondCount();
        int rightRowCount = rightArray.getFirstCount();
        int rightColCount = rightArray.getSecondCount();
      
        // The inner dimensions must agree. For a 2x3 left array and a 2x2 right array, 3 != 2, so
        // #VALUE is thrown before any cell is read.
        if (leftColCount != rightRowCount) {
            throw new FunctionException(CVErr.VALUE);
        }
        
        double[][] result = new double[leftRowCount][rightColCount];
        double tempResult;
        for (int i=0; i<leftRowCount; i++) {
            for (int j=0; j<rightColCount; j++) {
                tempResult = 0;
                // After the check, rightRowCount equals leftColCount, so k runs over the dimension
                // both arrays share. Each cell is fetched through the installed converter, which
                // may throw a FunctionException.
                for (int k=0; k<rightRowCount; k++) {
                    tempResult += leftArray.getDouble(i, k)*rightArray.getDouble(k,j);
                }
                
                result[i][j] = tempResult;
            }
        }
        
        return result;
    }
}
