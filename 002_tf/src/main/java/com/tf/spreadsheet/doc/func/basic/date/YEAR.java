/*
 * Returns the year of a date serial number as a Double. get converts its single argument to a
 * double with ParamConverter.typeToDouble, using the book's 1904-date setting, and year asks
 * SerialNumberConverter for the year. A FunctionException becomes its error value; any other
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
 * YEAR(serial_id)
 * 
 */
public class YEAR extends FFunction {
    
    public YEAR(){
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
            final boolean is1904 = book.getOptions().is1904Date();
            // The 1904 flag read above goes to both the conversion and the year lookup.
            double d = ParamConverter.typeToDouble(book, is1904, false, paramArray[0]);
            ret = new Double( year(is1904, d) );
        }catch (FunctionException e) {
            ret = new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr( CVErr.VALUE );
        }
        return ret;
    }

    /**
     * Static synchronized locks on the YEAR class, so concurrent calls run one at a time; any
     * converter exception becomes a NUM error.
     */
    public static final synchronized int year(boolean is1904, double serial) throws FunctionException{
        try{
            return SerialNumberConverter.getYear(is1904, serial);
        }catch(Exception e){
            throw new FunctionException(CVErr.NUM);	
        }
    }
}
