package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * NOW()
 *
 */
public class NOW extends FFunction {
    
    public NOW(){
        setparamDefIndex((byte) 3);
        setFormatIndex((byte)22);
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
        // Returning true lets an array formula produce an array result.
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
        // NOW is volatile, so its result must be recomputed on every evaluation and never cached.
        return true;
    }
    
    protected final Object get( ABook book, Object [] paramArray, int nRow, 
                                int nCol, int sheetNum, int rowCount, int colCount, byte toType, boolean isArrayFormula ) {      
        Object ret = null;
        try{
            final boolean is1904 = book.getOptions().is1904Date();
            ret = new Double( now(is1904) );
        } catch (FunctionException e) {
            ret = new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr( CVErr.VALUE );
        }
        return ret;
    }

    public static final double now(boolean is1904) throws FunctionException{
        try{
            // The time comes from the default time zone and the system locale, so the result
            // depends on the host's settings.
            return SerialNumberConverter.getSerialNumFromCalendar(is1904, Calendar.getInstance( TimeZone.getDefault(), TFLocale.getSystemLocale() ) );
        }catch(Exception e){
            // Unlike TODAY, a failure here is reported as error 2, not error 5.
            throw new FunctionException(CVErr.VALUE);
        }
    }

}
