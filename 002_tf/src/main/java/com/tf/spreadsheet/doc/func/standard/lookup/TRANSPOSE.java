package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.lookup.INDEX;

import java.lang.reflect.Array;

/**
 * 1. 배열 방향을 바꾼다.
 * 2. Parameter Number : 1
 * 3. name ::= TRANSPOSE(array)
 * 4. Parameter
 * 4.1.array :: array
 * 5. Return value
 * 5.1. 인자가 array가 아닐 때 : 인자 그대로
 *      인자가 array일 때 : array
 * 6. return value의 의미(meaning of return value)
 *  array에서 행과 열을 서로 바꾼다.
 *  array의 행의 개수가 열의 개수가 되고, array의 열의 개수가 행이 된다.
 */
public class TRANSPOSE extends Function {
    /**
     * TRANSPOSE takes one argument, of parameter class 1, and returns class 2.
     */
    private static final int[] paramClasses = {1};

    public TRANSPOSE() {
        super();
        setparamDefIndex((byte) 25);
        setParamTypeIndex((byte) 19);
    }

    //--------------------------------------------------------------
    // implementation of functor interface
    //--------------------------------------------------------------
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 2;
    }
    
    public boolean isPositionCalculatable() {
        return true;
    }
    
    public boolean isArrayOperator() {
        return true;
    }

    public boolean isArrayOperand() {
        return false;
    }
    protected final Object get(ABook book, Object[] params, int sheet, int pcol, int prow, int ccol, int crow, byte startIndex, boolean fShared) {
       
        try {
            if(params[0] instanceof CVRange){
                // A range is first turned into a value array and then transposed.
                return transposeRange(book, INDEX.convertToArray(book, (CVRange)params[0], sheet));
            }
            if (params[0] instanceof DerefArray) {
            	return transposeRange(book, (DerefArray)params[0]);
            } else if (params[0] instanceof Object[][]) {
                return transposeRange(book, (Object[][]) params[0]);
            }
            
            // A scalar argument has no rows or columns to swap, so it is returned as is.
            return params[0];
        } catch (FunctionException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Param 을 검사한다.
     * @return
     */
    private boolean confirmParams(Object[][] param, boolean bEmaFormula) {
        
        if(bEmaFormula) return true;
        
        if (param.length != 1 || param[0].length != 1) {
            return false;
        }

        return true;
    }
    
    /**
     * Area 의 가로 를 세로로 바꾼다.
     * @param rng
     * @return
     * @throws FunctionException 
     */
    private final Object transposeRange(ABook book, Object[][] rng) throws FunctionException {
        // area의 col을 row로 바꾸고 row를 col로 바꾼다.
        // 예를 들어 B1:C5의 경우 B1:F2 의 형태로 바꾼다
                
        Object[][] retVal = (Object[][])Array.newInstance(Object.class, new int[]{rng[0].length, rng.length});

        for (int ii = 0; ii < retVal.length; ii++) {
            for (int jj = 0; jj < retVal[ii].length; jj++) {
                // The result element at [ii][jj] is read from the input at [jj][ii].
                retVal[ii][jj] = convertValue(book, rng[jj][ii]);
            }
        }

        return retVal;
    }
    
    private final Object transposeRange(ABook book, DerefArray rng) throws FunctionException {
        // area의 col을 row로 바꾸고 row를 col로 바꾼다.
        // 예를 들어 B1:C5의 경우 B1:F2 의 형태로 바꾼다
                
        Object[][] retVal = (Object[][])Array.newInstance(Object.class, new int[]{rng.getSecondCount(), rng.getFirstCount()});

        for (int ii = 0; ii < retVal.length; ii++) {
            for (int jj = 0; jj < retVal[ii].length; jj++) {
                retVal[ii][jj] = convertValue(book, rng.get(jj, ii));
            }
        }

        return retVal;
    }
    
    private Object convertValue(ABook book, Object value) {
    	Object ret = null;
    	// Cell objects are turned into plain values so the result holds no live cell references.
    	// Values that are not cells are passed through unchanged.
    	if (value instanceof ICell) {
    		ICell cell = (ICell)value;
    		 switch (((ICell) value).getType()) {
             case 17:
             case 33:
                 ret = new Double(cell.getCellDoubleData());
                 break;
             case 4:
                 ret = CVErr.getErr(cell.getCellErrorData());
                 break;
             case 3:
                 ret = new Boolean(cell.getCellLogicalData());
                 break;
             case 2:
                 ret = cell.getCellTextData(book);
                 break;
             // Any cell type not listed above, such as an empty cell, becomes 0.
             default:
                 ret = new Double(0);
                 break;
    		 }
    	} else {
    		ret = value;
    	}
    	
    	return ret;
    }
}
