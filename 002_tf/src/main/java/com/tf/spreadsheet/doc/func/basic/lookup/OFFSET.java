package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns 2-dimensional range that has specified row and column
 * 
 * <br>Syntax:<br>
 * 	&nbsp;OFFSET(reference, rowOffset, colOffset, rowCount, colCount);
 * <br>
 *	 <br>reference - Required. Refer to a cell range or the cell to offset.
 *	 <br>rowOffset - Required. The number of rows, up or down, based on the restricted cell.
 *	 <br>colOffset - Required. The number of columns, left or right, based on the restricted cell.
 *	 <br>rowCount - Optional. The number of rows to return.
 *	 <br>colCount - Optional. The number of columns to return.
 * @param reference
 * @param rowOffset
 * @param colOffset
 * @param rowCount
 * @param colCount
 * @return the new 2-dimensional range as added of offsets
 */
public class OFFSET extends Function {
	private static final int[] paramClasses = new int[] {
		3, 1, 1, 1, 1
	};

	public OFFSET() {
		missArgPolicy = 1;
		this.setparamDefIndex((byte) 75);
		this.setParamTypeIndex((byte) 27);
	}

	public int[] getParamClasses() {
		return paramClasses;
	}

	public int getReturnClass() {
		return 3;
	}

	public boolean isReferenceValuable() {
		return false;
	}

	public boolean isPositionCalculatable() {
		return true;
	}

	public final boolean mustIgnoreSelfRef() {
		return true;
	}

	protected final Object get(ABook bk, Object[] args, int col, int row,
		int xti, int rowCount, int colCount, byte type, boolean volat)
	{
		try {
			if (args[0] instanceof IErr) {
				return new CVErr(((IErr) args[0]).getValue());
			}
			// Only reached when args[0] is not an error, so a non-range argument here surfaces as
			// a ClassCastException and ends in the generic error below.
			CVRange rng = (CVRange) args[0];

			DoubleParamConverter conv = getDoubleParamConverter(bk);
			conv.init(col, row, xti);
			// Omitted counts must not become 1: an empty rowCount or colCount converts to 0, and one
			// left off the end is past args and falls through to -1 below.
			conv.setMissArgValueTo1(false);

			int rowOffset = this.intValue(conv.getDoubleValue(args[1]));
			int colOffset = this.intValue(conv.getDoubleValue(args[2]));

			int newRowCount, newColCount;
			
			try {
				newRowCount = this.intValue(conv.getDoubleValue(args[3]));
				// A count of 0 is taken as "same size as the reference" rather than an empty
				// result.
				if(newRowCount == 0) {
					newRowCount = rng.getRowCount();
				}
			} catch(ArrayIndexOutOfBoundsException e) {
				// -1 tells offset() to keep the source size; only an argument left off the end lands
				// here, while an error value or text that is no number gives its error.
				newRowCount = -1;
			}
			
			try {
				newColCount = this.intValue(conv.getDoubleValue(args[4]));
				if(newColCount == 0) {
					newColCount = rng.getColCount();
				}
			} catch(ArrayIndexOutOfBoundsException e) {
				newColCount = -1;
			}

			return offset(bk, rng, rowOffset, colOffset, newRowCount,
				newColCount);
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
	}

	/**
	 * Builds the range shifted by the given offsets and sized by the given
	 * row and column counts. A count of -1 keeps the size of the source range.
	 */
	public static final CVRange offset(ABook bk, CVRange rng,
		int rowOffset, int colOffset, int rowCount, int colCount)
		throws FunctionException {
		int row1 = rng.getRow1();
		int col1 = rng.getCol1();
		row1 += rowOffset;
		col1 += colOffset;
		// Shifting above row 0 or left of column 0 is rejected before sizes are resolved.
		if (col1 < 0 || row1 < 0) {
			throw new FunctionException(CVErr.REF);
		}
		if (rowCount == -1) {
			rowCount = rng.getRowCount();
		}
		if (colCount == -1) {
			colCount = rng.getColCount();
		}
		// Only counts of 1 or more reach here; negative counts other than -1 are refused.
		if (rowCount <= 0 || colCount <= 0) {
			throw new FunctionException(CVErr.VALUE);
		}
		// Counts become end offsets, e.g. row1 = 4 with 3 rows gives rows 4 to 6.
		rowCount--; // n rows -> n - 1 rows away from the starting row
		colCount--;
		CVRange copy;
		// A 3D range keeps its sheet span and external index so the result points at the same
		// sheets.
		if (rng instanceof CVRange3D) {
			CVRange3D rng3D = (CVRange3D) rng;
			copy = new CVRange3D(
				rng3D.getFirstSheetIndex(), true, row1, true, col1,
				rng3D.getLastSheetIndex(), true, row1 + rowCount, true, col1
					+ colCount);
			((CVRange3D) copy).setXtiIndex(rng3D.getXtiIndex());
		} else {
			copy = new CVRange(true, row1, true, col1, true, row1 + rowCount,
				true, col1 + colCount);
		}
		// The copy is turned into a reference so callers receive a range rather than its values.
		copy.toReference();
		return copy;
	}

	/**
	 * The target cells depend on the arguments at run time, so the result is recomputed on every
	 * pass.
	 */
	public boolean mustAlwaysRecalc() {
		return true;
	}
}
