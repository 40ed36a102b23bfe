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
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

/**
 * <h6>Summary</h6>
 * 
 * Returns the average of its arguments, including numbers, text, and logical values.<br><br>
 * 
 * <h6>Syntax</h6>
 * 
 * AVERAGEA ( value1, value2, ... ).<br><br>
 * 
 * <h6>Parameters</h6>
 * 
 * The arguments value1, value2,... are cells, cell ranges, or values for which you want the 
 * average value. If arguments contain text values, the function interprets 
 * the text value as zero. If arguments contain TRUE, it is interpreted as 1; FALSE is
 * interpreted as zero.<br><br>
 */

public class AVERAGEA extends Function implements ICellSelectionType {
    
    /** argument classes */
    private static final int[] paramClasses = new int[] { 6 };
    
    private CellRangeScaner scaner;
    
    /**
     * The scanner is created once per instance and reused for every range argument in get.
     */
    public AVERAGEA() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 5);
        setParamTypeIndex((byte) 1);
        
        scaner = new CellRangeScaner();
    }
    
    /**
     * return argument classes
     */
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    /**
     * Returns return type of the resultant 
     */
    public int getReturnClass() {
        return VALUE_CLASS;
    }
    
    /**
     * @see Function#isArrayOperator()
     */
    public boolean isArrayOperator() {
        return true;
    }
    
    /**
     * @see Function#isArrayOperand()
     */
    public boolean isArrayOperand() {
        return false;
    }
    
    // / Implemented method of interface ///////////////////////////////////////////////
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook, Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(ABook book, Object[] args, int refPos, int fullRow, int fullCol,
            int dataRow, int dataCol, byte operatorProperty, boolean isExternal) {
        
        double sum = 0;
        Object value = null;
        try {
            // Reusable output buffer for scan: [0] holds the sum and [1] holds the count.
            double[] ret = new double[2];
            
            boolean is1904System = book.getOptions().is1904Date();
            
            AverageCellRangeScanListener scanListener = new AverageCellRangeScanListener();
            int number = 0;

            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                // A DerefArray is unwrapped to its source so that references inside it are scanned
                // as ranges.
                if (arg instanceof DerefArray)
                    arg = ((DerefArray) arg).getSource();

                if (arg instanceof CVRegion) {
                    final CVRegion region = (CVRegion) arg;
                    for (int j = 0; j < region.getRefCount(); j++) {
                        final CVRange range = region.getRef(j);
                        scaner.scan(book, refPos, range, scanListener);
                    }
                } else if (arg instanceof CVRange && !(arg instanceof IErr)) {
                    final CVRange range = (CVRange) arg;
                    scaner.scan(book, refPos, range, scanListener);
                } else if (arg instanceof Object[][]) {
                    scan((Object[][]) arg, ret);
                    sum += ret[0];
                    number += ret[1];
                } else if (arg instanceof MissArg) {
                    ; // skip
                } else { // single value
                    // A single value counts even if it converts to 0, so the text or logical rules
                    // here follow typeToDouble.
                    sum += ParamConverter.typeToDouble(book, is1904System, false, arg);
                    number++;
                }
            }
            
            // Range totals are accumulated in the listener across all arguments and are merged
            // only once, after the loop.
            sum += scanListener.getTotal();
            number += scanListener.getCount();
            // For example, a sum of 6 over a count of 3 gives an average of 2. The handling of a
            // count of 0 is left to AVERAGE.average.
            final Double result = new Double(AVERAGE.average(sum, number));
            
            // In an array context the result is wrapped in a 1x1 array.
            return CVFormulaOperation.isArray(operatorProperty) ? new Object[][] {{result}} : result;

        } catch (FunctionException e) {
            value = new CVErr(e.getErrorType());
        } catch(Throwable th){
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            value = new CVErr(CVErr.VALUE);
        }
        
        return value;
    }
    
    /**
     * Scans two dimensional array of Object[][].
     * Only numbers and logical values are counted; other values such as String data are ignored.
     * The result array, it should be defined as the following:
     *   result[0] is the total sum.
     *   result[1] is the number of data which should be calculated.
     * 
     */
    public static void scan(Object[][] array, double[] result) throws FunctionException {
        result[0] = 0;
        result[1] = 0;

        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
                final Object arg = array[i][j];
                if (arg instanceof Number) {
                    result[0] += ((Number) arg).doubleValue();
                    result[1] += 1;
                } else if (arg instanceof Boolean) { // logical
                    result[0] += ((Boolean) arg).booleanValue() ? 1 : 0;
                    result[1] += 1;
                } else if (arg instanceof IErr) { // CVErr                    
                    throw new FunctionException(((IErr) arg).getValue());
                }
                // other values are ignored
            }
        }
    }
    
    // / internal method /////////////////////////////////////////////////////////////////
	
	/**
	 * Computes valid average, the ranges to be taken into account are specific for AVERAGEA;
	 * 
	 * @param book
	 * @param refPos
	 * @param valuesArray
	 * @return average
	 * @throws FunctionException
	 */
	synchronized public static final double averagea(ABook book, int refPos, Object[] valuesArray) throws FunctionException {
        return AVERAGE.average(STATISTICAL.getDblArrA(book, refPos, valuesArray));
    }
    
    /**
     * Accumulates the sum and the count of the scanned cells for AVERAGEA.
     * 
     */
    private class AverageCellRangeScanListener implements CellRangeScaner.RangeScanListener {

        private double total;
        private int count;

        public void scaned(boolean single, ICell cell) throws FunctionException {
            // A logical cell counts only when single is true; TRUE adds 1 to the total and FALSE
            // adds 0.
            if (cell.isLogicalCell()) {
                if (single) {
                    if (cell.getCellLogicalData() == true)
                        total += 1;
                    count++;
                }
            } else if (cell.isTextCell()) {
                // A text cell adds 0 to the total and counts only when single is true.
                if (single)
                    count++;
            } else if (cell.isErrorCell()) {
                // The first error cell aborts the whole average with that cell's error.
                throw new FunctionException(CVErr.getErrorIndex(cell.getCellErrorData()));
            } else {
                // Any other cell, including a number, counts regardless of single.
                total += cell.getCellDoubleData();
                count++;
            }
        }
        
        public double getTotal() {
            return total;
        }
        
        public double getCount() {
            return count;
        }
        
        /**
         * Flag set that tells the scanner which kinds of cell to report to this listener.
         */
        public byte getScanItemInfo() {
            return 60;
        }
    }
}
