/*
 * Evaluates MINVERSE. get normalizes the single argument into a DerefArray and installs a
 * NumberConverter that converts cells with ParamConverter.typeToDouble and the book's 1904 date
 * setting. It returns the double[][] from MatrixUtil.inverseMatrix as an array result, which is
 * return class 2 rather than the scalar class 1. A FunctionException becomes its CVErr, and other
 * failures are logged as #VALUE.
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

public class MINVERSE extends Function {
	private static final int paramClasses[] = new int[] { 2 };
	
	public MINVERSE() {
		setparamDefIndex((byte) 50);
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
            DerefArray array = null;
            // Arguments are handled as in MDETERM. Numbers and Object[][] are wrapped, and a
            // DerefArray is reused and so receives the converter. Errors pass through with their
            // code, and other types give #VALUE.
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
            double[][] result = minverse(array);
			return result;
		}
		catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} 
		catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
	}
	
    /**
     * The matrix comes straight from MatrixUtil.inverseMatrix. Any error it raises as a
     * FunctionException reaches get and becomes a CVErr there.
     */
    public static synchronized final double[][] minverse(DerefArray array) throws FunctionException {
        return MatrixUtil.inverseMatrix(array);
    }
}
