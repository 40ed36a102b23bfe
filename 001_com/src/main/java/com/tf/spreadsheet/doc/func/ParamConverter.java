/*
 * Turns formula-function arguments into doubles, strings, booleans, number series and 2D arrays,
 * and throws FunctionException with an error code when a value cannot be used. The arguments can
 * be sheet ranges, 3D ranges, inline arrays, boxed scalars, errors or MissArg markers. The scalar
 * ObjectTo... entry points switch on the argument's runtime type, resolve a range to one cell, and
 * read that cell through the CellValueTo... helpers. The series entry points walk ranges row by
 * row, clipped to the sheet's populated area, and push results into the Double, String or Boolean
 * collectors. Element conversion ends in typeTo..., StringToDouble and StringToBoolean. The only
 * shared state is one static NumberParser that StringToDouble fills and then reads back.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVNumberCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.ParseRecord;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.util.BooleanSeriesCollector;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.DoubleSeriesCollector;
import com.tf.spreadsheet.doc.util.NumberParser;
import com.tf.spreadsheet.doc.util.StringSeriseCollector;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Every member is static, so the class carries no per-instance state.
 */
public class ParamConverter
{
	/**
	 * StringToDouble calls parse and then getNumber as two separate calls on this single instance.
	 * The value it reads back is whatever the preceding parse stored.
	 */
	private static NumberParser m_numberParser = new NumberParser();
	
	/**
	 * Returns a boxed Double. If the argument is a MissArg and canEmpty is true, it returns
	 * emptyValue unchanged instead, so that default may be any object, numeric or not.
	 */
	public static final Object ObjectToNumber(ABook book, int sheetIndex, int row, int col, Object obj, boolean canEmpty, Object emptyValue, CVRange refCell) throws FunctionException
	{
		try
		{
			Object result = null;
			// A MissArg with canEmpty false is not handled here. It falls through to
			// ObjectToDouble, which throws MISS_ARG_AS_N_A_ERR for it.
			if(obj instanceof MissArg && canEmpty)
			{
				// This is an identity test. Passing MISS_ARG_AS_VALUE_ERR itself as emptyValue is
				// the sentinel meaning "an omitted argument is an error", and that same exception
				// object is then thrown.
				if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
				else
				{
					result = emptyValue;
				}
			}
			else
			{
				// ObjectToDouble can only see a MissArg here when canEmpty is false, so its
				// MissArg branch throws.
				result = new Double(ObjectToDouble(book, sheetIndex, row, col, obj, canEmpty, refCell));
			}
			return result;
		}
		catch(FunctionException e)
		{
			// The exception is rethrown unchanged. The catch exists only to pass it through.
			throw e;
		}
	}

