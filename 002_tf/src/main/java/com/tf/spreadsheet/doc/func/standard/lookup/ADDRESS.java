/*
 * Builds the text of a cell reference from numeric row and column arguments. get converts up to
 * five arguments in order: row, column, reference style code, A1 flag and sheet name. It then
 * hands them to the static address method, which checks the limits and assembles either A1 or R1C1
 * text. getMissArg supplies the replacement for each omitted argument. addSpecialSymbols decorates
 * one row or column part according to the style and whether the part is relative.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class ADDRESS extends Function {
                                            
    public ADDRESS() { 
        missArgPolicy = 1;
        setparamDefIndex((byte)92);
        setParamTypeIndex((byte)10);     
    }
    
    private static final int[] paramClasses = {1, 1, 
    	1, 1, 1};
    
    /**
     * Omitted argument 0 becomes zero and argument 1 becomes a VALUE error. Argument 2 becomes
     * one, argument 3 becomes TRUE, and any later index becomes an empty string.
     */
    public Object getMissArg(int index){
		final Object value;
		
		switch( index ){
		case 0:
			value = MISS_ARG_AS_ZERO;
			break;
			
		case 1:
			value = MISS_ARG_AS_VALUE_ERR;
			break;
			
		case 2:
			value = MISS_ARG_AS_ONE;
			break;
			
		case 3:
			value = MISS_ARG_AS_TRUE;
			break;
			
		default:
			value = "";
		}
		
		return value;
	}
    
    public int[] getParamClasses() {	
    	return paramClasses; 
    }
    public int getReturnClass(){ 
    	return 1; 
    }
    public boolean isPositionCalculatable(){
    	return true;
    }

    protected final Object get(ABook book, Object[] vals, int row, int col,
    		int c1, int c2, int r, byte byspi, boolean vaf) {
        Object result;
        
        try {
        	DoubleParamConverter dpc = getDoubleParamConverter(book);
            dpc.init(row, col, c1);
            
            final int rowNum =  intValue(dpc.getDoubleValue(vals[0]));
            final int colNum = intValue(dpc.getDoubleValue(vals[1]));
            
            int absNum = 1;
            boolean isA1Style = true;
            String sheetName = "";
            int argCount = vals.length;
            // Optional arguments are read only when present, so with two arguments the defaults
            // stay: style code 1, A1 style and no sheet name.
            if (argCount >= 3) {
            	// Set on the shared converter only after the row and column have been converted,
            	// so it applies only to the third argument.
            	dpc.setMissArgValueTo1(true);
                absNum = intValue(dpc.getDoubleValue(vals[2]));
                // Codes 1 to 8 are accepted. Codes 5 to 8 fold onto 1 to 4, so 6 acts like 2, and
                // address therefore always receives a code from 1 to 4.
                if (absNum <= 0 || absNum > 8) {
                	return new CVErr(CVErr.VALUE);
                }
                if (absNum > 4) {
                    absNum -= 4;
                }
                if (argCount >= 4) {
                    LogicalParamConverter lpc = getLogicalParamConverter(book);
                    lpc.init(row, col, c1);
                	lpc.setMissArgValueToTrue(true);
                	isA1Style = lpc.getLogicalValue(vals[3]);
                	if (argCount >= 5) {
                		StringParamConverter spc = getStringParamConverter(book);
                		spc.init(row, col, c1);
                		sheetName = spc.getStringValue(vals[4]);
                	}

                }
            }
            result = address(book, rowNum, colNum, absNum, isA1Style, sheetName);
        }
        catch( final FunctionException fe ) {
        	result = new CVErr( fe.getErrorType() );
        }
        catch (Throwable e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            result = new CVErr(CVErr.VALUE);
        }         
        return result;
    }
    /**
     * An empty part is returned unchanged. In A1 style an absolute part gets a "$" prefix. In R1C1
     * style a relative part is put in brackets, so "3" becomes "[3]".
     */
    private static final String addSpecialSymbols(final String str,
    		final boolean isA1Style, final boolean isRelative) {
    	return (str.equals("") ? str : (isA1Style ? (isRelative? str : "$"+str) : (isRelative? "["+ str + "]" : str) ));
    }
    /**
     * Address function 호출부.
     * @param aRow  row number.
     * @param aColumn column number.
     */
    public static String address(ABook book, int aRow, int aColumn, int abs, boolean iA1, String sheetName)
        throws FunctionException
    {
        // Both numbers must lie from 0 to the book's maximum row or column; a negative or
        // too-large value throws VALUE.
        if(aRow < 0 || aRow > book.getMaxRow() ||
           aColumn < 0 || aColumn > book.getMaxCol())
            throw new FunctionException(CVErr.VALUE);
        String row="", col="";
        String s = "";
        
        // A zero row or column turns into an empty part. Only R1C1 text can use an empty part,
        // which gives forms such as "RC2".
        if(aRow == 0)
            row = "";
        else
            row = aRow + "";
        
        if(aColumn == 0)
            col = "";
        else if(iA1)
            col = RangeUnparser.getColPartString(aColumn - 1,true,false,0);
        else
            col = aColumn + "";
        

        // A1 text cannot leave a part out, so a zero row or column is rejected here even for style
        // code 4.
        if(iA1 && (   aRow == 0
                      || aColumn == 0)){
            throw new FunctionException(CVErr.VALUE);
        }

        // Codes 1 to 4 select which parts are absolute. A code outside this range, possible only
        // when address is called directly, leaves s empty. Example: row 3, column 2, code 2 in
        // R1C1 style gives "R3C[2]".
        switch(abs) {
            case 1:
                if(aRow <= 0 || aColumn <= 0)
                    throw new FunctionException(CVErr.VALUE);
                if(iA1){
                    s = addSpecialSymbols(col, iA1, false);
                    s += addSpecialSymbols(row, iA1, false);
                }
                else
                    s = "R" + row + "C" + col;
                break;
            case 2:
                if(aRow <= 0)
                    throw new FunctionException(CVErr.VALUE);
                if(iA1){
                    s = col + addSpecialSymbols(row, iA1, false);
                } 
                else{
                    s = "R" + row + "C" + addSpecialSymbols( col, iA1, true);
                }
                break;
            case 3:
                if(aColumn <= 0)
                    throw new FunctionException(CVErr.VALUE);
                if(iA1){
                    s = addSpecialSymbols( col, iA1, false) + row;
                }
                else{
                    s = "R" + addSpecialSymbols( row, iA1, true) + "C" + col;
                }
                break;
            case 4:
                if(iA1){
                    s = addSpecialSymbols( col, iA1, true) + addSpecialSymbols( row, iA1, true);
                } 
                else{
                    s = "R" + addSpecialSymbols( row, iA1, true) + "C" + addSpecialSymbols( col, iA1, true);
                }
                break;
        }
        // A non-empty sheet name is joined with "!", as in "Data!R3C[2]".
        if(!sheetName.equals(""))
            return sheetName + "!" + s;
        else
            return s;
    }

}
