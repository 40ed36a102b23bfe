/*
 * Returns the month of a date serial number as a Double. get converts its single argument to a
 * double with ParamConverter.typeToDouble, using the book's 1904-date setting, and month asks
 * SerialNumberConverter for the month. A FunctionException becomes its error value; any other
 * Throwable is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * MONTH(serial_id)
 * 
 */
public class MONTH extends FFunction {
   
    public MONTH(){
        setparamDefIndex((byte) 0);
        setParamTypeIndex((byte)1);
    }
    
    private static final int[] paramClasses = new int[] { 1 };

    public int[] getParamClasses() {     
        return paramClasses;
    }
    
    public int getReturnClass(){
        return 1; 
    }
    
    protected final Object get( ABook book, Object [] paramArray, int nRow, 
                                int nCol, int sheetNum, int rowCount, int colCount, byte toType, boolean isArrayFormula ) {   
        Object ret = null;
        try{
            // The 1904 flag is read first because both the conversion and the month lookup need
            // it.
            final boolean is1904 = book.getOptions().is1904Date();
            double d = ParamConverter.typeToDouble(book, is1904, false, paramArray[0]);
            ret = new Double( month(is1904, d) );
        }catch (FunctionException e) {
            ret = new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr( CVErr.VALUE );
        }
        return ret;
    }

    /**
     * Any exception thrown by the converter becomes a NUM error here, not the VALUE error get
     * would produce.
     */
    private static int month(boolean is1904, double serialID) throws FunctionException{
        try{       
            return SerialNumberConverter.getMonth(is1904, serialID);
        }catch(Exception e){
            throw new FunctionException(CVErr.NUM);
        }
    }
}
