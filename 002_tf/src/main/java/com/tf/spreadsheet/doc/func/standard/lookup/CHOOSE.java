/*
 * Picks one of the remaining arguments using a one-based index from the first argument. get
 * dereferences the index, copies the choice arguments into their own array and, unless the index
 * is already an error, hands both to choose. A FunctionException from the conversion becomes an
 * error of its type; other failures are logged and give CVErr.VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ParamConverter;

/**
 * CHOOSE function은 첫 번째 파라미터의 index로 나머지 파라미터 중 하나를 선택한다.
 */
public class CHOOSE
    extends Function
{
    public CHOOSE() { 
        missArgPolicy = 1;    
        setparamDefIndex((byte)56);
        setParamTypeIndex((byte)5);
        
    }

    private static final int[] paramClasses = {1, 6};
    public int[] getParamClasses(){ return paramClasses; }
    
    public int getReturnClass(){ return 3;}
    public boolean isArrayOperator() { return true; }
    public boolean isPositionCalculatable(){ return true; }

    protected final Object get(ABook book, Object[] vals, int row, int col, int c1, int c2, int r, byte byspi, boolean vaf) {
        Object result;
        try{
        	result = CVFormulaOperation.dereferenceArray(book, row, vals[0], col, c1);
            Object[] thirdVals = new Object[vals.length-1];
            // The choice arguments are dereferenced only when vaf is set; otherwise they are
            // passed through as received. All of them are dereferenced, not just the one that is
            // picked.
            for(int i = 0; i < thirdVals.length; i++)
            {
                if(vaf){
                    thirdVals[i] = CVFormulaOperation.dereferenceArray(book, row, vals[i+1], col, c1);
                }
                else
                    thirdVals[i] = vals[i+1];
            }
            // An error in the index argument is returned as the result and no choice is made.
            if(!(result instanceof IErr)) 
                result = choose(book, result, thirdVals);
        }
        catch( final FunctionException fe ){
        	result = new CVErr( fe.getErrorType() );
        }
        catch (Throwable e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }

    private static Object choose(ABook book, Object gs1, Object[] s) throws FunctionException {
    	// The index is converted using the book's 1904 date setting, then cut toward zero by the
    	// int cast and made zero-based. Example: 2.9 becomes 2 and then 1, which picks the second
    	// choice. A result of 0 or more than the number of choices gives CVErr.VALUE.
    	int idx =  (int)ParamConverter.typeToDouble(book, book.getOptions().is1904Date(), true, gs1) - 1;
        if (idx < 0 || idx >= s.length)
            return new CVErr(CVErr.VALUE);
        else
            return s[idx];
    }
}
