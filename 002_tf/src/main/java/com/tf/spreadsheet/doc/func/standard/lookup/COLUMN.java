/*
 * Returns one-based column numbers for the current position or for a range argument.
 * getResultArraySpace sizes the result as one row, as wide as the referenced range, and otherwise
 * as one cell. get fills a single cell from it. The static column method lists the column numbers
 * of a range from left to right.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * COLUMN function.
 * 파라미터가 없으면 현재 셀의 열 번호를, range가 주어지면 그 range의 열 번호를 리턴한다.
 */
public class COLUMN
    extends Function
{
    public COLUMN() { 
        setparamDefIndex((byte)86);
        setParamTypeIndex((byte)26);
       
    }
  
    private static final int[] paramClasses = {3};
    public int[] getParamClasses(){ return paramClasses; }
    public int getReturnClass(){ return 1;}
    
    final public boolean mustIgnoreSelfRef() {
        return true;
    }
    public boolean isReferenceValuable() { return false; }
    public boolean isPositionCalculatable() { return true; }
    public boolean isPositionDependent() { return true; }

    public Object[][] getResultArraySpace(Object[] params) {
        // A name is replaced by its result and a region by its first reference, so both are sized
        // like a plain range. A region with no references keeps the one-cell size.
        Object o = params.length > 0 ? params[0] : null;
        if (o instanceof CVName) {
            o = ((CVName)o).getResult();
        }
        if(o instanceof CVRegion && ((CVRegion)o).getRefCount() > 0 ){
            o = ((CVRegion)o).getRef(0);
        }
        
        if(o instanceof CVRange) 
        {	
            return  new Object[1][((CVRange)o).getColCount()];
        }
        else
            return  new Object[1][1];
    }
    protected final Object get(ABook book, Object[] vals, int row, int col, int c1, int c2, int r, byte byspi, boolean vaf) {
        Object result;
        try{
            // With no argument the result is r plus one.
            if(vals.length == 0)
            {
            	int resultCol = r + 1;
                result = new Double( resultCol );
            }
            else if(vals[0] instanceof IErr){
                result = new CVErr( ((IErr)vals[0]).getValue() );
            }
            else if(vals[0] instanceof CVRange)
            {
                double[][] ddd = column((CVRange)vals[0]);
                // When vaf is set, c1 picks which column of the range this cell shows. Without
                // vaf, or when c1 falls past the last column, the range's first column is used.
                if(!vaf){
                    result = new Double(ddd[0][0]);
                }
                else{
                    if( c1 >= ddd[0].length) // index beyond the range falls back to the first column
                        result = new Double(ddd[0][0]);
                    else
                        result = new Double(ddd[0][c1]);
                }
            }
            else{
                // Any argument that is neither an error nor a range, such as a number, gives a REF
                // error.
                result = new CVErr(CVErr.REF);
            }
        } 
        catch (FunctionException e) { 
	        result = new CVErr( e.getErrorType() );
	    }
        catch (Throwable e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            result = new CVErr(CVErr.VALUE);
        }
        
        return result;
    }

    /**
     * Works regardless of which end is larger: col1 4 and col2 2 give an array of length 3 holding
     * 3, 4 and 5, each value being the zero-based column plus one. A null range throws REF.
     */
    public static double[][] column(CVRange addr) throws FunctionException {
    	
        if (addr == null) 
        	throw new FunctionException(CVErr.REF);
        
        double[][] arr = new double[1][addr.getCol1() < addr.getCol2() ? addr.getCol2() - addr.getCol1() + 1 : addr
                .getCol1()
                - addr.getCol2() + 1];
        
        int col;
        col = addr.getCol1();
        int maxCol, minCol;
        maxCol = Math.max(col, addr.getCol2());
        minCol = Math.min(col, addr.getCol2());
        for (int j = 0; j < maxCol - minCol + 1; j++)
            arr[0][j] = minCol + j + 1;
        return arr;
    }
}
