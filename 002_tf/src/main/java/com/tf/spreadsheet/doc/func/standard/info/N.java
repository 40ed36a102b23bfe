/*
 * Converts its one argument to a number. get takes the book's double converter, configures it,
 * converts vals[0] and wraps the result in a Double. A converter failure carried by
 * FunctionException becomes an error of that exception's type. Any other Exception is logged and
 * gives 0, not an error. Only a non-Exception Throwable gives CVErr.VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class N extends Function {
	
    
	public N() { 
        setparamDefIndex((byte)25);
        setParamTypeIndex((byte)19);
    }
	private static final int[] paramClasses = {3};
	private static final int[] realParamClasses = { 1 };
	
    public int[] getParamClasses(){ return paramClasses; }
    public int[] getRealParamClasses(){ return realParamClasses; }

    public int getReturnClass()
    { 
        return 1;
    }

    protected final Object get(ABook book,  Object[] vals, int row, int col, 
    						   int c1, int c2, int r, byte byspi, boolean vaf) {
        Object ret;
        try{
        	// The converter comes from the book, so init and setUserDefinedValue must run before
        	// getDoubleValue on every call.
        	DoubleParamConverter converter = getDoubleParamConverter(book);
        	converter.init(row, col, c1, 8, 520);
        	converter.setUserDefinedValue(1,
        			(byte)0);        	
        	double d = converter.getDoubleValue(vals[0]);
        	ret = new Double(d);
        } catch (FunctionException e) { 
            ret = new CVErr(e.getErrorType());
        }
        catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            ret = new Double(0);
        }
        catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            ret = new CVErr(CVErr.VALUE);
        }         
        
        return ret;
    }


}
