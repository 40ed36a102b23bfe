/*
 * Presents a sheet range, a constant array, a single value, an error or nothing as one flat,
 * zero-based sequence that formula functions read by index. Each constructor picks one private
 * DerefVectorImpl strategy, and every count and element read is delegated to it. Horizontal
 * layouts walk row by row and vertical layouts walk column by column. The typed reads fetch the
 * raw element and hand it to a converter that must have been set beforehand. The number converter
 * is also told whether the strategy reports itself as internal. The inner Iterator walks the same
 * elements with its own cursor, and setCellMode only reaches the strategies that read from a
 * sheet.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.nio.channels.IllegalSelectorException;

/**
 * This class dereferences a vector of data from a spreadsheet sheet or from constant values.
 */
public class DerefVector implements IDerefVector {
	/**
	 * Count reported by getCount() when not negative
	 */
	private int realCount = -1;

	/**
	 * Set once by the constructor and never replaced, so the shape of the vector is fixed for its
	 * lifetime.
	 */
	private DerefVectorImpl impl;

	/**
	 * Creates an empty vector
	 */
	public DerefVector() {
		// Reports a count of 0, and any index reads as null.
		this.impl = new Empty();
	}

	/**
	 * Creates an error vector
	 * 
	 * @param count
	 */
	public DerefVector(byte error, int count) {
		// Every index yields an error value with this code, and the count is taken as given rather
		// than from any data.
		this.impl = new RefErrorVector(error, count);
	}

	/**
	 * Creates a two dimension vector.
	 * 
	 * @param sheet
	 * @param rowStart
	 *            row for starting reference
	 * @param rowCount
	 *            number of rows
	 * @param colStart
	 *            col for starting reference
	 * @param colCount
	 *            number of cols
	 * @param horizontal
	 */
	public DerefVector(ASheet sheet, int rowStart, int rowCount, int colStart, int colCount, boolean horizontal) {
		// Both layouts cover rowCount * colCount cells. Horizontal orders them row by row and
		// vertical orders them column by column.
		if (horizontal) {
			this.impl = new HorizontalAllRefVector(sheet, rowStart, rowCount, colStart, colCount);
		} else {// vertical
			this.impl = new VerticalAllRefVector(sheet, rowStart, rowCount, colStart, colCount);
		}
	}

	/** 한개 row 또는 col에 대한 Reference 를 처리하기 위한 Vector */
	public DerefVector(ASheet sheet, int discreteValue, int rangeStartValue, int rangeCount, boolean horizontal) {
		// For horizontal, discreteValue is the fixed row and rangeStartValue is the first column.
		// For vertical, discreteValue is the fixed column and rangeStartValue is the first row.
		if (horizontal) {
			this.impl = new HorizontalRefVector(sheet, discreteValue, rangeStartValue, rangeCount);
		} else {// vertical
			this.impl = new VerticalRefVector(sheet, discreteValue, rangeStartValue, rangeCount);
		}
	}

	/**
	 * Creates constant vector with a single object, or other object.
	 * 
	 * @param value
	 */
	public DerefVector(Object value) {
		// Count is 1, and the same value is returned for every index.
		this.impl = new Obj(value);
	}

	/**
	 * Creates constant vector with a single dimesional array vector.
	 * 
	 * @param vector
	 */
	public DerefVector(Object[] vector) {
		// Indexes map straight onto the array with no offset, and the count is the array length.
		this.impl = new ObjVector(vector);
	}

	/**
	 * Creates constant vector.
	 * 
	 * @param values
	 *            data for the vector
	 * @param rowStart
	 *            first row index
	 * @param rowCount
	 *            number of rows
	 * @param colStart
	 *            first col index
	 * @param colCount
	 *            number of cols
	 * @param i
	 *            row index of a row vector, or col offset of a col vector
	 * @param horizontal
	 *            whether column vector or row vector
	 */
	public DerefVector(Object[][] values, int rowStart, int rowCount, int colStart, int colCount, int i,
			boolean horizontal) {
		// Row i is used as an absolute index into values, not offset by rowStart, and only columns
		// colStart to colStart+colCount-1 of it are read. The vertical case instead reads column
		// colStart+i across rows rowStart to rowStart+rowCount-1.
		if (horizontal) {// row vector
			this.impl = new HorizontalObjVector(values[i], colStart, colCount);
		} else {// col vector
			this.impl = new VerticalObjVector(values, rowStart, rowCount, colStart, colCount, i);
		}
	}

