package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.nio.channels.IllegalSelectorException;

/**
 * A two dimensional operand of a function, read element by element: the cells of a range of a
 * sheet, an array of values, a single value or an error for every element of a range.
 * The first count is the number of rows, the second the number of columns.
 */
public class DerefArray {

	/** the sheet of a range operand, else null */
	private ASheet sheet;

	/** the range of a range operand or of an error operand, else null */
	private CVRange range;

	/** the values of an array operand, else null */
	private Object[][] values;

	/** the value of a single value operand */
	private Object value;

	/** the error index of an error operand, or -1 */
	private byte error = -1;

	private int firstCount;

	private int secondCount;

	private NumberConverter numberConverter;
	private IStringConverter stringConverter;
	private ILogicalConverter logicalConverter;

	/**
	 * An empty operand: both counts are zero and every element is null.
	 */
	public DerefArray() {
	}

	/**
	 * A single value; an Object[][] is taken as an array operand.
	 */
	public DerefArray(Object value) {
		// An array passed as a plain Object still becomes an array operand.
		if (value instanceof Object[][]) {
			setValues((Object[][]) value);
		} else {
			this.value = value;
			this.firstCount = 1;
			this.secondCount = 1;
		}
	}

	public DerefArray(Object[][] values) {
		setValues(values);
	}

	/**
	 * The cells of the range on the sheet.
	 */
	public DerefArray(ASheet sheet, CVRange range) {
		this.sheet = sheet;
		this.range = range;
		this.firstCount = range.getRowCount();
		this.secondCount = range.getColCount();
	}

	/**
	 * The error with the given index for every element of the range.
	 */
	public DerefArray(byte error, CVRange range) {
		this.error = error;
		this.range = range;
		this.firstCount = range.getRowCount();
		this.secondCount = range.getColCount();
	}

	private void setValues(Object[][] values) {
		this.values = values;
		this.firstCount = values.length;
		// The column count comes from the first row only. get checks each row's own length, so
		// shorter rows give null.
		this.secondCount = values.length > 0 ? values[0].length : 0;
	}

	public int getFirstCount() {
		return firstCount;
	}

	public int getSecondCount() {
		return secondCount;
	}

	/**
	 * The operand this array reads: the range, the array of values, or the single value.
	 */
	public Object getSource() {
		if (range != null) {
			return range;
		}
		return values != null ? values : value;
	}

	/**
	 * The element at the row and column; a cell gives its value.
	 */
	public Object get(int row, int col) {
		// An error operand gives a new error of the same index for every element.
		if (error >= 0) {
			return new CVErr(error);
		}
		if (sheet != null) {
			// row and col are offsets from the top-left cell of the range.
			return sheet.getCellData(range.getRow1() + row, range.getCol1() + col);
		}
		if (values != null) {
			// An element outside the array gives null instead of throwing.
			return values.length > row && values[row].length > col ? values[row][col] : null;
		}
		return value;
	}

	/**
	 * The element converted by the number converter, which must be set.
	 */
	public double getDouble(int row, int col) throws FunctionException {
		Object v = get(row, col);
		if (numberConverter == null) {
			// The element is read before the converter is checked. A missing converter throws an
			// unchecked exception.
			throw new IllegalSelectorException();
		}
		return numberConverter.convert(v);
	}

	/**
	 * The element converted by the string converter, which must be set.
	 */
	public String getString(int row, int col) {
		Object v = get(row, col);
		if (stringConverter == null) {
			throw new IllegalSelectorException();
		}
		return stringConverter.convert(v);
	}

	/**
	 * A row (horizontal) or a column of the operand as a vector, with the converters of this
	 * array.
	 */
	public DerefVector getVector(int index, boolean horizontal) {
		DerefVector vector;
		if (error >= 0) {
			// A row holds secondCount elements and a column holds firstCount.
			vector = new DerefVector(error, horizontal ? secondCount : firstCount);
		} else if (sheet != null) {
			// For a column, the column index comes before the start row, the opposite of a row.
			vector = horizontal
					? new DerefVector(sheet, range.getRow1() + index, range.getCol1(), secondCount, true)
					: new DerefVector(sheet, range.getCol1() + index, range.getRow1(), firstCount, false);
		} else if (values != null) {
			vector = new DerefVector(values, 0, firstCount, 0, secondCount, index, horizontal);
		} else {
			vector = new DerefVector(value);
		}
		return withConverters(vector);
	}

	/**
	 * All elements as one vector, row by row when horizontal, else column by column.
	 */
	public DerefVector getVector(boolean horizontal) {
		DerefVector vector;
		if (error >= 0) {
			vector = new DerefVector(error, firstCount * secondCount);
		} else if (sheet != null) {
			vector = new DerefVector(sheet, range.getRow1(), firstCount, range.getCol1(), secondCount, horizontal);
		} else if (values != null) {
			// An array with no rows gives an empty vector.
			vector = firstCount > 0 ? new DerefVector(values, horizontal) : new DerefVector();
		} else {
			vector = new DerefVector(value);
		}
		return withConverters(vector);
	}

	private DerefVector withConverters(DerefVector vector) {
		vector.setNumberConverter(numberConverter);
		vector.setStringConverter(stringConverter);
		vector.setLogicalConverter(logicalConverter);
		return vector;
	}

	/**
	 * The rows (horizontal) or columns start to start + count - 1, with the converters of this
	 * array.
	 */
	public DerefArray getSubArray(int start, int count, boolean horizontal) {
		DerefArray sub;
		if (sheet != null || error >= 0) {
			// The new rows or columns are set on the clone, so this array's range keeps its
			// bounds.
			CVRange subRange = range.clone();
			if (horizontal) {
				// For example, rows 10 to 19 with start 2 and count 3 give rows 12 to 14.
				subRange.setRows(range.getRow1() + start, range.getRow1() + start + count - 1);
			} else {
				subRange.setCols(range.getCol1() + start, range.getCol1() + start + count - 1);
			}
			sub = sheet != null ? new DerefArray(sheet, subRange) : new DerefArray(error, subRange);
		} else if (values != null) {
			int rows = horizontal ? count : firstCount;
			int cols = horizontal ? secondCount : count;
			Object[][] subValues = new Object[rows][cols];
			// No bounds are checked: start + count must not pass the row or column count.
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					subValues[i][j] = horizontal ? values[start + i][j] : values[i][start + j];
				}
			}
			sub = new DerefArray(subValues);
		} else {
			// A single value stays the same value, whatever start and count are.
			sub = new DerefArray(value);
		}
		// The sub-array converts its elements the same way as this array.
		sub.numberConverter = numberConverter;
		sub.stringConverter = stringConverter;
		sub.logicalConverter = logicalConverter;
		return sub;
	}

	public void setNumberConverter(NumberConverter converter) {
		this.numberConverter = converter;
	}

	public NumberConverter getNumberConverter() {
		return numberConverter;
	}

	public void setStringConverter(IStringConverter converter) {
		this.stringConverter = converter;
	}

	public IStringConverter getStringConverter() {
		return stringConverter;
	}

	public void setLogicalConverter(ILogicalConverter converter) {
		this.logicalConverter = converter;
	}

	public ILogicalConverter getLogicalConverter() {
		return logicalConverter;
	}
}
