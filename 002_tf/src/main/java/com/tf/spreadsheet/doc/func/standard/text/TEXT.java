package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ParamConverter;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
* a function class implementing spec of TEXT.
*/
public class TEXT extends Function {
    
    //-------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------
    
    private static final int[] paramClasses = {1, 1};

    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    
    /**
     * Constructor
     */
    public TEXT() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 48);
        setParamTypeIndex((byte) 20);
    }

    //-------------------------------------------------------------
    // Override
    //-------------------------------------------------------------
    
    /**
     * The default value acquisition for argument missing
     *
     * @return the missing argument
     */
    public Object getMissArg(int idx) {
        // A missing value becomes zero and a missing format becomes an empty string.
        return (idx == 0) ? MISS_ARG_AS_ZERO : "";
    }
    
    /**
     * Get the class of the real parameter.
     * 
     * @return the class of the parameter; You must return an array of which size is equal
     *    to the size returned by getParamInfo()/getRealParamCount()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * Get class of the return value.
     *
     * @return the class of the return value.
     */
    public int getReturnClass() { return 1; }

    /**
     * Inquire whether Procedure::get(long, long) method is implemented and the cell range address can be calculated.
     *
     * @return true, when the get (long,long) method can be calculated with the address of the cell range.
     */
    public boolean isPositionCalculatable() { return true; }

    /**
     * Calculate the function and return the result.
     *
     * @param book        a calculation place instance.
     * @param params      parameters of the function.
     * @param sheetIdx    sheet index of the cell containing the parameters.
     * @param col         column index of the cell containing the parameters.
     * @param row         row index of the cell containing the parameters.
     * @param preSIdx     -1.
     * @param preEIdx     -1.
     * @param pmType      the parameter type of the "previous array"
     * @param tfatran     true, when the function is "array editing".
     *
     * @return the result of the calculation
     */
    protected final Object get(ABook book, Object[] params, int sheetIdx, int col, int row,
                               int preSIdx, int preEIdx, byte pmType, boolean tfatran) {
        try {

            Object param0 = params[0];

            if((params[0] == null) || (params[0] instanceof MissArg)) {
                // A null or missing value is formatted as the number zero.
                param0 = new Double(0);
            } else if(param0 instanceof IErr) {
                // An error in the value is returned unchanged, before the format is read.
                return (IErr)param0;
            }

            StringParamConverter strConv = getStringParamConverter(book);
            
            strConv.init(sheetIdx, col, row);
            
            String format = strConv.getStringValue(params[1]);
            
            boolean is1904 = book.getOptions().is1904Date();
            boolean showZeroValues = book.getSheet(sheetIdx).isShowZeroValues();
            
            return text(book, sheetIdx, is1904, showZeroValues, param0, format);
        } catch (FunctionException fe) {
            return new CVErr(fe.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Convert the value to a character string in the given format.
     * 
     * @param book a calculation place instance.
     * @param sheetIndex sheet index of the cell containing the parameters.
     * @param is1904 information which presents whether a book uses the 1904 date system
     * @param showZeroValues information about whether zero value should be shown.
     * @param any the numerical value serving as the object of treatment or
     *            character string value handled as numerical value
     * @param format a character string
     * @return the resulting formatted string
     */
    public static final Object text(ABook book, int sheetIndex, boolean is1904, boolean showZeroValues, Object any, String format) throws FunctionException {
        
        try {

            if (any instanceof Boolean) {
                
                // Booleans bypass the format and give "TRUE" or "FALSE".
                String ret = ((Boolean)any).toString().toUpperCase();
                
                return ret;
            } else {
                
                CVFormatHandler formatHandler = book.m_FormatHandler;
                Format tfaFormat = new Format();
                
                // The format is converted to its raw form first, and that raw form is both stored
                // and parsed.
                format = formatHandler.toRawFormat(format);
                
                tfaFormat.setFormat(format, formatHandler.parseRawFormatHandleException(format));
                
                char[] ret;
                
                if (any instanceof String) {
                    // a blank string is formatted as the numeral value zero
                    if (((String)any).length() == 0 || ((String)any).trim().length() == 0) {
                        // Only this path passes showZeroValues; the other number paths call the
                        // overload without it.
                        ret = formatHandler.format(tfaFormat.m_compiledFormat, 0.0, is1904, showZeroValues);
                    } else {
                        
                        try {
                            // handle the case when the string is not a number
                            double localValue = ParamConverter.StringToDouble(book, is1904, (String)any);
                            ret = formatHandler.format(tfaFormat.m_compiledFormat, localValue, is1904);
                        } catch (FunctionException fe) {
                            // Text that does not parse as a number is formatted as text.
                            return new String(formatHandler.format(tfaFormat.m_compiledFormat, (String)any));
                        }
                    }
                } else {
                    ret = formatHandler.format(tfaFormat.m_compiledFormat, any, is1904);
                }
                
                return new String(ret);
            }
        } catch (Exception ex) {
            // Any failure in formatting, including a bad format string, becomes error type 2.
            throw new FunctionException(CVErr.VALUE);
        }
    } // end of text(ABook,int,boolean,boolean,Object,String)
} // end of class