	/**
	 * Creates constant two dimension vector.
	 * 
	 * @param values
	 * @param rowStart
	 *            first row index
	 * @param rowCount
	 *            number of rows
	 * @param colStart
	 *            first col index
	 * @param colCount
	 *            number of cols
	 * @param horizontal
	 */
	public DerefVector(Object[][] values, int rowStart, int rowCount, int colStart, int colCount, boolean horizontal) {
		if (horizontal) {
			this.impl = new HorizontalAllObjVector(values, rowStart, rowCount, colStart, colCount);
		} else {// vertical
			this.impl = new VerticalAllObjVector(values, rowStart, rowCount, colStart, colCount);
		}
	}

	/**
	 * Creates constant two dimension vector.
	 * 
	 * @param values
	 * @param horizontal
	 */
	public DerefVector(Object[][] values, boolean horizontal) {
		// The column count comes from the first row, so an empty outer array throws here, and
		// every row is expected to be at least that long.
		this(values, 0, values.length, 0, values[0].length, horizontal);
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#getAllCount()
	 */
	@Override
	public int getAllCount() {
		// Always the strategy's full size, whatever realCount holds.
		return impl.getCount();
	}

	/**
	 * Returns the real count if set, otherwise the count of all elements
	 */
	@Override
	public int getCount() {
		// For example, after setRealCount(3) on a 10-cell range this reports 3, while getAllCount
		// still reports 10.
		return realCount >= 0 ? realCount : getAllCount();
	}

	@Override
	public void setRealCount(int v) {
		// Any negative value makes getCount fall back to the full count again.
		realCount = v;
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#get(int)
	 */
	@Override
	public Object get(int index) {
		// Returns the raw element without conversion. Bounds are left to the strategy:
		// array-backed ones throw on a bad index, while sheet-backed ones pass the computed
		// coordinates to the sheet.
		return impl.get(index);
	}

	/**
	 * Stays null until setNumberConverter is called, and getDouble cannot succeed without it.
	 */
	private INumberConverter nc;

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#setNumberConverter(com.tf.spreadsheet.doc.formula.INumberConverter)
	 */
	@Override
	public void setNumberConverter(INumberConverter numc) {
		nc = numc;
	}

	private IStringConverter sc;

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#setStringConverter(com.tf.spreadsheet.doc.formula.IStringConverter)
	 */
	@Override
	public void setStringConverter(IStringConverter c) {
		sc = c;
	}

	private ILogicalConverter lc;

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#setLogicalConverter(com.tf.spreadsheet.doc.formula.ILogicalConverter)
	 */
	@Override
	public void setLogicalConverter(ILogicalConverter c) {
		lc = c;
	}

	/**
	 * Has no effect on empty, single-value, array or error vectors. On sheet-backed vectors it
	 * decides whether later reads use sheet.get or sheet.getCellData.
	 */
	@Override
	public void setCellMode(boolean v) {
		if (impl instanceof CellModeSupport) {
			((CellModeSupport) impl).setCellMode(v);
		}
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#getDouble(int)
	 */
	@Override
	public double getDouble(int index) throws FunctionException, SkipException {
		// The element is fetched before the converter check, so the strategy's read runs even when
		// the call then fails.
		Object v = impl.get(index);
		if (nc == null) {
			throw new IllegalSelectorException();
		}
		// isInternal is true for sheet, array and error strategies, and false for the empty and
		// single-value ones.
		return nc.convert(v, impl.isInternal());
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#getString(int)
	 */
	@Override
	public String getString(int index) {
		Object v = impl.get(index);
		if (sc == null) {
			throw new IllegalSelectorException();
		}
		return sc.convert(v);
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#getBoolean(int)
	 */
	@Override
	public boolean getBoolean(int index) throws FunctionException, SkipException {
		Object v = impl.get(index);
		if (lc == null) {
			throw new IllegalSelectorException();
		}
		return lc.convert(v);
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#getNumberConverter()
	 */
	@Override
	public INumberConverter getNumberConverter() {
		return nc;
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#getStringConverter()
	 */
	@Override
	public IStringConverter getStringConverter() {
		return sc;
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#getLogicalConverter()
	 */
	@Override
	public ILogicalConverter getLogicalConverter() {
		return lc;
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.IDerefVector#iterator()
	 */
	public IDerefVector.Iterator iterator() {
		return new Iterator();
	}

	/**
	 * Each typed read advances the cursor by one. The increment happens before the call, so a read
	 * that throws still moves past its element.
	 */
	public class Iterator implements IDerefVector.Iterator {
		private int index;

		public boolean getBoolean() throws FunctionException, SkipException {
			return DerefVector.this.getBoolean(index++);
		}

		public double getDouble() throws FunctionException, SkipException {
			return DerefVector.this.getDouble(index++);
		}

		public String getString() throws SkipException {
			return DerefVector.this.getString(index++);
		}

		public Object get() {
			return DerefVector.this.get(index++);
		}

		public boolean hasNext() {
			// Bounded by getAllCount, so a smaller realCount does not shorten iteration.
			return (index < DerefVector.this.getAllCount());
		}
	}

	/**
	 * Implementations
	 */
	private interface DerefVectorImpl {
		public int getCount();

		public Object get(int index);

		/**
		 * The result is passed to the number converter on every getDouble.
		 */
		public boolean isInternal();
	}

	/**
	 * Implemented only by the sheet-backed strategies through CellModeSupportVector.
	 */
	private interface CellModeSupport {
		public boolean isCellMode();

		public void setCellMode(boolean v);
	}

	private class Empty implements DerefVectorImpl {
		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object get(int index) {
			return null;
		}

		@Override
		public boolean isInternal() {
			return false;
		}
	}

	private class Obj implements DerefVectorImpl {
		Object obj;

		Obj(Object obj) {
			this.obj = obj;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object get(int index) {
			return obj;
		}

		@Override
		public boolean isInternal() {
			return false;
		}
	}

	/**
	 * get ignores the index and builds a new CVErr on each call.
	 */
	private class RefErrorVector implements DerefVectorImpl {
		byte error;
		int count;

		private RefErrorVector(byte error, int count) {
			this.error = error;
			this.count = count;
		}

		@Override
		public Object get(int index) {
			return new CVErr(error);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isInternal() {
			return true;
		}
	}

	/**
	 * Holds the sheet and cell-mode flag shared by the sheet-backed strategies. cellMode starts
	 * false, so reads use getCellData until setCellMode(true) is called, and every subclass
	 * reports itself as internal.
	 */
	private abstract class CellModeSupportVector implements CellModeSupport {
		boolean cellMode;
		ASheet sheet;

		CellModeSupportVector(ASheet sheet) {
			this.sheet = sheet;
		}

		@Override
		public void setCellMode(boolean v) {
			cellMode = v;
		}

		@Override
		public boolean isCellMode() {
			return cellMode;
		}

		public boolean isInternal() {
			return true;
		}
	}

	private class VerticalRefVector extends CellModeSupportVector implements DerefVectorImpl {
		int col;
		int rowStart;
		int count;

		VerticalRefVector(ASheet sheet, int col, int rowStart, int count) {
			super(sheet);
			this.col = col;
			this.rowStart = rowStart;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object get(int index) {
			// Index 0 is the cell at rowStart in the fixed column, and each further index moves
			// down one row.
			return isCellMode() ? sheet.get(rowStart + index, col) : sheet.getCellData(rowStart + index, col);
		}
	}

	private class VerticalAllRefVector extends CellModeSupportVector implements DerefVectorImpl {
		int rowStart;
		int rowCount;
		int colStart;
		int colCount;
		int count;

		VerticalAllRefVector(ASheet sheet, int rowStart, int rowCount, int colStart, int colCount) {
			super(sheet);
			this.rowStart = rowStart;
			this.rowCount = rowCount;
			this.colStart = colStart;
			this.colCount = colCount;
			this.count = rowCount * colCount;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object get(int index) {
			// Example with rowCount 3: index 4 gives row rowStart+1 (4 % 3) and column colStart+1
			// (4 / 3).
			return isCellMode() ? sheet.get(rowStart + (index % rowCount), colStart + (index / rowCount)) : sheet
					.getCellData(rowStart + index % rowCount, colStart + index / rowCount);
		}
	}

	private class HorizontalAllRefVector extends CellModeSupportVector implements DerefVectorImpl {
		int rowStart;
		int rowCount;
		int colStart;
		int colCount;
		int count;

		HorizontalAllRefVector(ASheet sheet, int rowStart, int rowCount, int colStart, int colCount) {
			super(sheet);
			this.rowStart = rowStart;
			this.rowCount = rowCount;
			this.colStart = colStart;
			this.colCount = colCount;
			this.count = rowCount * colCount;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object get(int index) {
			// Example with colCount 2: index 4 gives row rowStart+2 (4 / 2) and column colStart+0
			// (4 % 2).
			return isCellMode() ? sheet.get(rowStart + (index / colCount), colStart + index % colCount) : sheet
					.getCellData(rowStart + index / colCount, colStart + index % colCount);
		}
	}

	private class HorizontalRefVector extends CellModeSupportVector implements DerefVectorImpl {
		int row;
		int colStart;
		int count;

		HorizontalRefVector(ASheet sheet, int row, int colStart, int count) {
			super(sheet);
			this.row = row;
			this.colStart = colStart;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object get(int index) {
			// Index 0 is the cell at colStart in the fixed row, and each further index moves right
			// one column.
			return isCellMode() ? sheet.get(row, colStart + index) : sheet.getCellData(row, colStart + index);
		}
	}

	private class VerticalAllObjVector implements DerefVectorImpl {
		Object[][] values;
		int rowStart;
		int rowCount;
		int colStart;
		int colCount;
		int count;

		VerticalAllObjVector(Object[][] values, int rowStart, int rowCount, int colStart, int colCount) {
			this.values = values;
			this.rowStart = rowStart;
			this.rowCount = rowCount;
			this.colStart = colStart;
			this.colCount = colCount;
			this.count = rowCount * colCount;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object get(int index) {
			// Same column-by-column mapping as VerticalAllRefVector, applied to the array instead
			// of a sheet.
			return values[rowStart + (index % rowCount)][colStart + (index / rowCount)];
		}

		@Override
		public boolean isInternal() {
			return true;
		}
	}

	private class HorizontalAllObjVector implements DerefVectorImpl {
		Object[][] values;
		int rowStart;
		int rowCount;
		int colStart;
		int colCount;
		int count;

		HorizontalAllObjVector(Object[][] values, int rowStart, int rowCount, int colStart, int colCount) {
			this.values = values;
			this.rowStart = rowStart;
			this.rowCount = rowCount;
			this.colStart = colStart;
			this.colCount = colCount;
			this.count = rowCount * colCount;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object get(int index) {
			// Same row-by-row mapping as HorizontalAllRefVector, applied to the array.
			return values[rowStart + (index / colCount)][colStart + (index % colCount)];
		}

		@Override
		public boolean isInternal() {
			return true;
		}
	}

	private class VerticalObjVector implements DerefVectorImpl {
		Object[][] values;
		int i;
		int rowStart;
		int rowCount;
		int colStart;
		int colCount;

		VerticalObjVector(Object[][] values, int rowStart, int rowCount, int colStart, int colCount, int i) {
			this.values = values;
			this.i = i;
			this.rowStart = rowStart;
			this.rowCount = rowCount;
			this.colStart = colStart;
			this.colCount = colCount;
		}

		@Override
		public int getCount() {
			// The length is the number of rows in the single column being read.
			return rowCount;
		}

		@Override
		public Object get(int index) {
			// The column stays fixed at colStart+i while the index selects the row.
			return values[rowStart + index][colStart + i];
		}

		@Override
		public boolean isInternal() {
			return true;
		}
	}

	private class HorizontalObjVector implements DerefVectorImpl {
		Object[] vector;
		int start;
		int count;

		HorizontalObjVector(Object[] vector, int start, int count) {
			this.vector = vector;
			this.start = start;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object get(int index) {
			// Index 0 reads vector[start], so start must leave count elements within the array.
			return vector[start + index];
		}

		@Override
		public boolean isInternal() {
			// Like the other array-backed vectors, this one reports itself as internal.
			return true;
		}
	}

	private class ObjVector implements DerefVectorImpl {
		private Object[] vector;

		public ObjVector(Object[] vector) {
			this.vector = vector;
		}

		@Override
		public Object get(int i) {

			return vector[i];
		}

		@Override
		public int getCount() {
			// Follows the array length at each call.
			return vector.length;
		}

		@Override
		public boolean isInternal() {
			return true;
		}
	}

}
