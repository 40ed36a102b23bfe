package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.AFormulaInfoExtractor;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.CellRangeScaner;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/** Function COUNTA <P>
 *
 * COUNTA(value...) : counts the values among the arguments.<P>
 *         
 */
public class COUNTA extends Function  {

	/** parameter class. */
	private static final int[] paramClasses = {6};
	
	/** A scaner for cell range. */
	private CellRangeScaner scaner;
	
	/** Initialize */
	public COUNTA() {
		missArgPolicy = 1;
		setparamDefIndex((byte) 5);
		setParamTypeIndex((byte) 1);
		scaner = new CellRangeScaner();		
	}
	
	public int[] getParamClasses() {
		return paramClasses;
	}
	
	public int getReturnClass() {	
		return 1;
	}
	
	public boolean isArrayOperator() {		
		return true;
	}
	
	public boolean isArrayOperand() {		
		return false;
	}

	/** COUNTA method*/
	protected final Object get(
		   ABook refBook, Object[] paramArr, int refSheetIdx, 
		   int nRow, int nCol, int tokenRow, int tokenCol,
		   byte calcMethod, boolean r1c1Mode) {
		
		Object res = null;
				
		try {
			res = new Double(counta(refBook, refSheetIdx, paramArr));
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			res = new CVErr(CVErr.VALUE);
		}
		
		return res;
	}
	
	/**
	 * count function.
	 * @param refBook
	 * @param refSheetIdx
	 * @param paramArr
	 * @return
	 * @throws FunctionException 
	 */
	private final int counta(
		ABook refBook, int refSheetIdx, Object[] paramArr)
		throws FunctionException {

		int result = 0;
		
		CountCellRangeScanListener listener = new CountCellRangeScanListener();
		
        for (int i=0; i < paramArr.length; i++) {
        	Object parameter = paramArr[i];
        	if (parameter instanceof DerefArray) {
        		parameter = ((DerefArray)parameter).getSource();
        	}
            // A null argument is skipped and adds nothing to the count.
            if(parameter == null) {
            } else if (parameter instanceof Object[][]) {
                // Every non-null element of an array argument is counted.
                result += scan((Object[][])parameter);
			} else if (parameter instanceof CVRegion) { // cell vector range
				CVRegion region = (CVRegion)parameter;
				// Every range in a region is scanned into the same listener.
				for (int j=0; j < region.getRefCount(); j++) {
					scaner.scan(refBook, refSheetIdx, region.getRef(j), listener);
				}
			} else if (parameter instanceof CVRange && !(parameter instanceof IErr)) { // cell range
				CVRange range = (CVRange)parameter;
				scaner.scan(refBook, refSheetIdx, range, listener);
            } else {
                result++;
            }
        }
		
        // The range counts are added once, after all arguments have been processed.
        result += listener.getCount();

        return result;
	}

	/**
	 * scan data in the specified table.
	 * @param paramArr
	 * @return
	 */
	public static int scan(Object[][] paramArr) {
		int cnt = 0;
		for (int i=0; i < paramArr.length; i++) {
			for (int j=0; j < paramArr[i].length; j++) {
				if (paramArr[i][j] != null) {
					cnt++;
				}
			}
		}
		return cnt;
	}
	

	/**
	 * Count the cells in the ranges that the COUNTA cell selector accepts.
	 * @param sheet
	 * @param ranges
	 * @return
	 */
	public static double counta(ASheet sheet, CVRange ranges[]) {
		// Cells in hidden rows or columns are counted.
		return counta(sheet, ranges, false);
	}
	
	/**
	 * Count the cells in the ranges that the COUNTA cell selector accepts.
	 * ignoreHidden specifies whether cells in hidden rows or columns are skipped.
	 * @param sheet
	 * @param ranges
	 * @param ignoreHidden
	 * @return
	 */
	public static double counta(
		final ASheet sheet, CVRange ranges[], boolean ignoreHidden) {

		double result;
		if(ranges == null)
			result = 0.0D;
		else {
			RowBlockContainer.CellSelector cellSelector = null;
			int count = 0;
			for(int i = 0; i < ranges.length; i++) {
				if(cellSelector == null)
					cellSelector = sheet.getCellSelector(
						(byte) 124,
						ranges[i].getRow1(),
						(short)ranges[i].getCol1(),
						ranges[i].getRow2(),
						(short)ranges[i].getCol2());
				else
					ASheet.initCellSelector(
						cellSelector,
						(byte) 124,
						ranges[i].getRow1(),
						(short)ranges[i].getCol1(),
						ranges[i].getRow2(),
						(short)ranges[i].getCol2());
				// ignoreHidden is set again after each range's selector setup, so every range uses
				// the same hidden-cell rule.
				cellSelector.ignoreHidden = ignoreHidden;
				// Each cell the selector yields under filter 124 counts as one. Cells in
				// overlapping ranges are counted again.
				while(cellSelector.hasNext()) {
					cellSelector.rowCellSelector.next();
					count++;
				}
			}
			result = count;
		}
		
		return result;
	}
	
	/**
	 * Same as counta, but cells holding SUBTOTAL formulas are not counted.
	 * @param sheet
	 * @param ranges
	 * @param ignoreHidden
	 * @return
	 */
	public static double countaForSubTotal(
		final ASheet sheet, CVRange ranges[], boolean ignoreHidden) {

		double result;
		if(ranges == null)
			result = 0.0D;
		else {
			RowBlockContainer.CellSelector cellSelector = null;
			int count = 0;
			for(int i = 0; i < ranges.length; i++) {
				if(cellSelector == null)
					cellSelector = sheet.getCellSelector(
							(byte) 124,
							ranges[i].getRow1(),
							(short)ranges[i].getCol1(),
							ranges[i].getRow2(),
							(short)ranges[i].getCol2());
					else
						ASheet.initCellSelector(
							cellSelector,
							(byte) 124,
							ranges[i].getRow1(),
							(short)ranges[i].getCol1(),
							ranges[i].getRow2(),
							(short)ranges[i].getCol2());
					cellSelector.ignoreHidden = ignoreHidden;
				while(cellSelector.hasNext()) {
					ICell cell = cellSelector.rowCellSelector.next();
					// Cells holding a SUBTOTAL formula are left out of the count. All other
					// accepted cells count as one.
					if (cell.isFormulaCell() &&
					AFormulaInfoExtractor.isSubTotalFormula(
							sheet.getBook(),
							((CVFormulaCell) cell).getFormula())) {
						continue;
					}
					count++;
				}
			}
			result = count;
		}
		
		return result;
	}
	
	
	/*
	 * CellRangeScanListener for CountaFunction
	 */
	private class CountCellRangeScanListener implements CellRangeScaner.RangeScanListener {
		
		private int count = 0;
		
		public void scaned(boolean single, ICell cell) throws FunctionException{
			count++;
		}

		public int getCount() {
			return count;
		}

		/**
		 * @see com.tf.spreadsheet.doc.func.CellRangeScaner.RangeScanListener#getScanItemInfo()
		 */
		public byte getScanItemInfo() {
			// Filter 124 is the same value the static counta methods pass to the cell selector.
			return 124;
		}
		
	}
}
