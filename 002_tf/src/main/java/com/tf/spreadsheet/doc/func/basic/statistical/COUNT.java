/*
 * Computes the spreadsheet COUNT by adding up, argument by argument, how many values qualify.
 * Ranges and regions are walked by a CellRangeScaner into a counting listener whose total is added
 * after all arguments. Literal arrays are counted by the static scan, and single values are judged
 * by their type. Static helpers count the cells selected in sheet ranges, which AVERAGE uses as
 * its divisor. Another helper tests whether a cell lies in any of a set of ranges.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.CellRangeScaner;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/** Function COUNT <P>
 * 
 * COUNT(value...) : counts the numeric values among the arguments.<P>
 *  
 */
public class COUNT extends Function  {

	/** parameter class. */
	private static final int[] paramClasses = {6};
	
	/** A scaner for cell range. */
	private CellRangeScaner scaner;
	
	/** Initialize */
	public COUNT() {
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

	/**
	 * Get COUNT's result.
	 */
	protected final Object get(
		ABook refBook, Object[] paramArr, int refSheetIdx,
		int nRow, int nCol, int tokenRow, int tokenCol,
		byte calcMethod, boolean r1c1Mode) 
	{
		Object res = null;
					
		try {
			// Every failure, including a FunctionException from a range scan, is caught below and
			// reported as #VALUE!.
			res = new Double(count(refBook, refSheetIdx, paramArr));
			if(CVFormulaOperation.isArray(calcMethod)) {
				// In array evaluation the count is placed in the first cell of the result space
				// built for it.
				Object[][] arrayResultSpace = CVFormulaOperation.getArrayResultSpace(res);
				arrayResultSpace[0][0] = res;
				res = arrayResultSpace;
			}
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			res = new CVErr(CVErr.VALUE);
		}		
		return res;
	}

	/**
	 * count.
	 * @param refBook
	 * @param refSheetIdx
	 * @param paramArr
	 * @return
	 * @throws FunctionException 
	 */
	private int count(ABook refBook, int refSheetIdx, Object[] paramArr)
		throws FunctionException {

		int result = 0;
		final boolean is1904Date
			= refBook.getOptions().is1904Date();
			
		// One listener gathers the cell counts of all range and region arguments; its total is
		// added once, at the end.
		CountCellRangeScanListener listener = new CountCellRangeScanListener();
		for (int i=0; i < paramArr.length; i++) {
			Object parameter = paramArr[i];
			if (parameter instanceof DerefArray) {
				// A dereferenced array is unwrapped to its source before the type tests.
				parameter = ((DerefArray)parameter).getSource();
			}
			if (parameter instanceof Object[][]) {
				// Only the numeric elements of an array argument are counted.
				result += scan((Object[][])parameter);
			} else if (parameter instanceof CVRegion) { // cell vector range
				CVRegion region = (CVRegion)parameter;
				int len = region.getRefCount();
				for (int j=0; j < len; j++) {
					CVRange range = region.getRef(j);
					scaner.scan(refBook, refSheetIdx, range, listener);
				}
			} else if (parameter instanceof CVRange && !(parameter instanceof IErr)) { // cell range
				CVRange range = (CVRange)parameter;
				scaner.scan(refBook, refSheetIdx, range, listener);
			} else if (parameter instanceof Number) {
				// Literal numbers and booleans each count as one.
				result++;
			} else if (parameter instanceof Boolean) {
				result++;
			} else if (parameter instanceof String) {
				try {
					// A string counts only when stringToDouble accepts it; the converted value is
					// discarded, and a failed conversion just skips the string.
					ParamConverter.stringToDouble(refBook, is1904Date, (String)parameter);
					result++;
				} catch (Exception e) {
					// do nothing.
				}
			} else if (parameter instanceof MissArg) {
				// A missing argument also counts as one.
				result++;
			}
        }
		
		// Argument types not matched above, such as error values, add nothing; the listener's
		// range total is added last.
		result += listener.getCount();
		
		return result;
	}

	/**
	 * scan values.
	 * @param paramArr
	 * @return
	 */
	public static int scan(Object[][] paramArr) {
		int cnt = 0;
		for (int i=0; i < paramArr.length; i++) {
			for (int j=0; j < paramArr[i].length; j++) {
				// Unlike AVERAGE.scan, nested arrays are not entered and error elements are
				// ignored rather than thrown.
				if (paramArr[i][j] instanceof Number) {
					cnt++;
				}
			}
		}
		return cnt;
	}	

	/**
	 * Count numerical values in ranges. 
	 * @param sheet
	 * @param ranges
	 * @return
	 */
	public static double count(final ASheet sheet, CVRange ranges[]) {
		double result;
		// A null range list counts as zero.
		if(ranges == null)
			result = 0.0D;
		else {
			RowBlockContainer.CellSelector cellSelector = null;
			int count = 0;	
			for (int i = 0; i < ranges.length; i++) {
				// The first range creates the selector, and later ranges reinitialize the same one
				// instead of allocating another.
				if (cellSelector == null) {
					cellSelector = sheet.getCellSelector(
						(byte) 4, 
						ranges[i].getRow1(), 
						(short) ranges[i].getCol1(), 
						ranges[i].getRow2(), 
						(short) ranges[i].getCol2());
				} else {
					ASheet.initCellSelector(
						cellSelector, 
						(byte) 4, 
						ranges[i].getRow1(), 
						(short) ranges[i].getCol1(), 
						ranges[i].getRow2(), 
						(short) ranges[i].getCol2());
				}
				while(cellSelector.hasNext()) {
					// next() only advances the selector and the cell is not examined, so each
					// selected cell counts once; for example, ranges selecting 3 and 2 cells give
					// 5.
					cellSelector.rowCellSelector.next();
					count++;
				}
			}

			result = count;
		}
		return result;
	}

	/**
	 * Returns whether the specified cell contains in the ranges.
	 * @param ranges
	 * @param row
	 * @param col
	 * @return
	 */
	public static boolean isContained(CVRange[] ranges, int row, int col) {
		if (ranges != null) {
			for (int i = 0; i < ranges.length; i++) {
				// Returns true at the first range containing the cell; a null or empty array gives
				// false.
				if (ranges[i].contains(row, col)) return true;
			}
		}

		return false;
	}

	/*
	 * CellRangeScanListener for CountFunction
	 */
	private class CountCellRangeScanListener implements CellRangeScaner.RangeScanListener {
		
		private int count = 0;
		
		public void scaned(boolean single, ICell cell) throws FunctionException{
			// Every cell the scaner reports is counted, whatever its content or the single flag.
			count++;			
		}

		public int getCount() {
			return count;
		}

		/**
		 * @see com.tf.spreadsheet.doc.func.CellRangeScaner.RangeScanListener#getScanItemInfo()
		 */
		public byte getScanItemInfo() {
			// The same selection code 4 that count(ASheet, CVRange[]) passes to its cell selector.
			return 4;
		}
		
	}
}
