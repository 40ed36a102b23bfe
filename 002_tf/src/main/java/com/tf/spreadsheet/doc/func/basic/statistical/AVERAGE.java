/*
 * Computes the spreadsheet AVERAGE of its arguments by keeping one running sum and one count
 * across every argument and dividing once at the end. Cell ranges and regions are walked by a
 * shared CellRangeScaner that feeds a private listener. Literal arrays go through the static scan,
 * and single values are converted to double and counted one each. The static average overloads do
 * the final division for this class and for callers with vectors, weighted vectors or sheet
 * ranges. Most of them turn an empty set into #DIV/0! and an infinite or NaN quotient into #NUM!.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CellRangeScaner;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;

/** Function AVERAGE <P>
 * 
 * AVERAGE( value..) : returns the average of the arguments. <P>
 */
public class AVERAGE extends Function {
	
	/** param class. */
	private static final int[] paramClasses = {6};

	/** A scaner for cell range. */
	private CellRangeScaner scaner;

	/** Initialize */
	public AVERAGE() {		
		missArgPolicy = 1;
		setparamDefIndex((byte) 102);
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

	/** AVERAGE method*/
	protected final Object get(
		   ABook refBook, Object[] paramArr, int refSheetIdx,
		   int nRow, int nCol, int tokenRow, int tokenCol,
		   byte calcMethod, boolean r1c1Mode) {

		Object res = null;
					
		try {
			// Scratch buffer for scan: slot 0 receives an array's sum and slot 1 its count, and
			// scan resets both on each call.
			double[] arr = new double[2];

			final boolean is1904Date
				= refBook.getOptions().is1904Date();
			
			double result = 0;
			int cnt = 0;
			// One listener per call collects the totals of every range and region argument, so its
			// sums are added only once, after the loop.
			AverageCellRangeScanListener listener = new AverageCellRangeScanListener();
			for (int i=0; i < paramArr.length; i++) {
				Object parameter = paramArr[i];
				if (parameter instanceof DerefArray) {
					// A dereferenced array is replaced by its source so that it takes the region,
					// range or array branch below.
					parameter = ((DerefArray)parameter).getSource();					
				}
				if (parameter instanceof CVRegion) { // cell vector range
					CVRegion region = (CVRegion)parameter;
					int len = region.getRefCount();
					for (int j=0; j < len; j++) {
						CVRange range = region.getRef(j);
						// Each sub-range of a region is scanned separately into the same listener.
						scaner.scan(refBook, refSheetIdx, range, listener);
					}
				} else if (parameter instanceof CVRange && !(parameter instanceof IErr)) { // cell range
					CVRange range = (CVRange)parameter;
					scaner.scan(refBook, refSheetIdx, range, listener);
				} else if (parameter instanceof Object[][]) { // array data. get data from array
					scan((Object[][])parameter, arr);
					// Added right away because the next array argument overwrites arr.
					result += arr[0];
					cnt += arr[1];
				} else if (parameter instanceof MissArg){
					// MissArg is not need to be added.
				} else {
					// Any other value counts as one item after conversion; if the conversion
					// throws, the catch blocks below turn it into an error result.
					result += ParamConverter.typeToDouble(refBook, is1904Date, false, parameter);
					cnt++;
				}
			}

			result += listener.getTotal();
			cnt += listener.getCount();

			// Example: AVERAGE(2, A1:A2) with cells 4 and 6 gives listener total 10 and count 2,
			// plus 2 and 1 from the literal, so 12 / 3 = 4.
			res = new Double(average(result, cnt));
			// In array evaluation the single value is wrapped in a 1x1 array.
			if(CVFormulaOperation.isArray(calcMethod)) {
				Object[][] detailedResult = new Object[1][1];
				detailedResult[0][0] = res;
				res = detailedResult;
			}
		} catch (FunctionException e) { // error
			// Errors raised by scan, the listener or average, such as an error cell or an empty
			// argument set, become a CVErr of that type.
			res = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			// Any other failure is logged and reported as #VALUE!.
			res = new CVErr(CVErr.VALUE);
		}
		
		return res;
	}
	
	/**
	 * scan array values.
	 * @param paramArr
	 * @param arr
	 * @throws FunctionException
	 */
	public static void scan(
		Object[][] paramArr,
		double arr[])
		throws FunctionException {
		// Both slots are reset, so callers must use the results before calling again.
		arr[0] = 0;
		arr[1] = 0;
		for (int i=0; i < paramArr.length; i++) {
			for (int j=0; j < paramArr[i].length; j++) {
				Object obj = paramArr[i][j];
				// Only numbers are summed and counted; strings, booleans and nulls are skipped,
				// while the first error element aborts the scan with its error.
				if (obj instanceof Number) { // numeric value
					arr[0] += ((Number)obj).doubleValue();
					arr[1]++;
				} else if (obj instanceof IErr) { // error value
					throw new FunctionException(((IErr)obj).getValue());
				} else if (obj instanceof Object[]) { // array value.
					// Elements that are themselves arrays are read one level deep with the same
					// rules.
					Object[] array = (Object[])obj;
					for (int k=0; k < array.length; k++) {
						if (array[k] instanceof Number) { // numeric value
							arr[0] += ((Number)array[k]).doubleValue();
							arr[1]++;
						} else if (array[k] instanceof IErr) { // error value
							throw new FunctionException(((IErr)array[k]).getValue());
						}
					}
				}
			}
		}
	}

	/**
	 * calculate average of numerical values.
	 * @param values
	 * @return
	 * @throws FunctionException
	 */
	public static double average(double[] values) throws FunctionException {
		double result = 0.0D;
		for(int i = 0; i < values.length; i++)
			result += values[i];

		// Checked after summing; an empty array reaches here with a sum of 0 and is rejected as
		// #DIV/0!.
		if(values.length == 0)
			throw new FunctionException(CVErr.DIV0);

		result /= values.length;
		// Infinite inputs or an overflowing sum give an infinite or NaN mean, reported as #NUM!.
		if(Double.isInfinite(result) || Double.isNaN(result))
			throw new FunctionException(CVErr.NUM);
		return result;
	}

	/**
	 * calculate average of numerical values.
	 * @param values
	 * @return
	 * @throws FunctionException
	 */
	public static double average(IDerefVector values) throws FunctionException {
		// Items whose getDouble throws SkipException are left out of both the sum and the count.
		IDerefVector.Iterator iterator = values.iterator();
		double result = 0.0D;
		int count = 0;
		do {
			if(!iterator.hasNext())
				break;
			try {
				result += iterator.getDouble();
				++count;
			} catch(SkipException _e) { }
		} while(true);
		// The number of items actually averaged is stored on the vector before the zero check, so
		// it is set even when #DIV/0! follows.
		values.setRealCount(count);
		if(count == 0)
			throw new FunctionException(CVErr.DIV0);
		result /= count;
		if(Double.isInfinite(result) || Double.isNaN(result))
			throw new FunctionException(CVErr.NUM);
		return result;
	}

	/**
	 * calculate average of numerical values and weight values.
	 * @param values
	 * @param weights
	 * @param vec
	 * @return 
	 * @throws FunctionException
	 */
	public static int average(
		IDerefVector values,
		IDerefVector weights,
		double vec[])
		throws FunctionException {
		// The count returned by SUM.sum divides both slots of vec; for example, 4 items with vec
		// {10, 6} give {2.5, 1.5}.
		int itemCount = SUM.sum(values, weights, vec);
		if(itemCount == 0)
			throw new FunctionException(CVErr.DIV0);
		vec[0] /= itemCount;
		vec[1] /= itemCount;
		if(Double.isInfinite(vec[0])
			|| Double.isNaN(vec[0])
			|| Double.isInfinite(vec[1])
			|| Double.isNaN(vec[1]))
			throw new FunctionException(CVErr.NUM);
		// The item count is returned and the two means are left in vec.
		return itemCount;
	}

	/**
	 * calculate average.
	 * @param sum
	 * @param itemCount
	 * @return
	 */
	public static double average(double sum, int itemCount) throws FunctionException {
		// Example: a sum of 12 with 3 items returns 4, while 0 items give #DIV/0!.
		if(itemCount == 0)
			throw new FunctionException(CVErr.DIV0);
		sum /= itemCount;
		if(Double.isInfinite(sum) || Double.isNaN(sum))
			throw new FunctionException(CVErr.NUM);
		return sum;
	}    

	/**
	 * calculate average of values in the specified cell ranges.
	 * @param sheet
	 * @param ranges
	 * @return
	 */
	public static double average(ASheet sheet, CVRange ranges[]) {
		// Divides the range sum by the number of cells COUNT.count selects; no FunctionException
		// checks are applied to the quotient.
		double d1 = SUM.sum(sheet, ranges);
		double d2 = COUNT.count(sheet, ranges);
		return d1 / d2;
	}
	
	
	/**
	 * A scan listener for an average function.
	 */
	private class AverageCellRangeScanListener implements CellRangeScaner.RangeScanListener {

		/**
		 * Running totals accumulated across every range scanned during one get call.
		 */
		private double total;
		private int count;
		
		/**
		 * @see com.tf.spreadsheet.doc.func.CellRangeScaner.RangeScanListener#scaned(boolean, com.tf.spreadsheet.doc.ICell)
		 */
		public void scaned(boolean single, ICell cell) throws FunctionException{
			
			// An error cell stops the whole evaluation with that cell's error.
			if (cell.isErrorCell()) {				
				throw new FunctionException(CVErr.getErrorIndex(cell.getCellErrorData()));
			} else {
				// Every other cell the scaner passes is added as a double and counted.
				this.total += cell.getCellDoubleData();
				this.count++;
			}
		}
		
		public double getTotal() {
			return total;
		}
		
		public double getCount() {
			return count;
		}

		/**
		 * @see com.tf.spreadsheet.doc.func.CellRangeScaner.RangeScanListener#getScanItemInfo()
		 */
		public byte getScanItemInfo() {
			// The same selection code 4 that COUNT uses for its listener and its cell selector.
			return 4;
		}
		
	}

}
