package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Date;

/**
 * TODAY()
 * 
 */
public class TODAY extends FFunction {
    
    public TODAY(){
        setparamDefIndex((byte) 3);
        setFormatIndex((byte)14);
        setParamTypeIndex((byte)0);
    }

    private static final int[] paramClasses = new int[]{};

    public int[] getParamClasses() {            
        return paramClasses;
    }    
    
    public int getReturnClass(){
        return 1; 
    }
    
    /**
     * Indicate the result of a array type.
     * If this function is used in area formula type (array formula defined by {} type), 
     * a result will be an array.
     */
    public boolean isArrayOperator(){
        return true;
    }

    /**
     * indicate the operand that is required a array type.
     */
    public boolean isArrayOperand(){
        return false;
    }
    
    /**
     * This method returns whether or not the function must always
     * be recalculated, regardless of other flags.
     * A given function returns true if it is "volatile" and a 
     * new result should be calculated upon every open even when
     * the recalc conditions do not warrant it. This is typically
     * used to indicate fuzzy functions, such as RAND, or slowly
     * changing functions, such as NOW.
     */
    public final boolean mustAlwaysRecalc()
    {
        // TODAY is volatile, so the date must be refreshed on every recalculation.
        return true;    
    }
    
    protected final Object get( ABook book, Object [] paramArray, int nRow, 
                                int nCol, int sheetNum, int rowCount, int colCount, byte toType, boolean isArrayFormula ) {      
        Object ret = null;
        try{
            final boolean is1904 = book.getOptions().is1904Date();
            ret = new Double( today(is1904) );
        } catch (FunctionException e) {
            ret = new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr( CVErr.VALUE );
        }
        return ret;
    }

    public static final synchronized double today(boolean is1904) throws FunctionException{
        try{
            Date date = new Date( System.currentTimeMillis() );
            // java.util.Date counts years from 1900 and months from 0, so both must be adjusted;
            // only the date part is encoded, giving a whole-number serial.
            return SerialNumberConverter.encodeDate(is1904, date.getYear() + 1900, date.getMonth() + 1, date.getDate() );
        }catch(Exception e){
            throw new FunctionException(CVErr.NUM);
        }
    }
}