	/**
	 * Same contract as ObjectToNumber, but the value comes from ObjectToDoubleA. That method
	 * accepts only a numeric cell when the argument is a range.
	 */
	public static final Object ObjectToNumberA(ABook book, int sheetIndex, int row, int col, Object obj, boolean canEmpty, Object emptyValue, CVRange refCell) throws FunctionException
	{	
		try
		{
			Object result = null;
			if(obj instanceof MissArg && canEmpty)
			{
				if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
				else
				{
					result = emptyValue;
				}
			}
			else
			{
				result = new Double(ObjectToDoubleA(book, sheetIndex, row, col, obj, canEmpty, refCell));
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}
	
	/**
	 * Same contract as ObjectToNumber, but the value comes from ObjectToDoubleB. That method
	 * rejects Boolean scalars with MISS_ARG_AS_VALUE_ERR instead of turning them into 1 or 0.
	 */
	public static final Object ObjectToNumberB(ABook book, int sheetIndex, int row, int col, Object obj, boolean canEmpty, Object emptyValue, CVRange refCell) throws FunctionException
	{	
		try
		{
			Object result = null;
			if(obj instanceof MissArg && canEmpty)
			{
				if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
				else
				{
					result = emptyValue;
				}
			}
			else
			{
				result = new Double(ObjectToDoubleB(book, sheetIndex, row, col, obj, canEmpty, refCell));
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Unlike ObjectToNumber, a missing argument comes back as the MissArg object itself, whatever
	 * canEmpty would be. The caller can then tell "omitted" apart from any real default.
	 */
	public static final Object ObjectToNumberMissArg(ABook book, int sheetIndex, int row, int col, Object obj, Object emptyValue, CVRange refCell) throws FunctionException
	{
		try
		{
			if(obj instanceof MissArg)
			{
				return obj;
			}
			else
			{
				// obj is not a MissArg on this path, so the canEmpty=true and emptyValue arguments
				// never shape the result.
				return ObjectToNumber(book, sheetIndex, row, col, obj, true, emptyValue, refCell);
			}
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Gets a single double from any argument type. Arrays, ranges and scalars each take their own
	 * branch, and errors propagate as FunctionException.
	 */
	public static final double ObjectToDouble(ABook book, int sheetIndex, int row, int col, Object obj, boolean canEmpty, CVRange refCell) throws FunctionException
	{
		try
		{
			double result = 0;
			// Only the top-left element of an inline array is used. Because disallowTypes is true,
			// a text or logical element throws MISS_ARG_AS_VALUE_ERR; for example {{"5"}} throws
			// rather than being parsed to 5.
			if(obj instanceof Object[][])
			{
				result = typeToDouble(book, book.getOptions().is1904Date(), true, ((Object[][])obj)[0][0]);
			}
			else if(obj instanceof double[][])
			{
				// The code assumes at least one row with at least one column. An empty array fails
				// on the index access.
				result = ((double[][])obj)[0][0];
			}
			else if(obj instanceof CVRange)
			{
				// Resolves the range to one cell and reads it with CVRangeToDouble. An empty cell
				// gives 0 and a text cell is parsed as a number or date.
				result = CVRangeToDouble(book, sheetIndex, row, col, (CVRange)obj, refCell, false, true);
			}
			else if(obj instanceof MissArg)
			{
				if(canEmpty)
				{
					result = 0;
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				}
			}
			else
			{
				// Scalars are converted with disallowTypes false. A String is parsed (for example
				// "12" gives 12), a Boolean gives 1 or 0, and an IErr throws with its own code.
				result = typeToDouble(book, book.getOptions().is1904Date(), false, obj);
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Same dispatch as ObjectToDouble, except the range branch is written out and reads through
	 * CellValueToDoubleA. That method returns only numeric cells and throws for empty, logical and
	 * text cells.
	 */
	public static final double ObjectToDoubleA(ABook book, int sheetIndex, int row, int col, Object obj, boolean canEmpty, CVRange refCell) throws FunctionException
	{
		try
		{
			double result = 0;
			if(obj instanceof Object[][])
			{
				result = typeToDouble(book, book.getOptions().is1904Date(), true, ((Object[][])obj)[0][0]);
			}
			else if(obj instanceof double[][])
			{
				result = ((double[][])obj)[0][0];
			}
			else if(obj instanceof CVRange)
			{
				CVRange range = (CVRange)obj;
				ASheet sheet = null;
				if(range instanceof CVRange3D)
				{
					CVRange3D range_3d = (CVRange3D)range;
					// An xtiIndex of -1 means the 3D range lives in this book. Any other value is
					// looked up through the book's XTI and SupBook managers, and only the first
					// tab of that entry is read.
					short xtiIndex = range_3d.getXtiIndex();
					if(xtiIndex != -1)
					{
						CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
						CVSupBook supBook = (CVSupBook)book.m_SupBookMgr.get(xti.getIndexSupBook());
						sheet = supBook.getSheet(xti.getIndexTabFirst(), book);
					}
					else if(range_3d.getFirstSheetIndex() != range_3d.getLastSheetIndex())
					{
						throw IFunctionConstants.MISS_ARG_AS_REF_ERR;
					}
					else
					{
						// A single-sheet 3D range replaces the caller's sheetIndex, so the cell is
						// read from the sheet the range names.
						sheetIndex = range_3d.getFirstSheetIndex();
					}
				}
				//---------------------------------------------------
				// resolve the sheet index and the cell index.
				//---------------------------------------------------
				if( refCell == null)
				{
					if(range.isSingleCell())
					{
						row = range.getRow1();
						col = range.getCol1();
					}
					else if((range.containsCol(col)) && (range.isSingleRow()))
					{
						row = range.getRow1();
					}
					else if((range.containsRow(row)) && (range.isSingleCol()))
					{
						col = range.getCol1();
					}
					else
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
				}
				else
				{
					// With refCell, the caller's offset from refCell's top-left is applied to the
					// range's top-left. For example, refCell at row 10, col 2 and a caller at row
					// 12, col 3 give offsets 2 and 1, so range A1 (row 1, col 1) maps to row 3,
					// col 2.
					int rowOffset = row - refCell.getRow1();
					int colOffset = col - refCell.getCol1();
					
					row = rowOffset + range.getRow1();
					col = colOffset + range.getCol1();
					
					// If the shifted position falls outside the range, the argument is treated as
					// not available rather than as a type error.
					if(!range.contains(row, col))
					{
						throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
					}
				}
				
				// sheet is set only for an external 3D range. Otherwise the possibly overridden
				// sheetIndex selects a sheet of this book.
				if(sheet != null)
				{
					result = CellValueToDoubleA(sheet, row, col);
				}
				else
				{
					result = CellValueToDoubleA(book, sheetIndex, row, col);
				}
			}
			else if(obj instanceof MissArg)
			{
				if(canEmpty)
				{
					result = 0;
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				}
			}
			else
			{
				//-------------------------------
				// other params.
				//-------------------------------
				result = typeToDouble(book, book.getOptions().is1904Date(), false, obj);
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Identical to ObjectToDouble except that a Boolean scalar is rejected. Strings are still
	 * parsed.
	 */
	public static final double ObjectToDoubleB(ABook book, int sheetIndex, int row, int col, Object obj, boolean canEmpty, CVRange refCell) throws FunctionException
	{
		try
		{
			double result = 0;
			if(obj instanceof Object[][])
			{
				result = typeToDouble(book, book.getOptions().is1904Date(), true, ((Object[][])obj)[0][0]);
			}
			else if(obj instanceof double[][])
			{
				result = ((double[][])obj)[0][0];
			}
			else if(obj instanceof CVRange)
			{
				result = CVRangeToDouble(book, sheetIndex, row, col, (CVRange)obj, refCell, false, true);
			}
			else if(obj instanceof MissArg)
			{
				if(canEmpty)
				{
					result = 0;
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				}
			}
			else
			{
				// This check runs before typeToDouble, which with disallowTypes false would
				// otherwise map true to 1 and false to 0.
				if(obj instanceof Boolean)
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
				result = typeToDouble(book, book.getOptions().is1904Date(), false, obj);
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}
	
	/**
	 * Shared single-cell reader for ObjectToDouble and ObjectToDoubleB. It uses the same 3D-sheet
	 * resolution and the same implicit-intersection or refCell mapping as ObjectToDoubleA, so
	 * changes to that logic must be made in both places.
	 */
	private static double CVRangeToDouble(ABook book, int sheetIndex, int row, int col, CVRange range, CVRange refCell, boolean errorLookupType, boolean allowEmpty) throws FunctionException
	{
		double result = 0;
		ASheet sheet = null;
		if(range instanceof CVRange3D)
		{
			CVRange3D range_3d = (CVRange3D)range;
			short xtiIndex = range_3d.getXtiIndex();
			if(xtiIndex != -1)
			{
				CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
				CVSupBook supBook = (CVSupBook)book.m_SupBookMgr.get(xti.getIndexSupBook());
				sheet = supBook.getSheet(xti.getIndexTabFirst(), book);
			}
			else if(range_3d.getFirstSheetIndex() != range_3d.getLastSheetIndex())
			{
				// A range spanning several sheets of this book gives MISS_ARG_AS_REF_ERR, not a
				// value error.
				throw IFunctionConstants.MISS_ARG_AS_REF_ERR;
			}
			else
			{
				sheetIndex = range_3d.getFirstSheetIndex();
			}
		}
		//---------------------------------------------------
		// resolve the sheet index and the cell index.
		//---------------------------------------------------
		if( refCell == null)
		{
			if(range.isSingleCell())
			{
				row = range.getRow1();
				col = range.getCol1();
			}
			else if((range.containsCol(col)) && (range.isSingleRow()))
			{
				row = range.getRow1();
			}
			else if((range.containsRow(row)) && (range.isSingleCol()))
			{
				col = range.getCol1();
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
		}
		else
		{
			int rowOffset = row - refCell.getRow1();
			int colOffset = col - refCell.getCol1();
			
			row = rowOffset + range.getRow1();
			col = colOffset + range.getCol1();
			
			if(!range.contains(row, col))
			{
				throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
			}
		}
		
		
		
		// The flags are missToError=true, emptyToZero=false, arrayMissToZero=false and
		// parseText=true. So an empty cell gives 0, a number is returned, text is parsed, and a
		// logical gives 1 or 0.
		if(sheet != null)
		{
			result = CellValueToDouble(sheet, row, col, true, false, false, true);
		}
		else
		{
			result = CellValueToDouble(book.getSheet(sheetIndex), row, col, true, false, false, true);
		}
		
		return result;
	}

	/**
	 * Accepts only references. A 3D range must cover exactly one sheet, and it is returned as is,
	 * without resolving any external book.
	 */
	public static final CVRange ObjectToRange(Object obj, boolean canEmpty, Object emptyValue) throws FunctionException
	{
		CVRange ref = null;
		
		if(obj instanceof CVRange3D)
		{
			CVRange3D range3 = (CVRange3D)obj;
			if(range3.getFirstSheetIndex() == range3.getLastSheetIndex())
			{
				ref = (CVRange)obj;
			}
			else
			{
				// Unlike the numeric readers, a multi-sheet 3D range here gives
				// MISS_ARG_AS_VALUE_ERR, not MISS_ARG_AS_REF_ERR.
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
		}
		else if(obj instanceof CVRange)
		{
			ref = (CVRange)obj;
		}
		else if(obj instanceof IErr)
		{
			// An error argument keeps its own error code instead of becoming a generic value
			// error.
			throw new FunctionException(((IErr)obj).getValue());
		}
		else if((obj instanceof MissArg) && (canEmpty))
		{
			if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			else
			{
				// Here emptyValue must be a CVRange or null, because it is cast without a type
				// check.
				ref = (CVRange)emptyValue;
			}
		}
		else
		{
			// Every other input lands here: numbers, strings, inline arrays, and a MissArg when
			// canEmpty is false.
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
		return ref;
	}
	
	/**
	 * Walks a rectangular array row by row. Row count comes from obj2d.length and column count
	 * from the first row, so at least one row is required. Elements that are not a Number, IErr or
	 * String (for example a Boolean or null) add nothing.
	 */
	public static final void ArrayToDouble(ABook book, DoubleSeriesCollector dese, Object[][] obj2d, boolean is1904, boolean disallowEmptyCell, boolean cast) throws FunctionException
	{
		int col = obj2d[0].length;
		int row = obj2d.length;
		for(int i = 0; i<row; i++)
		{
			for(int j = 0; j<col; j++)
			{
				if(obj2d[i][j] instanceof Number)
				{
					dese.add(((Number)obj2d[i][j]).doubleValue());
				}
				else if(obj2d[i][j] instanceof IErr)
				{
					throw new FunctionException(((IErr)obj2d[i][j]).getValue());
				}
				else if(obj2d[i][j] instanceof String)
				{
					// When disallowEmptyCell is true, strings are dropped unless cast is set, in
					// which case each one counts as 0. For example {1,"x",2} gives 1,0,2 with cast
					// and 1,2 without.
					if(disallowEmptyCell)
					{
						if(cast)
						{
							dese.add((double)0);
						}
					}
					else
					{
						// Otherwise each string is parsed, so "3" adds 3. A string that cannot be
						// parsed still adds 0 and does not fail.
						try
						{
							dese.add(StringToDouble(book, is1904, (String)obj2d[i][j]));
						}
						catch(Exception e)
						{
							dese.add((double)0);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as ArrayToDouble. The only difference is that a string StringToDouble cannot parse
	 * throws MISS_ARG_AS_VALUE_ERR instead of adding 0.
	 */
	public static final void ArrayToDoubleB(ABook book, DoubleSeriesCollector dese, Object[][] obj2d, boolean is1904, boolean disallowEmptyCell, boolean cast) throws FunctionException
	{
		int col = obj2d[0].length;
		int row = obj2d.length;
		for(int i = 0; i<row; i++)
		{
			for(int j = 0; j<col; j++)
			{
				if(obj2d[i][j] instanceof Number)
				{
					dese.add(((Number)obj2d[i][j]).doubleValue());
				}
				else if(obj2d[i][j] instanceof IErr)
				{
					throw new FunctionException(((IErr)obj2d[i][j]).getValue());
				}
				else if(obj2d[i][j] instanceof String)
				{
					if(disallowEmptyCell)
					{
						if(cast)
						{
							dese.add((double)0);
						}
					}
					else
					{
						dese.add(StringToDouble(book, is1904, (String)obj2d[i][j]));
					}
				}
			}
		}
	}

	/**
	 * Copies every element in row-major order. Column count is taken from the first row.
	 */
	public static final void DoubleArrayToDoubleSeries(DoubleSeriesCollector dese, double[][] doublesC) throws FunctionException
	{
		int col = doublesC[0].length;
		int row = doublesC.length;
		for(int i = 0; i<row; i++)
		{
			for(int j = 0; j<col; j++)
			{
				dese.add(doublesC[i][j]);
			}
		}
	}

	/**
	 * Produces exactly one entry per array element. A non-numeric, non-error element becomes NaN,
	 * so positions stay aligned with a second series of the same shape.
	 */
	public static final void ArrayToDoubleNan(DoubleSeriesCollector dese, Object[][] obj2d) throws FunctionException
	{
		int col = obj2d[0].length;
		int row = obj2d.length;
		for(int i = 0; i<row; i++)
		{
			for(int j = 0; j<col; j++)
			{
				if(obj2d[i][j] instanceof Number)
				{
					dese.add(((Number)obj2d[i][j]).doubleValue());
				}
				else if(obj2d[i][j] instanceof IErr)
				{
					throw new FunctionException(((IErr)obj2d[i][j]).getValue());
				}
				else
				{
					dese.add(Double.NaN);
				}
			}
		}
	}

	/**
	 * Returns a double array of the same shape. Each element goes through typeToDouble with
	 * disallowTypes true, so any string, Boolean or null element throws MISS_ARG_AS_VALUE_ERR, and
	 * an error element throws with its own code.
	 */
	public static double[][] ArrayToDouble(ABook book, Object[][] obj2d, boolean is1904Date) throws FunctionException
	{
		int rowCount = obj2d.length;
		int colCount = obj2d[0].length;
		double[][] ds = (double[][])Array.newInstance(double.class, new int[]{rowCount, colCount});
		for(int i = 0; i<rowCount; i++)
		{
			for(int j = 0; j<colCount; j++)
			{
				try
				{
					ds[i][j] = typeToDouble(book, is1904Date, true, obj2d[i][j]);
				}
				catch(FunctionException e)
				{
					throw e;
				}
			}
		}
		return ds;
	}
	
	/**
	 * Returns an Object array of the same shape. Numbers are kept, CVNumberCell values are
	 * unwrapped to Double, errors are kept, and everything else is replaced by a CVErr with index
	 * 2. Nothing here throws.
	 */
	public static Object[][] ArrayToDoubleInvalidToMissArg(Object[][] obj2d) 
	{
		int rowCount = obj2d.length;
		int colCount = obj2d[0].length;
		Object[][] ds = (Object[][])Array.newInstance(Object.class, new int[]{rowCount, colCount});
		for(int i = 0; i<rowCount; i++)
		{
			for(int j = 0; j<colCount; j++)
			{
				ds[i][j] = typeToDoubleInvalidToMissArg(obj2d[i][j]);
			}
		}
		return ds;
		
	}
	
	/**
	 * Each element goes through typeToDoubleInvalidToZero. That method throws
	 * MISS_ARG_AS_VALUE_ERR for any non-numeric, non-error element, so the result holds only
	 * numbers taken from the input.
	 */
	public static double[][] ArrayToDoubleInvalidToZero(Object[][] obj2d, boolean is1904Date) throws FunctionException 
	{
		int rowCount = obj2d.length;
		int colCount = obj2d[0].length;
		double[][] ds = (double[][])Array.newInstance(double.class, new int[]{rowCount, colCount});
		for(int i = 0; i<rowCount; i++)
		{
			for(int j = 0; j<colCount; j++)
			{
				
				try
				{
					ds[i][j] = typeToDoubleInvalidToZero(obj2d[i][j]);
				}
				catch(FunctionException e)
				{
					throw e;
				}
			}
		}
		return ds;
		
	}

	/**
	 * Keeps only String elements, in row-major order, and skips every other type without error.
	 */
	public static final void ArrayToString(StringSeriseCollector sstrs, Object[][] obj2d)
	{
		int col = obj2d[0].length;
		int row = obj2d.length;
		for(int i = 0; i<row; i++)
		{
			for(int j = 0; j<col; j++)
			{
				if(obj2d[i][j] instanceof String)
				{
					sstrs.add((String)obj2d[i][j]);
				}
			}
		}
	}

	/**
	 * Keeps only Boolean elements, in row-major order, and skips every other type without error.
	 */
	public static final void ArrayToBoolean(BooleanSeriesCollector bses, Object[][] obj2d)
	{
		int col = obj2d[0].length;
		int row = obj2d.length;
		for(int i = 0; i<row; i++)
		{
			for(int j = 0; j<col; j++)
			{
				if(obj2d[i][j] instanceof Boolean)
				{
					bses.add((Boolean)obj2d[i][j]);
				}
			}
		}
	}

	/**
	 * Builds a series with NaN standing for each visited cell that is not a number. Two ranges of
	 * the same populated shape therefore give series of equal length that can be paired by
	 * position.
	 */
	public static final double[] ObjectToDoubleSeriesNan(ABook book, int sheetIndex, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			DoubleSeriesCollector dese = new DoubleSeriesCollector();
			if(obj instanceof CVRange3D)
			{
				//-----------------------------
				// 3D reference.
				//-----------------------------
				CVRange3D ref3 = (CVRange3D)obj;
				int firstIndex = ref3.getFirstSheetIndex();
				int lastIndex = ref3.getLastSheetIndex();
				int startRow = ref3.getRow1();
				int startCol = ref3.getCol1();
				int endRow = ref3.getRow2();
				int endCol = ref3.getCol2();
				for(int s = firstIndex; s<=lastIndex; s++)
				{
					ASheet sheet = book.getSheet(s);
					// Rows are clipped to the sheet's used rows and row objects that are null are
					// skipped, but columns are not clipped. Inside a present row, every column of
					// the range yields one entry.
					int t_startRow = Math.max(sheet.getFirstRow(), startRow);
					int t_endRow = Math.min(sheet.getLastRow(), endRow);
					for(int i = t_startRow; i<=t_endRow; i++)
					{
						if(sheet.get(i) != null)
						{
							for(int j = startCol; j<=endCol; j++)
							{
								if(sheet.isCellError(i, j))
								{
									byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
									throw new FunctionException(error);
								}
								else
								{
									// A single-cell reference to text or a logical throws code 2
									// instead of yielding NaN. In a multi-cell range the same
									// cells become NaN.
									if((ref3.isSingleCell())&&(sheet.isCellText(i, j)))
									{
										throw new FunctionException((byte) 2);
									}
									if((ref3.isSingleCell())&&(sheet.isCellLogical(i, j)))
									{
										throw new FunctionException((byte) 2);
									}
									try
									{
										// The flags are missToError=false and emptyToZero=true. An
										// empty cell throws, and so do logical and text cells, and
										// each is caught and becomes NaN. Only numeric cells keep
										// their value.
										double dd = CellValueToDouble(sheet, i, j, false, true, false);
										dese.add(dd);
									}
									catch(FunctionException e)
									{
										dese.add(Double.NaN);
									}
								}
							}
						}
					}
				}
			}
			else if(obj instanceof CVRange)
			{
				//-------------------------------
				// 2D Sheet.
				//-------------------------------
				CVRange ref = (CVRange)obj;
				int startRow = ref.getRow1();
				int startCol = ref.getCol1();
				int endRow = ref.getRow2();
				int endCol = ref.getCol2();
				ASheet sheet = book.getSheet(sheetIndex);
				int t_startRow = Math.max(sheet.getFirstRow(), startRow);
				int t_endRow = Math.min(sheet.getLastRow(), endRow);
				for(int i = t_startRow; i<=t_endRow; i++)
				{
					if(sheet.get(i) != null)
					{
						for(int j = startCol; j<=endCol; j++)
						{
							if(sheet.isCellError(i, j))
							{
								byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
								throw new FunctionException(error);
							}
							else
							{
								if((ref.isSingleCell())&&(sheet.isCellText(i, j)))
								{
									throw new FunctionException((byte) 2);
								}
								if((ref.isSingleCell())&&(sheet.isCellLogical(i, j)))
								{
									throw new FunctionException((byte) 2);
								}
								try
								{
									double dd = CellValueToDouble(sheet, i, j, false, true, false);
									dese.add(dd);
								}
								catch(FunctionException e)
								{
									dese.add(Double.NaN);
								}
							}
						}
					}
				}
			}
			else if(obj instanceof Object[][])
			{
				//----------------------------
				// array.
				//----------------------------
				ArrayToDoubleNan(dese, (Object[][])obj);
			}
			else if(obj instanceof IErr)
			{
				// A scalar error argument is reported as MISS_ARG_AS_VALUE_ERR, not with its own
				// code.
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			else if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					// emptyValue must be a Double here, because it is cast without a check.
					dese.add((Double)emptyValue);
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			else
			{
				try
				{
					// With disallowTypes true, a String or Boolean scalar gives NaN. An IErr would
					// throw, but IErr is already handled above.
					dese.add(typeToDouble(book, book.getOptions().is1904Date(), true, obj));
				}
				catch(FunctionException e)
				{
					dese.add(Double.NaN);
				}
			}
			return dese.toDoubleArray();
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Flattens a numeric argument into a series. Cells and elements that cannot be converted are
	 * dropped rather than kept as NaN, so the length can be shorter than the cell count.
	 */
	public static final double[] ObjectToDoubleSeries(ABook book, int sheetIndex, Object obj, boolean canEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			DoubleSeriesCollector dese = new DoubleSeriesCollector();
			if(obj instanceof CVRange3D)
			{
				//-----------------------------
				// 3D reference.
				//-----------------------------
				CVRange3D ref3 = (CVRange3D)obj;
				// Passing disallowEmptyCell=true means text and logical cells in the range are
				// skipped, empty cells inside a row's used span count as 0, and error cells abort.
				Ref3DToDouble(dese, book, ref3, true);
			}
			else if(obj instanceof CVRange)
			{
				//-------------------------------
				// 2D Sheet.
				//-------------------------------
				CVRange ref = (CVRange)obj;
				RangeToDouble(dese, book, sheetIndex, ref, true);
			}
			else if(obj instanceof Object[][])
			{
				//----------------------------
				// array.
				//----------------------------
				ArrayToDouble(book, dese, (Object[][])obj, book.getOptions().is1904Date(), false, true);
			}
			else if(obj instanceof IErr)
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			else if(obj instanceof MissArg)
			{
				if(canEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					dese.add((Double)emptyValue);
				}
				else
				{
					// An omitted argument that may not be empty gives MISS_ARG_AS_N_A_ERR here,
					// whereas ObjectToDoubleSeriesNan gives MISS_ARG_AS_VALUE_ERR.
					throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				}
			}
			else
			{
				try
				{
					// A scalar string is parsed and a Boolean becomes 1 or 0. Any conversion
					// failure is reported as MISS_ARG_AS_VALUE_ERR.
					dese.add(typeToDouble(book, book.getOptions().is1904Date(), false, obj));
				}
				catch(FunctionException e)
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			return dese.toDoubleArray();
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Same dispatch as ObjectToDoubleSeries, but stricter. A text or logical cell inside a row's
	 * used span throws MISS_ARG_AS_VALUE_ERR, and unparseable array strings throw instead of
	 * counting as 0.
	 */
	public static final double[] ObjectToDoubleSeriesB(ABook book, int sheetIndex, Object obj, boolean canEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			DoubleSeriesCollector dese = new DoubleSeriesCollector();
			if(obj instanceof CVRange3D)
			{
				//-----------------------------
				// 3D reference.
				//-----------------------------
				CVRange3D ref3 = (CVRange3D)obj;
				int firstIndex = ref3.getFirstSheetIndex();
				int lastIndex = ref3.getLastSheetIndex();
				int startRow = ref3.getRow1();
				int startCol = ref3.getCol1();
				int endRow = ref3.getRow2();
				int endCol = ref3.getCol2();
				for(int s = firstIndex; s<=lastIndex; s++)
				{
					ASheet sheet = book.getSheet(s);
					int t_startRow = Math.max(sheet.getFirstRow(), startRow);
					int t_endRow = Math.min(sheet.getLastRow(), endRow);
					for(int i = t_startRow; i<=t_endRow; i++)
					{
						ARow row = sheet.get(i);
						if(row != null)
						{
							// Columns are clipped to the row's own first and last used column.
							// Cells beyond that span add nothing, while empty cells inside it add
							// 0.
							int t_startCol = Math.max(startCol, row.getFirstCol());
							int t_endCol = Math.min(endCol, row.getLastCol());
							for(int j = t_startCol; j<=t_endCol; j++)
							{
								if(sheet.isCellError(i, j))
								{
									byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
									throw new FunctionException(error);
								}
								else
								{
									// CellValueToDouble is called with missToError=true and
									// emptyToZero=true, and no catch surrounds it. So an empty
									// cell gives 0 but text or a logical aborts the whole series.
									dese.add(CellValueToDouble(sheet, i, j, true, true));
								}
							}
						}
					}
				}
			}
			else if(obj instanceof CVRange)
			{
				//-------------------------------
				// 2D Sheet.
				//-------------------------------
				CVRange ref = (CVRange)obj;
				ASheet sheet = book.getSheet(sheetIndex);
				int t_startRow = Math.max(sheet.getFirstRow(), ref.getRow1());
				int t_endRow = Math.min(sheet.getLastRow(), ref.getRow2());
				int startCol = ref.getCol1();
				int endCol = ref.getCol2();
				for(int i = t_startRow; i<=t_endRow; i++)
				{
					ARow row = sheet.get(i);
					if(row != null)
					{
						int t_startCol = Math.max(startCol, row.getFirstCol());
						int t_endCol = Math.min(endCol, row.getLastCol());
						for(int j = t_startCol; j<=t_endCol; j++)
						{
							if(sheet.isCellError(i, j))
							{
								byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
								throw new FunctionException(error);
							}
							else
							{
								dese.add(CellValueToDouble(sheet, i, j, true, true));
							}
						}
					}
				}
			}
			else if(obj instanceof Object[][])
			{
				//----------------------------
				// array.
				//----------------------------
				ArrayToDoubleB(book, dese, (Object[][])obj, book.getOptions().is1904Date(), false, true);
			}
			else if(obj instanceof IErr)
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			else if(obj instanceof MissArg)
			{
				if(canEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					dese.add((Double)emptyValue);
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				}
			}
			else
			{
				try
				{
					dese.add(typeToDouble(book, book.getOptions().is1904Date(), false, obj));
				}
				catch(FunctionException e)
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			return dese.toDoubleArray();
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Returns the pairs of values at which neither series is NaN.
	 */
	public static final double[][] ObjectToDoubleSeries(ABook book, int sheetIndex, Object obj,Object obj2, boolean canEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			// Both arguments are read as NaN-aligned series, so a value's index is the same in
			// both whenever the two arguments have the same populated shape.
			double[] array1 = ParamConverter.ObjectToDoubleSeriesNan(book,sheetIndex,obj,canEmpty,emptyValue);
			double[] array2 = ParamConverter.ObjectToDoubleSeriesNan(book,sheetIndex,obj2, canEmpty, emptyValue); 
			// Unequal lengths cannot be paired and give MISS_ARG_AS_N_A_ERR.
			if(array1.length != array2.length)
			{
				throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
			}
			// The buffer is sized for the worst case, every pair kept. col counts the pairs
			// actually kept. For example x={1,NaN,3} and y={4,5,NaN} keep only the pair (1,4).
			double[][] dd = (double[][])Array.newInstance(double.class, new int[]{2, array1.length});
			int col = 0;
			for(int i=0; i<array1.length;i++)
			{
				if(!Double.isNaN(array1[i]) && !Double.isNaN(array2[i]))
				{
					dd[0][col] = array1[i];
					dd[1][col] = array2[i];
					col++;
				}
			}
			// Trims the buffer to the kept pairs, so each output row has length col. It can be 0
			// when no pair is complete.
			double[][] re = (double[][])Array.newInstance(double.class, new int[]{2, col});
			System.arraycopy(dd[0], 0, re[0], 0, col);
			System.arraycopy(dd[1], 0, re[1], 0, col);
			return re;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}
	
	/**
	 * Returns the argument as a 2D double array that keeps its rectangular shape. Ranges are read
	 * cell by cell over their full extent, without clipping to populated rows.
	 */
	public static final double[][] ObjectToDoubleArray(ABook book, int sheetIndex, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			double[][] result = null;
			if(obj instanceof Object[][])
			{
				//-----------------------------------------
				// Array Data
				//-----------------------------------------
				result = ArrayToDouble(book, (Object[][])obj, book.getOptions().is1904Date());
			}
			else if(obj instanceof CVRange3D)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				CVRange3D ref3 = (CVRange3D)obj;
				short xtiIndex = ref3.getXtiIndex();
				if(xtiIndex == -1)
				{
					//-----------------------------------------
					// 3D - In the same Book.
					//-----------------------------------------
					result = RangeToDouble(book.getSheet(ref3.getFirstSheetIndex()), ref3);
				}
				else
				{
					//-----------------------------------------
					// 3D - External Reference.
					//-----------------------------------------
					CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
					CVSupBook supBook = (CVSupBook)book.m_SupBookMgr.get(xti.getIndexSupBook());
					int sheetIndex_sup = xti.getIndexTabFirst();
					result = RangeToDouble(supBook.getSheet(sheetIndex_sup, book), ref3);
				}
			}
			else if(obj instanceof CVRange)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				result = RangeToDouble(book.getSheet(sheetIndex), (CVRange)obj);
			}
			else if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					result = new double[][]{{(Double)emptyValue}};
				}
				else
				{
					// An omitted argument that may not be empty fails with code 6.
					throw new FunctionException((byte) 6);
				}
			}
			else
			{
				// With disallowTypes true, a scalar String or Boolean throws
				// MISS_ARG_AS_VALUE_ERR. A number becomes a 1x1 array.
				double dd = typeToDouble(book, book.getOptions().is1904Date(), true, obj);
				result = new double[][]{{dd}};
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}
	
	/**
	 * Like ObjectToDoubleArray, but keeps Objects so that cells which are not numbers can be
	 * carried as CVErr values instead of failing the whole array.
	 */
	public static final Object[][] ObjectToDoubleObjectArrayInvalidToErrorB(ABook book, int sheetIndex, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			Object[][] result = null;
			if(obj instanceof Object[][])
			{
				//-----------------------------------------
				// Array Data
				//-----------------------------------------
				result = ArrayToDoubleInvalidToMissArg((Object[][])obj);
			}
			else if(obj instanceof CVRange3D)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				CVRange3D ref3 = (CVRange3D)obj;
				short xtiIndex = ref3.getXtiIndex();
				if(xtiIndex == -1)
				{
					//-----------------------------------------
					// 3D - In the same Book.
					//-----------------------------------------
					result = RangeToDoubleInvalidToMissArg(book.getSheet(ref3.getFirstSheetIndex()), ref3);
				}
				else
				{
					//-----------------------------------------
					// 3D - External Reference.
					//-----------------------------------------
					CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
					CVSupBook supBook = (CVSupBook)book.m_SupBookMgr.get(xti.getIndexSupBook());
					int sheetIndex_sup = xti.getIndexTabFirst();
					result = RangeToDoubleInvalidToMissArg(supBook.getSheet(sheetIndex_sup, book), ref3);
				}
			}
			else if(obj instanceof CVRange)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				result = RangeToDoubleInvalidToMissArg(book.getSheet(sheetIndex), (CVRange)obj);
			}
			else if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					// emptyValue is stored uncast as the single element, so any object type passes
					// through.
					result = new Object[][]{{emptyValue}};
				}
				else
				{
					throw new FunctionException((byte) 6);
				}
			}
			else
			{
				// A scalar error is kept as the element and a non-numeric scalar becomes CVErr(2),
				// so this branch does not throw.
				Object dd = typeToDoubleInvalidToMissArg(obj);
				result = new Object[][]{{dd}};
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Accepts only arrays and references, and returns them as an Object array with numbers as
	 * Double and everything else as CVErr.
	 */
	public static final Object[][] ObjectToDoubleObjectArrayInvalidToError(ABook book, int sheetIndex, Object obj) throws FunctionException
	{
		try
		{
			Object[][] result = null;
			if(obj instanceof Object[][])
			{
				//-----------------------------------------
				// Array Data
				//-----------------------------------------
				Object[][] obj2D = (Object[][])obj;
				// A single row with no columns is treated as not available.
				if(obj2D.length == 1 && obj2D[0].length == 0)
				{
					throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				}
				result = ArrayToDoubleInvalidToMissArg((Object[][])obj);
			}
			else if(obj instanceof CVRange3D)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				CVRange3D ref3 = (CVRange3D)obj;
				short xtiIndex = ref3.getXtiIndex();
				if(xtiIndex == -1)
				{
					//-----------------------------------------
					// 3D - In the same Book.
					//-----------------------------------------
					result = RangeToDoubleInvalidToMissArg(book.getSheet(ref3.getFirstSheetIndex()), ref3);
				}
				else
				{
					//-----------------------------------------
					// 3D - External Reference.
					//-----------------------------------------
					CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
					CVSupBook supBook = (CVSupBook)book.m_SupBookMgr.get(xti.getIndexSupBook());
					int sheetIndex_sup = xti.getIndexTabFirst();
					result = RangeToDoubleInvalidToMissArg(supBook.getSheet(sheetIndex_sup, book), ref3);
				}
			}
			else if(obj instanceof CVRange)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				result = RangeToDoubleInvalidToMissArg(book.getSheet(sheetIndex), (CVRange)obj);
			}
			else if(obj instanceof IErr)
			{
				// A scalar error keeps its own error code.
				throw new FunctionException(((IErr)obj).getValue());
			}
			else if(obj instanceof Double)
			{
				// A lone number is rejected with MISS_ARG_AS_N_A_ERR. Every other scalar type
				// falls to MISS_ARG_AS_VALUE_ERR.
				throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Returns a double array of the argument's shape. In ranges, text, logical and empty cells
	 * read as 0 and error cells abort.
	 */
	public static final double[][] ObjectToDoubleArrayInvalidToZero(ABook book, int sheetIndex, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			double[][] result = null;
			if(obj instanceof Object[][])
			{
				//-----------------------------------------
				// Array Data
				//-----------------------------------------
				result = ArrayToDoubleInvalidToZero((Object[][])obj, book.getOptions().is1904Date());
			}
			else if(obj instanceof CVRange3D)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				CVRange3D ref3 = (CVRange3D)obj;
				// A 3D range is read from its first sheet in this book, using getFirstSheetIndex
				// directly with no XTI lookup.
				result = RangeToDoubleInvalidToZero(book, ref3.getFirstSheetIndex(), ref3);
			}
			else if(obj instanceof CVRange)
			{
				//-----------------------------------------
				// CVRange Data
				//-----------------------------------------
				result = RangeToDoubleInvalidToZero(book, sheetIndex, (CVRange)obj);
			}
			else if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					result = new double[][]{{(Double)emptyValue}};
				}
				else
				{
					throw new FunctionException((byte) 6);
				}
			}
			else
			{
				// typeToDoubleInvalidToZero returns a double. It is boxed into dd and then cast
				// back when stored.
				Object dd = typeToDoubleInvalidToZero(obj);
				result = new double[][]{{(Double)dd}};
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Gets one boolean. Numbers map to nonzero-is-true, Booleans pass through, and strings are
	 * matched against the logical names only when they are not inside an array or a cell.
	 */
	public static final boolean ObjectToBoolean(ABook book, int sheetIndex, int refRow, int refCol, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			boolean result = false;	
			if(obj instanceof Object[][])
			{
				//-----------------------------------------
				// Array Data
				//-----------------------------------------
				result = typeToBoolean(true, ((Object[][])obj)[0][0]);
			}
			else if(obj instanceof CVRange)
			{
				CVRange range = (CVRange)obj;
				ASheet sheet = null;
				if(obj instanceof CVRange3D)
				{
					CVRange3D range_3d = (CVRange3D)obj;
					short xtiIndex = range_3d.getXtiIndex();
					if(xtiIndex != -1)
					{
						CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
						CVSupBook supBook = (CVSupBook)book.m_SupBookMgr.get(xti.getIndexSupBook());
						sheet = supBook.getSheet(xti.getIndexTabFirst(), book);
					}
					else if(range_3d.getFirstSheetIndex() != range_3d.getLastSheetIndex())
					{
						throw IFunctionConstants.MISS_ARG_AS_REF_ERR;
					}
					else
					{
						sheetIndex = range_3d.getFirstSheetIndex();
					}
				}
				//---------------------------------------------------
				// resolve the sheet index and the cell index.
				//---------------------------------------------------
				if(range.isSingleCell())
				{
					refRow = range.getRow1();
					refCol = range.getCol1();
				}
				else if((range.containsCol(refCol)) && (range.isSingleRow()))
				{
					refRow = range.getRow1();
				}
				else if((range.containsRow(refRow)) && (range.isSingleCol()))
				{
					refCol = range.getCol1();
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
				
				//---------------------------------------------------
				// get boolean from Range object.
				//---------------------------------------------------
				if(sheet == null)
				{
					// The flags are missToError=true, so an empty cell gives false, and
					// emptyToFalse=true, so a text cell throws MISS_ARG_AS_VALUE_ERR.
					result = CellValueToBoolean(book, sheetIndex, refRow, refCol, true, true);
				}
				else
				{
					result = CellValueToBoolean(sheet, refRow, refCol, true, true);
				}
			}
			else if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					// emptyValue must be a Boolean here, because it is cast without a check.
					result = ((Boolean)emptyValue).booleanValue();
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
				}
			}
			else
			{
				//---------------------------------------------------
				// other.
				//---------------------------------------------------
				result = typeToBoolean(false, obj);
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Boxes the result of ObjectToBoolean. It can return emptyValue itself, which may be null,
	 * when the argument is omitted and allowed to be empty.
	 */
	public static final Boolean ObjectToLogic(ABook book, int sheetIndex, int refRow, int refCol, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			Boolean ret = null;
			if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					ret = ((Boolean)emptyValue);
				}
				else
				{
					ret = new Boolean(ObjectToBoolean(book, sheetIndex, refRow, refCol, obj, canBeEmpty, emptyValue));
				}
			}
			else
			{
				ret = new Boolean(ObjectToBoolean(book, sheetIndex, refRow, refCol, obj, canBeEmpty, emptyValue));
			}
			return ret;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}
	
	/**
	 * Like ObjectToLogic, but emptyValue is returned uncast, so a caller may supply a non-Boolean
	 * default for an omitted argument.
	 */
	public static final Object ObjectToLogicMissArg(ABook book, int sheetIndex, int refRow, int refCol, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			Object ret = null;
			if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					ret = emptyValue;
				}
				else
				{
					ret = new Boolean(ObjectToBoolean(book, sheetIndex, refRow, refCol, obj, canBeEmpty, emptyValue));
				}
			}
			else
			{
				ret = new Boolean(ObjectToBoolean(book, sheetIndex, refRow, refCol, obj, canBeEmpty, emptyValue));
			}
			return ret;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}
	
	/**
	 * Gets one string. Numbers and logicals are converted to text; a missing argument yields
	 * emptyValue, or code 6 when it may not be empty.
	 */
	public static final String ObjectToString(ABook book, int sheetIndex, int refRow, int refCol, Object obj, boolean canBeEmpty, Object emptyValue) throws FunctionException
	{
		try
		{
			String result = "";
			if(obj instanceof Object[][])
			{
				//-----------------------------------------
				// Array Data
				//-----------------------------------------
				result = typeToString(book, false, ((Object[][])obj)[0][0]);
			}
			else if(obj instanceof CVRange)
			{
				CVRange range = (CVRange)obj;
				ASheet sheet = null;
				if(obj instanceof CVRange3D)
				{
					CVRange3D range_3d = (CVRange3D)obj;
					short xtiIndex = range_3d.getXtiIndex();
					if(xtiIndex != -1)
					{
						CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
						CVSupBook supBook = (CVSupBook)book.m_SupBookMgr.get(xti.getIndexSupBook());
						sheet = supBook.getSheet(xti.getIndexTabFirst(), book);
					}
					else if(range_3d.getFirstSheetIndex() != range_3d.getLastSheetIndex())
					{
						throw IFunctionConstants.MISS_ARG_AS_REF_ERR;
					}
					else
					{
						sheetIndex = range_3d.getFirstSheetIndex();
					}
				}
				
				
				//---------------------------------------------------
				// resolve the sheet index and the cell index.
				//---------------------------------------------------
				if(range.isSingleCell())
				{
					refRow = range.getRow1();
					refCol = range.getCol1();
				}
				else if((range.containsCol(refCol)) && (range.isSingleRow()))
				{
					refRow = range.getRow1();
				}
				else if((range.containsRow(refRow)) && (range.isSingleCol()))
				{
					refCol = range.getCol1();
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
				//---------------------------------------------------
				// get string from CVRange object.
				//---------------------------------------------------
				if(sheet == null)
				{
					// The flags are missToError=true, so an empty cell gives "", and
					// emptyToEmptyString=false, so numeric and logical cells are converted.
					result = CellValueToString(book, sheetIndex, refRow, refCol, true, false);
				}
				else
				{
					result = CellValueToString(sheet, refRow, refCol, true, false);
				}
			}
			else if(obj instanceof MissArg)
			{
				if(canBeEmpty)
				{
					if(emptyValue == IFunctionConstants.MISS_ARG_AS_VALUE_ERR)
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
					result = (String)emptyValue;
				}
				else
				{
					throw new FunctionException((byte) 6);
				}
			}
			else
			{
				//---------------------------------------------------
				// other.
				//---------------------------------------------------
				result = typeToString(book, false, obj);
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}
	
	/**
	 * Counts the cells an argument covers: rows times columns, times the sheet count for a 3D
	 * range, and 1 for any other value. For example B2:C4 gives 3x2=6, and 18 across three sheets.
	 */
	public static final int getTotalSize(Object obj)
	{
		int size = 0;
		if(obj instanceof Object[][])
		{
			int row = ((Object[][])obj).length;
			// The array is taken as rectangular, so the first row's length stands for every row.
			int col = ((Object[][])obj)[0].length;
			size = row*col;
		}
		else if(obj instanceof CVRange3D)
		{
			int row = ((CVRange3D)obj).getRowCount();
			int col = ((CVRange3D)obj).getColCount();
			int sheetCount = ((CVRange3D)obj).getSheetCount();
			size = row*col*sheetCount;
		}
		else if(obj instanceof CVRange)
		{
			int row = ((CVRange)obj).getRowCount();
			int col = ((CVRange)obj).getColCount();
			size = row*col;
		}
		else
		{
			size = 1;
		}
		return size;
	}
	
	/**
	 * Sums getTotalSize over objs[start..end]. Both bounds are inclusive.
	 */
	public static final int getTotalSize(Object[] objs, int start, int end)
	{
		int size = 0;
		for(int i = start; i<=end; i++)
		{
			size += getTotalSize(objs[i]);
		}
		return size;
	}

	// -------------------- converters --------------------
	
	public static final void RegionToDouble(DoubleSeriesCollector dese, ABook book, int sheetIndex, CVRegion ref_region, boolean disallowEmptyCell) throws FunctionException
	{
		// Each sub-range is read in turn on the same sheet. Cells shared by overlapping sub-ranges
		// are therefore added once per sub-range.
		int count = ref_region.getRefCount();
		CVRange[] refs = ref_region.getRefs();
		for(int i = 0; i<count; i++)
		{
			RangeToDouble(dese, book, sheetIndex, refs[i], disallowEmptyCell);
		}
	}
	

	/**
	 * Adds the numeric values of a range on one sheet to the collector. It visits only populated
	 * rows, and within each row only its used columns.
	 */
	public static final void RangeToDouble(DoubleSeriesCollector dese, ABook book, int sheetIndex, CVRange ref, boolean disallowEmptyCell) throws FunctionException
	{
		ASheet sheet = book.getSheet(sheetIndex);
		int startRow = ref.getRow1();
		int startCol = ref.getCol1();
		int endRow = ref.getRow2();
		int endCol = ref.getCol2();
		int t_startRow = Math.max(sheet.getFirstRow(), startRow);
		int t_endRow = Math.min(sheet.getLastRow(), endRow);
		for(int i = t_startRow; i<=t_endRow; i++)
		{
			ARow row = sheet.get(i);
			if(row != null)
			{
				int t_startCol = Math.max(startCol, row.getFirstCol());
				int t_endCol = Math.min(endCol, row.getLastCol());
				for(int j = t_startCol; j<=t_endCol; j++)
				{
					// An error cell aborts the call. Values already added stay in the collector.
					if(sheet.isCellError(i, j))
					{
						byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
						throw new FunctionException(error);
					}
					else
					{
						try
						{
							// disallowEmptyCell is passed as emptyToZero. When true, text and
							// logical cells throw and are skipped; when false, logicals count as 1
							// or 0 and text as 0. Empty cells inside a row's used span always
							// count as 0 here.
							dese.add(CellValueToDouble(sheet, i, j, true, disallowEmptyCell));
						}
						catch(FunctionException e)
						{
							// cells that cannot be converted are skipped
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the full rectangle row1..row2 by col1..col2, with no clipping, so B2:D5 gives a 4x3
	 * array. Empty cells give 0, and text, logical or error cells throw.
	 */
	private static final double[][] RangeToDouble(ASheet sheet, CVRange ref) throws FunctionException
	{
		int startRow = ref.getRow1();
		int startCol = ref.getCol1();
		int endRow = ref.getRow2();
		int endCol = ref.getCol2();
		int sheet_row = endRow - startRow + 1;
		int sheet_col = endCol - startCol + 1;
		double[][] result = new double[sheet_row][sheet_col];
		try
		{
			for(int i = 0; i<sheet_row; i++)
			{
				for(int j = 0; j<sheet_col; j++)
				{
					if(sheet.isCellError(startRow+i, startCol+j))
					{
						byte error = CVErr.getErrorIndex(sheet.getCellErrorData(startRow+i, startCol+j));
						throw new FunctionException(error);
					}
					else
					{
						result[i][j] =  CellValueToDouble(sheet, startRow+i, startCol+j, true, true, false);
					}
				}
			}
		}
		catch(FunctionException e)
		{
			throw e;
		}
		return result;
	}
	
	/**
	 * Builds an Object array of the range's shape without throwing for bad cells. Numbers become
	 * Double and every other cell becomes a CVErr.
	 */
	private static final Object[][] RangeToDoubleInvalidToMissArg(ASheet sheet, CVRange ref) throws FunctionException
	{
		int startRow = ref.getRow1();
		int startCol = ref.getCol1();
		int endRow = ref.getRow2();
		int endCol = ref.getCol2();
		int sheet_row = endRow - startRow + 1;
		int sheet_col = endCol - startCol + 1;
		Object[][] result = new Object[sheet_row][sheet_col];
		for(int i = 0; i<sheet_row; i++)
		{
			for(int j = 0; j<sheet_col; j++)
			{
				if(sheet.isCellError(startRow+i, startCol+j))
				{
					byte error = CVErr.getErrorIndex(sheet.getCellErrorData(startRow+i, startCol+j));
					result[i][j] =  new CVErr(error);
				}
				// CellValueToDoubleInvalidToMissArg maps an error cell to a CVErr with the same
				// index, and any other non-number to CVErr(2).
				result[i][j] =  CellValueToDoubleInvalidToMissArg(sheet, startRow+i, startCol+j);
			}
		}
		return result;
	}
	
	/**
	 * Reads the full rectangle from one sheet of this book. Error cells abort; text, logical and
	 * empty cells read as 0 through CellValueToDoubleInvalidToZero.
	 */
	private static final double[][] RangeToDoubleInvalidToZero(ABook book, int sheetIndex, CVRange ref) throws FunctionException
	{
		int startRow = ref.getRow1();
		int startCol = ref.getCol1();
		int endRow = ref.getRow2();
		int endCol = ref.getCol2();
		int sheet_row = endRow - startRow + 1;
		int sheet_col = endCol - startCol + 1;
		double[][] result = new double[sheet_row][sheet_col];
		for(int i = 0; i<sheet_row; i++)
		{
			for(int j = 0; j<sheet_col; j++)
			{
				if(book.getSheet(sheetIndex).isCellError(startRow+i, startCol+j))
				{
					byte error = CVErr.getErrorIndex(book.getSheet(sheetIndex).getCellErrorData(startRow+i, startCol+j));
					throw new FunctionException(error);
				}
				try
				{
					result[i][j] = CellValueToDoubleInvalidToZero(book.getSheet(sheetIndex), startRow+i, startCol+j);	
				}
				catch(FunctionException e)
				{
					throw e;
				}
			}
		}
		return result;
	}
	

	/**
	 * Applies the same clipped walk as RangeToDouble to each sheet from the first to the last
	 * index, inclusive, in sheet order. Only sheets of this book are read.
	 */
	public static final void Ref3DToDouble(DoubleSeriesCollector dese, ABook book, CVRange3D ref3, boolean disallowEmptyCell) throws FunctionException
	{
		int firstIndex = ref3.getFirstSheetIndex();
		int lastIndex = ref3.getLastSheetIndex();
		int startRow = ref3.getRow1();
		int startCol = ref3.getCol1();
		int endRow = ref3.getRow2();
		int endCol = ref3.getCol2();
		for(int s = firstIndex; s<=lastIndex; s++)
		{
			ASheet sheet = book.getSheet(s);
			int t_startRow = Math.max(sheet.getFirstRow(), startRow);
			int t_endRow = Math.min(sheet.getLastRow(), endRow);
			for(int i = t_startRow; i<=t_endRow; i++)
			{
				ARow row = sheet.get(i);
				if(row != null)
				{
					int t_startCol = Math.max(startCol, row.getFirstCol());
					int t_endCol = Math.min(endCol, row.getLastCol());
					for(int j = t_startCol; j<=t_endCol; j++)
					{
						if(sheet.isCellError(i, j))
						{
							byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
							throw new FunctionException(error);
						}
						else
						{
							try
							{
								dese.add(CellValueToDouble(sheet, i, j, true, disallowEmptyCell));
							}
							catch(FunctionException e)
							{
								// cells that cannot be converted are skipped
							}
						}
					}
				}
			}
		}
	}
	

	/**
	 * Collects cell text from a range. Unlike the numeric collectors, a cell that cannot be
	 * converted is kept as "", so each visited cell in a row's used span adds exactly one entry.
	 */
	public static final void RangeToString(StringSeriseCollector dese, ABook book, int sheetIndex, CVRange ref2, boolean disallowEmptyCell) throws FunctionException
	{
		int startRow = ref2.getRow1();
		int startCol = ref2.getCol1();
		int endRow = ref2.getRow2();
		int endCol = ref2.getCol2();
		ASheet sheet = book.getSheet(sheetIndex);
		int t_startRow = Math.max(sheet.getFirstRow(), startRow);
		int t_endRow = Math.min(sheet.getLastRow(), endRow);
		for(int i = t_startRow; i<=t_endRow; i++)
		{
			ARow row = sheet.get(i);
			if(row != null)
			{
				int t_startCol = Math.max(row.getFirstCol(), startCol);
				int t_endCol = Math.min(row.getLastCol(), endCol);
				for(int j = t_startCol; j<=t_endCol; j++)
				{
					if(sheet.isCellError(i, j))
					{
						byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
						throw new FunctionException(error);
					}
					else
					{
						try
						{
							// missToError=false makes empty cells throw, which becomes "".
							// disallowEmptyCell is passed as emptyToEmptyString, so when it is
							// true numeric and logical cells also become "".
							dese.add(CellValueToString(sheet, i, j, false, disallowEmptyCell));
						}
						catch(FunctionException e)
						{
							dese.add("");
						}
						
					}
				}
			}
		}
	}
	

	/**
	 * Same as RangeToString, repeated for each sheet from the first to the last index of the 3D
	 * range.
	 */
	public static final void Ref3DToString(StringSeriseCollector sstrs, ABook book, CVRange3D ref3, boolean disallowEmptyCell) throws FunctionException
	{
		int firstIndex = ref3.getFirstSheetIndex();
		int lastIndex = ref3.getLastSheetIndex();
		int startRow = ref3.getRow1();
		int startCol = ref3.getCol1();
		int endRow = ref3.getRow2();
		int endCol = ref3.getCol2();
		for(int s = firstIndex; s<=lastIndex; s++)
		{
			ASheet sheet = book.getSheet(s);
			int t_startRow = Math.max(sheet.getFirstRow(), startRow);
			int t_endRow = Math.min(sheet.getLastRow(), endRow);
			for(int i = t_startRow; i<=t_endRow; i++)
			{
				ARow row = sheet.get(i);
				if(row != null)
				{
					int t_startCol = Math.max(row.getFirstCol(), startCol);
					int t_endCol = Math.min(row.getLastCol(), endCol);
					for(int j = t_startCol; j<=t_endCol; j++)
					{
						if(sheet.isCellError(i, j))
						{
							byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
							throw new FunctionException(error);
						}
						else
						{
							try
							{
								sstrs.add(CellValueToString(sheet, i, j, false, disallowEmptyCell));
							}
							catch(FunctionException e)
							{
								sstrs.add("");
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Collects boolean cells from a range. Cells that fail conversion are dropped: empty cells
	 * (missToError is false) and, when disallowEmptyCell is true, text cells. Numbers count as
	 * nonzero-is-true.
	 */
	public static final void RangeToBoolean(BooleanSeriesCollector bses, ABook book, int sheetIndex, CVRange ref2, boolean disallowEmptyCell) throws FunctionException
	{	
		int startRow = ref2.getRow1();
		int startCol = ref2.getCol1();
		int endRow = ref2.getRow2();
		int endCol = ref2.getCol2();
		ASheet sheet = book.getSheet(sheetIndex);
		int t_startRow = Math.max(sheet.getFirstRow(), startRow);
		int t_endRow = Math.min(sheet.getLastRow(), endRow);
		for(int i = t_startRow; i<=t_endRow; i++)
		{
			ARow row = sheet.get(i);
			if(row != null)
			{
				int t_startCol = Math.max(row.getFirstCol(), startCol);
				int t_endCol = Math.min(row.getLastCol(), endCol);
				for(int j = t_startCol; j<=t_endCol; j++)
				{
					if(sheet.isCellError(i, j))
					{
						byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
						throw new FunctionException(error);
					}
					else
					{
						try
						{
							bses.add(CellValueToBoolean(sheet, i, j, false, disallowEmptyCell));
						}
						catch(FunctionException e)
						{
							//-----------------------
							// do nothing.
							//-----------------------
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same as RangeToBoolean, repeated for each sheet from the first to the last index of the 3D
	 * range.
	 */
	public static final void Ref3DToBoolean(BooleanSeriesCollector bses, ABook book, CVRange3D ref3, boolean disallowEmptyCell) throws FunctionException
	{
		int firstIndex = ref3.getFirstSheetIndex();
		int lastIndex = ref3.getLastSheetIndex();
		int startRow = ref3.getRow1();
		int startCol = ref3.getCol1();
		int endRow = ref3.getRow2();
		int endCol = ref3.getCol2();
		for(int s = firstIndex; s<=lastIndex; s++)
		{
			ASheet sheet = book.getSheet(s);
			int t_startRow = Math.max(sheet.getFirstRow(), startRow);
			int t_endRow = Math.min(sheet.getLastRow(), endRow);
			for(int i = t_startRow; i<=t_endRow; i++)
			{
				ARow row = sheet.get(i);
				if(row != null)
				{
					int t_startCol = Math.max(row.getFirstCol(), startCol);
					int t_endCol = Math.min(row.getLastCol(), endCol);
					if(row != null)
					{
						for(int j = t_startCol; j<=t_endCol; j++)
						{
							if(sheet.isCellError(i, j))
							{
								byte error = CVErr.getErrorIndex(sheet.getCellErrorData(i, j));
								throw new FunctionException(error);
							}
							else
							{
								try
								{
									bses.add(CellValueToBoolean(sheet, i, j, false, disallowEmptyCell));
								}
								catch(FunctionException e)
								{
									//-----------------------
									// do nothing.
									//-----------------------
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	// -------------------- util functions --------------------
	
	public static final double CellValueToDouble(ASheet sheet, int curRow, int curCol, boolean missToError, boolean emptyToZero) throws FunctionException
	{
		// Defaults arrayMissToZero and parseText to false, so text is never parsed through this
		// overload.
		return CellValueToDouble(sheet, curRow, curCol, missToError, emptyToZero, false, false);
	}

	/**
	 * The last argument feeds parseText, and arrayMissToZero is fixed to false.
	 */
	public static final double CellValueToDouble(ASheet sheet, int curRow, int curCol, boolean missToError, boolean emptyToZero, boolean parseText) throws FunctionException
	{
		return CellValueToDouble(sheet, curRow, curCol, missToError, emptyToZero, false, parseText);
	}

	/**
	 * An empty or blank cell gives 0 when missToError is true, otherwise #VALUE!.
	 * Logical and unparsed text cells are accepted only when emptyToZero is false.
	 */
	public static final double CellValueToDouble(ASheet sheet, int curRow, int curCol, boolean missToError, boolean emptyToZero, boolean arrayMissToZero, boolean parseText) throws FunctionException
	{
		try
		{
			double result = 0;
			// Empty and blank are tested first, so a blank cell never reaches the numeric or text
			// tests.
			if(sheet.isCellEmpty(curRow, curCol) || sheet.isCellBlank(curRow, curCol))
			{
				if(missToError)
				{
					result = 0;
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			else if(sheet.isCellNumeric(curRow, curCol))
			{
				result = sheet.getCellNumericData(curRow, curCol);
			}
			else if(sheet.isCellError(curRow, curCol))
			{
				byte error = CVErr.getErrorIndex(sheet.getCellErrorData(curRow, curCol));
				throw new FunctionException(error);
			}
			else if(parseText && sheet.isCellText(curRow, curCol))
			{
				// With parseText, cell text goes through StringToDouble, which tries a plain
				// double, then the shared number parser, then the book's date parser.
				try
				{
					result = StringToDouble(sheet.getBook(), sheet.getBook().getOptions().is1904Date(), sheet.getCellTextData(curRow, curCol, true));
				}
				catch(NumberFormatException e)
				{
					ParseRecord record = new ParseRecord();
					sheet.getBook().m_dateTimeParser.parse(sheet.getBook().m_FormatStrMgr, record, sheet.getCellTextData(curRow, curCol, true), sheet.getBook().getOptions().is1904Date());
					result = record.number;
				}
			}
			else if(emptyToZero)
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			else if(sheet.isCellLogical(curRow, curCol))
			{
				// arrayMissToZero rejects logicals even when emptyToZero is false. Text that is
				// not parsed still reads as 0 just below.
				if(arrayMissToZero)
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
				result = booleanToDouble(sheet.getCellLogicalData(curRow, curCol));
			}
			else if(sheet.isCellText(curRow, curCol))
			{
				result = 0;
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			return result;
		}
		catch(Exception e)
		{
			if(e instanceof FunctionException)
			{
				throw (FunctionException)e;
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
		}
	}

	/**
	 * Does not throw. A numeric cell gives a Double, an error cell gives a CVErr with its index,
	 * and empty, text and logical cells give CVErr(2).
	 */
	public static final Object CellValueToDoubleInvalidToMissArg(ASheet sheet, int curRow, int curCol)
	{
		Object result = null;
		if(sheet.isCellNumeric(curRow, curCol))
		{
			result = new Double(sheet.getCellNumericData(curRow, curCol));
		}
		else if(sheet.isCellError(curRow, curCol))
		{
			byte error = CVErr.getErrorIndex(sheet.getCellErrorData(curRow, curCol));
			result = new CVErr(error);
		}
		else
		{
			result = new CVErr((byte) 2);
		}
		return result;
	}
	
	/**
	 * Only error cells throw. Text, logical, empty and blank cells all read as 0.
	 */
	public static final double CellValueToDoubleInvalidToZero(ASheet sheet, int curRow, int curCol) throws FunctionException
	{
		double result = 0;
		if(sheet.isCellNumeric(curRow, curCol))
		{
			result = sheet.getCellNumericData(curRow, curCol);
		}
		else if(sheet.isCellError(curRow, curCol))
		{
			byte error = CVErr.getErrorIndex(sheet.getCellErrorData(curRow, curCol));
			throw new FunctionException(error);
		}
		else
		{
			result = 0;
		}
		return result;
	}
	
	/**
	 * Returns a value only for a numeric cell. Empty, blank and logical cells give
	 * MISS_ARG_AS_N_A_ERR, and text gives MISS_ARG_AS_VALUE_ERR.
	 */
	public static final double CellValueToDoubleA(ASheet sheet, int curRow, int curCol) throws FunctionException
	{
		if(sheet.isCellEmpty(curRow, curCol) || sheet.isCellBlank(curRow, curCol))
		{
			throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
		}
		else if(sheet.isCellNumeric(curRow, curCol))
		{
			return sheet.getCellNumericData(curRow, curCol);
		}
		else if(sheet.isCellError(curRow, curCol))
		{
			byte error = CVErr.getErrorIndex(sheet.getCellErrorData(curRow, curCol));
			throw new FunctionException(error);
		}
		else if(sheet.isCellLogical(curRow, curCol))
		{
			throw IFunctionConstants.MISS_ARG_AS_N_A_ERR;
		}
		else if(sheet.isCellText(curRow, curCol))
		{
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
		else
		{
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
	}
	
	public static final double CellValueToDouble(ABook book, int sheetIndex, int curRow, int curCol, boolean missToError, boolean emptyToZero) throws FunctionException
	{
		// Resolves to the six-argument ASheet overload with parseText=false.
		return CellValueToDouble(book.getSheet(sheetIndex), curRow, curCol, missToError, emptyToZero, false);
	}

	public static final double CellValueToDouble(ABook book, int sheetIndex, int curRow, int curCol, boolean missToError, boolean emptyToZero, boolean arrayMissToZero) throws FunctionException
	{
		// Resolves to the seven-argument overload with parseText=false.
		return CellValueToDouble(book.getSheet(sheetIndex), curRow, curCol, missToError, emptyToZero, arrayMissToZero, false);
	}

	public static final double CellValueToDoubleA(ABook book, int sheetIndex, int curRow, int curCol) throws FunctionException
	{
		return CellValueToDoubleA(book.getSheet(sheetIndex), curRow, curCol); 
	}
	
	/**
	 * An empty or blank cell gives "" when missToError is true, otherwise #VALUE!.
	 * Numeric and logical cells are converted only when emptyToEmptyString is false.
	 */
	public static final String CellValueToString(ASheet sheet, int curRow, int curCol, boolean missToError, boolean emptyToEmptyString) throws FunctionException
	{
		try
		{
			String localstring = "";
			// Text is checked before errors and numbers, so a text cell returns its data exactly
			// as getCellTextData gives it.
			if(sheet.isCellEmpty(curRow, curCol) || sheet.isCellBlank(curRow, curCol))
			{
				if(missToError)
				{
					localstring = "";
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			else if(sheet.isCellText(curRow, curCol))
			{
				localstring = sheet.getCellTextData(curRow, curCol, true);
			}
			else if(sheet.isCellError(curRow, curCol))
			{
				byte error = CVErr.getErrorIndex(sheet.getCellErrorData(curRow, curCol));
				throw new FunctionException(error);
			}
			else if(!emptyToEmptyString && sheet.isCellNumeric(curRow, curCol))
			{
				// Integral numbers lose the trailing ".0": 3.0 gives "3" and 2.5 gives "2.5".
				localstring = doubleToString(sheet.getCellNumericData(curRow, curCol));
			}
			else if(!emptyToEmptyString && sheet.isCellLogical(curRow, curCol))
			{
				localstring = booleanToString(sheet.getCellLogicalData(curRow, curCol));
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			return localstring;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	public static final String CellValueToString(ABook book, int sheetIndex, int curRow, int curCol, boolean missToError, boolean emptyToEmptyString) throws FunctionException
	{
		return CellValueToString(book.getSheet(sheetIndex), curRow, curCol, missToError, emptyToEmptyString);
	}

	/**
	 * An empty or blank cell gives false when missToError is true, otherwise #VALUE!.
	 * Text cells are parsed only when emptyToFalse is false.
	 */
	public static final boolean CellValueToBoolean(ASheet sheet, int curRow, int curCol, boolean missToError, boolean emptyToFalse) throws FunctionException
	{
		try
		{
			boolean result = false;
			if(sheet.isCellEmpty(curRow, curCol) || sheet.isCellBlank(curRow, curCol))
			{
				if(missToError)
				{
					result = false;
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			else if(sheet.isCellNumeric(curRow, curCol))
			{
				// Any nonzero number is true, including negative values and NaN.
				result = DoubleToBoolean(sheet.getCellNumericData(curRow, curCol));
			}
			else if(sheet.isCellLogical(curRow, curCol))
			{
				result = sheet.getCellLogicalData(curRow, curCol);
			}
			else if(sheet.isCellError(curRow, curCol))
			{
				byte error = CVErr.getErrorIndex(sheet.getCellErrorData(curRow, curCol));
				throw new FunctionException(error);
			}
			else if(sheet.isCellText(curRow, curCol)&&(!emptyToFalse))
			{
				// Text is accepted only when it matches a logical name, and only when emptyToFalse
				// is false. Otherwise the cell falls through to MISS_ARG_AS_VALUE_ERR.
				result = StringToBoolean(sheet.getCellTextData(curRow, curCol, true));
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			return result;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	public static final boolean CellValueToBoolean(ABook book, int sheetIndex, int curRow, int curCol, boolean missToError, boolean emptyToFalse) throws FunctionException
	{
		return CellValueToBoolean(book.getSheet(sheetIndex), curRow, curCol, missToError, emptyToFalse);
	}

	/**
	 * Returns the raw cell data. A cell with no data reads as Double 0, and a String that
	 * CVBaseUtility.isEmptyString accepts is returned as null, so callers must accept null.
	 */
	public static final Object CellValueToValue(ABook book, int sheetIndex, int pRow, int pCol)
	{
		Object obj = book.getSheet(sheetIndex).getCellData(pRow, pCol); 
		if(obj == null)
		{
			obj = new Double(0d);
		}
		else if(obj instanceof String && CVBaseUtility.isEmptyString((String)obj))
		{
			obj = null;
		}
		return obj;
	}

	/**
	 * Non-range values come back unchanged. A range is narrowed to one cell by implicit
	 * intersection and replaced by that cell's raw value.
	 */
	public static final Object ValueToValue(ABook book, int sheetIndex, int pRow, int pCol, Object obj) throws FunctionException
	{
		Object result = obj;
		if(obj instanceof CVRange)
		{
			CVRange range = (CVRange)obj;
			if(obj instanceof CVRange3D)
			{
				CVRange3D range_3d = (CVRange3D)obj;
				// Only single-sheet 3D ranges can give a value. There is no external-book lookup
				// here; getFirstSheetIndex is used directly as a sheet of this book.
				if(range_3d.getFirstSheetIndex() != range_3d.getLastSheetIndex())
				{
					throw IFunctionConstants.MISS_ARG_AS_REF_ERR;
				}
				sheetIndex = range_3d.getFirstSheetIndex();
			}
			//---------------------------------------------------
			// resolve the sheet index and the cell index.
			//---------------------------------------------------
			if(range.isSingleCell())
			{
				pRow = range.getRow1();
				pCol = range.getCol1();
			}
			else if((range.containsCol(pCol)) && (range.isSingleRow()))
			{
				pRow = range.getRow1();
			}
			else if((range.containsRow(pRow)) && (range.isSingleCol()))
			{
				pCol = range.getCol1();
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			//---------------------------------------------------
			// get the value from CVRange object.
			//---------------------------------------------------
			result = CellValueToValue(book, sheetIndex, pRow, pCol);
		}
		return result;
	}
	
	/**
	 * Boxes each element into a new Double and keeps the shape. At least one row is required, and
	 * the first row's length is used for every row.
	 */
	public static Object[][] double2DToObject2D(double[][] dbs)
	{
		int row = dbs.length;
		int col = dbs[0].length;
		Object[][] objs = (Object[][])Array.newInstance(Object.class, new int[]{row, col});
		for(int i = 0; i<row; i++)
		{
			for(int j = 0; j<col; j++)
			{
				objs[i][j] = new Double(dbs[i][j]); 
			}
		}
		return objs;
	}
	
	

	// -------------------- type converters --------------------

	public static final double typeToDouble(ABook book, boolean is1904, boolean disallowTypes, Object obj) throws FunctionException
	{
		// Numbers and CVNumberCell values pass whatever disallowTypes is, and IErr throws with its
		// own code. For example ("12", false) gives 12, but ("12", true) throws
		// MISS_ARG_AS_VALUE_ERR.
		double re = 0;
		if(obj instanceof java.lang.Number)
		{
			re = ((Number)obj).doubleValue();
		}
		else if(obj instanceof CVNumberCell)
		{
			re = ((CVNumberCell)obj).getCellDoubleData();
		}
		else if(obj instanceof IErr)
		{
			throw new FunctionException(((IErr)obj).getValue());
		}
		else
		{
			try
			{
				// Only with disallowTypes false are strings parsed and Booleans mapped to 1 or 0.
				// null and any other type give MISS_ARG_AS_VALUE_ERR.
				if(!disallowTypes)
				{
					if(obj instanceof String)
					{
						re = StringToDouble(book, is1904, (String)obj);
					}
					else if(obj instanceof Boolean)
					{
						re = booleanToDouble(((Boolean)obj).booleanValue());
					}
					else
					{
						throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
					}
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			catch(FunctionException e)
			{
				throw e;
			}
		}
		return re;
	}

	/**
	 * Does not throw. Numbers and errors are returned as the same objects, CVNumberCell is
	 * unwrapped to a Double, and anything else, null included, becomes CVErr(2).
	 */
	public static final Object typeToDoubleInvalidToMissArg(Object obj)
	{
		return obj instanceof Number ? obj :
				obj instanceof CVNumberCell ? new Double(((CVNumberCell)obj).getCellDoubleData()) :
				obj instanceof IErr ? obj : 
				new CVErr((byte) 2);
	}
	
	/**
	 * Accepts only Number and CVNumberCell. An IErr keeps its code, and every other type throws
	 * MISS_ARG_AS_VALUE_ERR.
	 */
	public static final double typeToDoubleInvalidToZero(Object obj) throws FunctionException
	{
		double re = 0;
		if(obj instanceof Number)
		{
			re = ((Number)obj).doubleValue();
		}
		else if(obj instanceof CVNumberCell)
		{
			re = ((CVNumberCell)obj).getCellDoubleData();
		}
		else if(obj instanceof IErr)
		{
			throw new FunctionException(((IErr)obj).getValue());
		}
		else
		{
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
		return re;
	}
	
	/**
	 * String and ICell values pass whatever disallowTypes is. Numbers and Booleans are converted
	 * only when disallowTypes is false.
	 */
	public static final String typeToString(ABook book, boolean disallowTypes, Object obj) throws FunctionException
	{
		String result = null;
		if(obj instanceof String)
		{
			result =  (String)obj;
		}
		else if(obj instanceof ICell)
		{
			result =  ((ICell)obj).getCellTextData(book, true);
		}
		else if(obj instanceof IErr)
		{
			throw new FunctionException(((IErr)obj).getValue());
		}
		else
		{
			if(!disallowTypes)
			{
				if(obj instanceof Number)
				{
					// A value is printed as a long only if it survives the round trip. 42.0 gives
					// "42" and 1.5 gives "1.5". 1e20 saturates longValue at the long maximum,
					// fails the test, and prints as "1.0E20".
					if(((Number)obj).doubleValue() == ((Number)obj).longValue())
					{
						result =  Long.toString(((Number)obj).longValue());
					}
					else
					{
						result =  Double.toString(((Number)obj).doubleValue());
					}
				}
				else if(obj instanceof Boolean)
				{
					// Booleans use LogicalValues names here, whereas booleanToString always emits
					// the fixed "TRUE" or "FALSE".
					result =  LogicalValues.getLogicalValue(((Boolean)obj).booleanValue());
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
		}
		return result; 
	}

	/**
	 * Booleans and numbers are accepted whatever disallowTypes is, with nonzero numbers true.
	 * Strings are matched only when disallowTypes is false.
	 */
	public static final boolean typeToBoolean(boolean disallowTypes, Object obj) throws FunctionException
	{
		try
		{
			boolean ret = false;
			if(obj instanceof Boolean)
			{
				ret = ((Boolean)obj).booleanValue();
			}
			else if(obj instanceof Number)
			{
				ret = DoubleToBoolean(((Number)obj).doubleValue());
			}
			else if(obj instanceof IErr)
			{
				throw new FunctionException(((IErr)obj).getValue());
			}
			else if(!disallowTypes)
			{
				if(obj instanceof String)
				{
					ret = StringToBoolean((String)obj);
				}
				else
				{
					throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
				}
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			return ret;
		}
		catch(FunctionException e)
		{
			throw e;
		}
	}

	/**
	 * Tries three parsers in order: Double.parseDouble, which accepts forms such as "1e3" or "NaN"
	 * and trims surrounding whitespace; then the shared NumberParser; then the book's date-time
	 * parser. A null string also ends as MISS_ARG_AS_VALUE_ERR.
	 */
	public static final double StringToDouble(ABook book, boolean is1904Date, String pString) throws FunctionException
	{	
		double ret;
		try
		{
			ret = Double.parseDouble(pString);
		}
		catch(Exception e)
		{
			try
			{
				try
				{
					// getNumber must be read right after parse, because the number is held in the
					// shared parser instance, not returned by parse.
					m_numberParser.parse(pString.toCharArray());
					ret = m_numberParser.getNumber();
				}
				catch (NumberFormatException e1)
				{
					ret = book.m_dateTimeParser.parse(pString, is1904Date);
				}
			}
			catch(Exception e2)
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
		}
		return ret;
	}
	
	public static final double booleanToDouble(boolean b)
	{
		return b ? 1 : 0;
	}

	public static final boolean DoubleToBoolean(double d)
	{
		return d != 0;
	}
	
	public static final boolean StringToBoolean(String pString) throws FunctionException
	{
		try
		{
			boolean ret = false;
			// Upper-casing with Locale.US keeps the mapping independent of the default locale, for
			// example the Turkish dotted and dotless i.
			pString = pString.toUpperCase(Locale.US);
			if(pString.equalsIgnoreCase(LogicalValues.getTrue()))
			{
				ret = true;
			}
			else if(pString.equalsIgnoreCase(LogicalValues.getFalse()))
			{
				ret = false;
			}
			else
			{
				throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}
			return ret;
		}
		catch(Exception e)
		{
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
	}
	
	public static final String doubleToString(double d)
	{
		// The cast truncates toward zero, so equality holds only for integral values within long
		// range. -0.0 prints "0", and NaN casts to 0, fails the test, and prints "NaN".
		long l = (long)d;
		return d == l ? Long.toString(l) : Double.toString(d);
	}
	
	public static final String booleanToString(boolean b)
	{
		return b ? "TRUE" : "FALSE";
	}

	/**
	 * Resolves a 3D range to a value. A first sheet index of 0xFFFF gives code 3, a span over
	 * several sheets gives MISS_ARG_AS_VALUE_ERR, and otherwise the first sheet is read.
	 */
	public static final Object Ref3DToValue(ABook book, CVRange3D ref) throws FunctionException
	{
		if(ref.getFirstSheetIndex() == 0xFFFF)
		{
			throw new FunctionException((byte) 3);
		}
		else if(ref.getFirstSheetIndex() != ref.getLastSheetIndex())
		{
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
		else
		{
			return RangeToValue(book, ref.getFirstSheetIndex(), ref);
		}
	}

	/**
	 * A single cell returns its raw value, which may be null. Any larger range returns an Object
	 * array of its full extent, for example a 2x2 array for B2:C3, filled by CellValueToValue.
	 */
	public static final Object RangeToValue(ABook book, int sheetIndex, CVRange ref)
	{
		int startRow = ref.getRow1();
		int startCol = ref.getCol1();
		int endRow = ref.getRow2();
		int endCol = ref.getCol2();
		
		Object re = null;
		if(ref.isSingleCell())
		{
			re = CellValueToValue(book, sheetIndex, startRow, startCol);
		}
		else
		{
			int sheet_row = endRow - startRow + 1;
			int sheet_col = endCol - startCol + 1;
			Object[][] objs = (Object[][])Array.newInstance(Object.class, new int[]{sheet_row, sheet_col});
			re = objs;
			for(int i = 0; i<sheet_row; i++)
			{
				for(int j = 0; j<sheet_col; j++)
				{
					objs[i][j] = CellValueToValue(book, sheetIndex, startRow+i, startCol+j);
				}
			}
		}
		return re;
	}
}
