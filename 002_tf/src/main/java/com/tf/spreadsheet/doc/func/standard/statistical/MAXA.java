/*
 * Finds the largest value among a function's arguments by handling each argument according to its
 * kind. Inline arrays are read directly, while ranges and multi-area regions are passed cell by
 * cell to a listener that keeps a running maximum. A missing argument counts as 0, and any other
 * value is converted to a number. get combines the direct maximum with the listener's, maps the
 * untouched start value to 0 and wraps the result in a 1x1 array in an array context. An error in
 * a cell or array entry stops the work with that error.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.ICellSelectionType;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.CellRangeScaner;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.MAX;

/**
 * <code>MAXA</code> returns the largest value in the arguments,
 * counting logical values and text in ranges.
 */
public class MAXA extends Function implements ICellSelectionType
{
    private static final int[] paramClasses = new int[] { 6 };
    
    /**
     * One scanner is created per instance and reused for every range in every call, while each
     * call gets its own listener to hold the running maximum.
     */
    private CellRangeScaner scaner;

    public MAXA()
    {
        missArgPolicy = 1;
        setparamDefIndex((byte) 5);
        setParamTypeIndex((byte) 1);
        scaner = new CellRangeScaner();
    }

    /**
    * {@inheritDoc}
    */
    public int[] getParamClasses()
    {
        return paramClasses;
    }

    /**
    * {@inheritDoc}
    */
    public int getReturnClass()
    {
        return 1;
    }
    
    public boolean isArrayOperator() {
    	return true;
    }

    public boolean isArrayOperand() {
        return false;
    }
    
    /**
    * {@inheritDoc}
    */
    protected final Object get(ABook book, Object[] params, int sheetIndex,
        int anchorRowIndex, int anchorColumnIndex, int functionRow, int functionColumn, byte arrayState, boolean isY)
    {
        Object ret = null;

        try
        {
            boolean is1904 = book.getOptions().is1904Date();
            // -Double.MAX_VALUE is the lowest finite double, so any real value replaces it; if
            // nothing does, the result becomes 0.
            double val = -Double.MAX_VALUE;
            
            MaxCellRangeScanListener s = new MaxCellRangeScanListener();
            
            Object param;
            
            for(int i = 0; i < params.length; i++) {
                if(params[i] instanceof DerefArray) {
                    // Unwrapping lets the branches below see the array, region or range that the
                    // DerefArray holds.
                    param = ((DerefArray)params[i]).getSource();
                } else {
                    param = params[i];
                }
                
                if(param instanceof Object[][]) {
                    Object[][] data = (Object[][])param;
                    // Only numbers in an inline array count; text and logical entries are skipped,
                    // and an error entry throws.
                    val = Math.max(val, scan(data));
                } else if(param instanceof CVRegion) {
                    CVRegion region = (CVRegion)param;
                    
                    for(int ii=0; ii<region.getRefCount(); ++ii){
                        scaner.scan(book, sheetIndex, region.getRef(ii), s);
                    }
                } else if(param instanceof CVRange && !(param instanceof IErr)) {
                    // An object that is both a CVRange and an IErr is not scanned; it goes to the
                    // conversion in the last branch.
                    scaner.scan(book, sheetIndex, (CVRange)param, s);
                } else if(param instanceof com.tf.spreadsheet.doc.formula.MissArg) {
                    // A MissArg counts as 0, so with -3 as the only other value the result is 0.
                    val = Math.max(val, 0);
                } else {
                    val = Math.max(val, ParamConverter.typeToDouble(book, is1904, false, param));
                }
            }
            
            val = Math.max(val, s.getMax());
            // If nothing raised the start value, for example because every range held only text
            // reported without single, the result is 0.
            val = (val == -Double.MAX_VALUE)? 0 : val;
            ret = new Double(val);
            
            if(CVFormulaOperation.isArray(arrayState)){
            	// in an array context the result is returned as an array
            	ret = new Object[][]{{ret}};
            }
        }
        catch (FunctionException e)
        {
            ret = new CVErr(e.getErrorType());
        }
        catch (Throwable e)
        {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }
    /**
     * Collects the maximum over range cells reported by the scanner. Its error branch throws,
     * ending the whole scan with that cell's error type.
     */
    private class MaxCellRangeScanListener implements CellRangeScaner.RangeScanListener {
        private double max;
        
        MaxCellRangeScanListener() {
            this((byte)0);
        }
        
        private MaxCellRangeScanListener(byte state) {
            this.max = -Double.MAX_VALUE;
        }
        public void scaned(boolean single, ICell cell) throws FunctionException{
            // Logical and text cells count only when single is set, as 1 or 0 and as 0
            // respectively.
            if(cell.isLogicalCell()) {
                if(single) {
                    int value = cell.getCellLogicalData()?1:0;
                    // Example: a range holding -5 and TRUE, both reported with single set, yields
                    // max(-5, 1) = 1.
                    this.max = Math.max(this.max, value);
                }
            } else if(cell.isTextCell()) {
                if(single) {    
                    this.max = Math.max(this.max, 0.0);
                }
            } else if(cell.isErrorCell()) {
                throw new FunctionException(CVErr.getErrorIndex(cell.getCellErrorData()));
            } else {
                this.max = Math.max(this.max, cell.getCellDoubleData());    
            }
        }
        
        public double getMax() {
            return this.max;
        }
        
        public byte getScanItemInfo() {
            return 60;
        }
    } 

    /**
     * Returns -Double.MAX_VALUE when the array holds no number, which get then turns into 0. It
     * throws on the first error entry in row order.
     */
    public static double scan(Object[][] data) throws FunctionException{
        double max = -Double.MAX_VALUE;
        for(int i=0; i<data.length; ++i) {
            for(int j=0; j<data[i].length; ++j) {
                if(data[i][j] instanceof Number) {
                    max = Math.max(max, ((Number)data[i][j]).doubleValue());
                } else if(data[i][j] instanceof IErr) {
                    throw new FunctionException(((IErr)data[i][j]).getValue());
                }
            }
        }
        return max;
    }
    /**
	    * Returns the largest value in the arguments, counting logical values and text.
	    */
    public static final synchronized double maxa(ABook book, int sheetIndex, Object[] params) throws FunctionException {
        // Separate static entry point that gathers values through STATISTICAL.getDblArrA and takes
        // MAX.max of them, without the scanner or listener that get uses.
        double[] numArr = STATISTICAL.getDblArrA(book, sheetIndex, params);
		
        return MAX.max(numArr);
    }
}
