/*
 * Evaluates a function that turns time text into the fraction of a day it stands for. get reads
 * the first argument as a string and the workbook's 1904 option, and passes both to timevalue.
 * timevalue parses the text with the workbook's date-time parser and keeps only the fractional
 * part. Failures come back as error values, not exceptions.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * TIMEVALUE :  returns the decimal number of the time represented by a text string.
 */
public class TIMEVALUE extends FFunction {
    
    private static final int[] paramClasses = {1};

    /**
     * Build the node with parameter count.
     */
    public TIMEVALUE() {
        super();
        setparamDefIndex((byte)11);
        setParamTypeIndex((byte)1);
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * The implementation to get a result
     */
    protected final Object get(ABook cbook, Object[] params, int paramRow,
            int paramCol, int paramSheet, int firstParamRow, int firstParamCol,
            byte contextFlag, boolean virtual) {
        Object retVal = null;
        
        try {
            StringParamConverter paramConverter = getStringParamConverter(cbook);
            paramConverter.init(paramRow, paramCol, paramSheet);
            
            // Only the first argument is read, after init has placed the converter at the calling
            // cell.
            String timeText = paramConverter.getStringValue(params[0]);            
            boolean is1904Date = cbook.getOptions().is1904Date();
            
            retVal = new Double(timevalue(cbook, is1904Date, timeText));
        }
        catch (FunctionException fe) {
            // Keeps the error code raised during conversion or parsing, such as #VALUE! from
            // timevalue.
            retVal = new CVErr(fe.getErrorType());
        }
        catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            retVal = new CVErr(CVErr.VALUE);
        }

        return retVal;
    }
    
    /**
     * Returns the fraction of a 24-hour day the time represents
     */
    public static final synchronized double timevalue(ABook cbook, boolean is1904Date, String timeText) throws com.tf.spreadsheet.doc.func.FunctionException {

    	// timevalue is static synchronized, so calls from every workbook lock on the class and run
    	// one at a time.
    	double result = 0;
    	
        try{
            result = cbook.m_dateTimeParser.parse(timeText, is1904Date);
        }
        catch(Exception exc){
            // Any exception from the parser, whatever its cause, is reported as #VALUE!.
            throw new FunctionException(CVErr.VALUE);
            
        }       
        
        // Drops whole days by truncating toward zero: a parsed 1.75 gives 0.75, and a parsed -1.25
        // gives -0.25.
        return (result - (long)result);
    }
}
