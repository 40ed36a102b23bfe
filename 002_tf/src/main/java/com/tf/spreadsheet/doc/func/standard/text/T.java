package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ParamConverter;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
* a function class implementing spec of T.
*/
public class T extends Function {
    
    //-------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------
    
    private static final int[] paramClasses = {3};
    /**
     * The declared parameter class is 3 while the value used is class 1, so ranges reach the
     * converter as cell values.
     */
    private static final int[] realParamClasses = {1};

    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    /**
     * Constructor
     */
    public T() {
        setparamDefIndex((byte) 25);
        setParamTypeIndex((byte) 19);
    }

    //-------------------------------------------------------------
    // Override
    //-------------------------------------------------------------
    
    /**
     * Get the class of the real parameter.
     * 
     * @return the class of the parameter; You must return an array of which size is equal
     *    to the size returned by getParamInfo()/getRealParamCount()
     */
    public int[] getParamClasses() { return paramClasses; }

    /**
     * Get the actual Reference-Parameter spec.
     * The functions with Reference-Parameters have to implement this method.
     * In doing that, the actual Reference-Parameter spec is returned.
     * The reason for defining this method is because when it is a Range type,
     * if corresponding Function has Range Parameter spec,
     * it must be specified the Range type is the type it uses.
     * If it is not specified, it is deemed to be same with the type returned by getParamInfo().
     * @return the class of the real parameter 
     */
    public int[] getRealParamClasses() { return realParamClasses; }

    /**
     * Get class of the return value.
     * @return the class of the return value.
     */
    public int getReturnClass() { return 1; }

    /**
     * Inquire whether Procedure::get(long, long) method is implemented and the cell range address can be calculated.
     * @return true, when the get (long,long) method can be calculated with the address of the cell range.
     */
    public boolean isPositionCalculatable() { return true; }

    /**
     * Calculate the function and return the result.
     * 
     * @param params Parameters of the function.
     * @param sheetIdx sheet index of the cell containing the parameters.
     * @param col column index of the cell containing the parameters.
     * @param row Row index of the cell containing the parameters.
     * @param book a calculation place instance.
     * @param preSIdx -1.
     * @param preEIdx -1.
     * @param pmType The parameter type of the "previous array"
     * @param tfatran, when the function is "array editing".
     * 
     * @return the result of the calculation
     */
    protected final Object get(ABook book, Object[] params, int sheetIdx, int col, int row,
                               int preSIdx, int preEIdx, byte pmType, boolean tfatran) {
        try {
            StringParamConverter strConv = getStringParamConverter(book);
            
            // The two 2176 arguments are passed unchanged to the converter; their meaning lies in
            // StringParamConverter.
            strConv.init( sheetIdx, col, row, 2176, 2176);

            // Values of kinds 1 and 3 are converted to an empty string, so only text passes
            // through as itself.
            strConv.setUserDefinedValue(1, "");
            strConv.setUserDefinedValue(3, "");
            
            return CVFuncUtility.confirmNormalText(strConv.getStringValue(params[0]));
        } catch (FunctionException fe) {
            return new CVErr(fe.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Acquire the character string of the upper left cell of a specified range
     * @param book a calculation place instance.
     * @param sheetIdx sheet index of the acquisition place
     * @param obj a value or a range
     * @return the character string of the upper left cell of the specified range
     */
    public static final synchronized String t(ABook book, int sheetIdx, Object obj) throws FunctionException {
        try {
            int row, col;
            
            if (obj instanceof Object[][]) {
                // An array takes only its top-left element.
                obj = ((Object[][])obj)[0][0];
                
            } else if (obj instanceof CVRange3D) {
                CVRange3D ref = (CVRange3D)obj;
                
                // A 3D range of more than one cell is left as the range object and so yields "".
                if (ref.isSingleCell()) {
                    obj = ParamConverter.CellValueToValue(book, ref.getFirstSheetIndex(), ref.getRow1(), ref.getCol1());
                }
                
            } else if (obj instanceof CVRange) {
                row = ((CVRange)obj).getRow1();
                col = ((CVRange)obj).getCol1();
                
                // A 2D range is read from its top-left cell on the caller's sheet.
                obj = ParamConverter.CellValueToValue(book, sheetIdx, row, col);
            }
            
            if (obj instanceof IErr) {
                // An error value is rethrown with its own error code rather than turned into "".
                throw new FunctionException(((IErr)obj).getValue());
            }
            
            if (obj instanceof String) {
                return (String)obj;
            } else {
                return "";
            }
        } catch (FunctionException fe) {
            throw fe;
        }
    } // end of t(ABook, int, Object)
    
} // end of class
