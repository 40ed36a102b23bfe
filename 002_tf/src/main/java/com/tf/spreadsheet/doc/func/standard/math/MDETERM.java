/*
 * Evaluates MDETERM on one array argument. get normalizes the argument into a DerefArray and
 * attaches a NumberConverter that reads cells through ParamConverter.typeToDouble with the book's
 * 1904 date setting. It then hands the array to mdeterm, which delegates to MatrixUtil. A
 * FunctionException keeps its error type, and other failures are logged as #VALUE.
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
import com.tf.spreadsheet.doc.func.MatrixUtil;

public class MDETERM extends Function {
	private static final int paramClasses[] = new int[] { 2 };
	
    public MDETERM() {
        setparamDefIndex((byte) 50);
        setParamTypeIndex((byte) 17);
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
    
    protected final Object get(final ABook book, Object[] arg, int nSheet, int refRow, int refCol, 
                        int flag , int nSheetIndex,  byte param, boolean noErr) {
        
        try {
            DerefArray array = null;
            // A single number is wrapped into a DerefArray, and so is a raw Object[][]. An
            // existing DerefArray is used as is, so the converter set below is installed on the
            // caller's object. An incoming error value is passed through with its own code, and
            // any other type gives #VALUE.
            if (arg[0] instanceof Number) {
                array = new DerefArray(arg[0]);
            } else if (arg[0] instanceof DerefArray) {
                array = (DerefArray) arg[0];
            } else if (arg[0] instanceof Object[][]) {
				array = new DerefArray((Object[][])arg[0]);
			} else {
				return (arg[0] instanceof IErr) 
						? new CVErr(((IErr)arg[0]).getValue())
						: new CVErr(CVErr.VALUE);
			}
            
    		final boolean is1904 = book.getOptions().is1904Date();
            array.setNumberConverter(new NumberConverter() {
				public double convert(Object obj) throws FunctionException {
					return ParamConverter.typeToDouble(book, is1904, true, obj);
				}
			});
            double result = mdeterm(array);
            return new Double(result);
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * The result of MatrixUtil.getDeterminent is checked, so that overflow to infinity or a NaN is
     * reported as #NUM instead of being returned as a number.
     */
    public static synchronized final double mdeterm(DerefArray array) throws FunctionException {
        
        double result = MatrixUtil.getDeterminent(array);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }
        
        return result;
    }
}
