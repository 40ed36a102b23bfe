/*
 * Implements the spreadsheet LINEST function, which fits a least-squares linear model of known y
 * values against one or more x series and returns the coefficients in one row, or in five rows
 * with regression statistics when the stats flag is set. The main path is get: it turns the
 * arguments into DerefArray objects, reads the constant and stats flags, attaches one number
 * converter to both arrays, and calls linest(DerefArray, ...). That method splits the data into
 * vectors with prepareXys, solves with Statistics.formula22, and lays out the output with
 * prepareResult and appendStatistics. A second path works on Object[][] arrays through
 * linest(Object[]), appendArray, putArgument, rowOrientedResult and the older appendStatistics,
 * alongside static helpers that dereference, convert and reshape argument arrays.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRangeErr;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.DataType;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.lang.reflect.Array;

public class LINEST extends Function {

	/**
	 * One code per argument position, four entries each, matching the four arguments that get and
	 * dereference read.
	 */
	private static final int[] paramClasses = new int[] { 3, 3, 3, 3 };

	private static final int[] realParamClasses = new int[] { 2, 2, 1, 1 };

	public LINEST() {
		super();
		missArgPolicy = 1;
		setparamDefIndex((byte) 69);
		setParamTypeIndex((byte) 31);

	}

	/**
	 * 인자를 구성할 수 없는 부분을 어떻게 처리하는가에 대한 위임 메서드
	 *
	 * @param index int, 인자의 순서
	 * @return Object 인자가 없을 때 정의하는 값
	 */
	public Object getMissArg(int index) {
		// Defaults for omitted arguments: a missing y is a value error, a missing x stays omitted,
		// the constant flag defaults to TRUE and the stats flag (index 3 or above) to FALSE, the
		// same defaults get and dereference apply themselves.
		return index == 0 ? Function.MISS_ARG_AS_VALUE_ERR
				: index == 1 ? Function.MISS_ARG_AS_OMITTED
						: index == 2 ? Function.MISS_ARG_AS_TRUE
								: Function.MISS_ARG_AS_FALSE;
	}

	public int[] getParamClasses() {
		return paramClasses;
	}

	public int[] getRealParamClasses() {
		return realParamClasses;
	}

	public int getReturnClass() {
		return 2;
	}

	/**
	 * args[0] is y, args[1] the optional x, args[2] the constant flag and args[3] the stats flag.
	 * Any FunctionException raised here, including one the number converter throws while the fit
	 * reads a cell, becomes a single CVErr with that error type.
	 */
	protected final Object get(ABook book, Object args[], int sheetNo,
			int rowFirst, int rowLast, int colFirst, int colLast, byte refType,
			boolean appendUsedRegion) {

		try {
			DerefArray y = null;
			DerefArray x = null;
			boolean hasConstant = true;
			boolean showRegstat = false;

			y = Statistics.getDerefArray(book, sheetNo, args[0]);

			// Each later argument is read only when the array is long enough, so a call with fewer
			// arguments keeps the defaults set above: constant true, stats false.
			if (args.length > 1) {
				if (args[1] != null && !(args[1] instanceof MissArg)) {
					x = Statistics.getDerefArray(book, sheetNo, args[1]);
				}
				if (args.length > 2) {
					if (args[2] instanceof MissArg) {
						hasConstant = true;
					} else {
						// A flag argument is dereferenced first so that a reference or array is
						// reduced before typeToBoolean reads it.
						Object param2 = CVFormulaOperation.dereference(100, book, sheetNo,
								(byte) 64, args[2], 0, 0);
						hasConstant = ParamConverter.typeToBoolean(false, param2);
					}
					if (args.length > 3) {
						if (args[3] instanceof MissArg) {
							showRegstat = false;
						} else {

							Object param3 = CVFormulaOperation.dereference(100, book, sheetNo,
									(byte) 64, args[3], 0, 0);

							showRegstat = ParamConverter.typeToBoolean(false, param3);
						}
					}
				}
			}

			// One converter serves both y and x. An error value in any cell aborts the whole fit
			// with that cell's error code; other values go through typeToDouble, with the book's
			// 1904 date setting read on each conversion.
			NumberConverter nc = new NumberConverter() {
				public double convert(Object o) throws FunctionException {

					boolean _1904 = book.getOptions().is1904Date();
					if (o instanceof IErr) {
						throw new FunctionException(((IErr) o).getValue());
					} else {
						return ParamConverter.typeToDouble(book, _1904, false, false, o);
					}
				}
			};//end of anonymous class

			y.setNumberConverter(nc);
			// Without known x values, a serial vector sized from y by Statistics is used, so there
			// is always an x array for prepareXys.
			if (x == null) {
				x = Statistics.makeSerialVectorDerefArray(Statistics.getSerialVectorSize(y));
			}
			// The converter is attached after the possible replacement so that a built x vector
			// reads its values the same way as a given one.
			x.setNumberConverter(nc);
			return linest(y, x, hasConstant, showRegstat);
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		}

	}

	/**
	 * Rewrites the argument array in place and returns that same array, so the caller's array is
	 * changed. After it runs, y and x are dereferenced values, a missing x is null, and slots 2
	 * and 3 hold boxed Booleans, which is the form preProcessing casts to.
	 */
	public static Object[] dereference(ABook book, int sheetNo, Object[] args)
			throws FunctionException {

		// A broken range reference in y or x stops the call with a reference error before anything
		// is dereferenced.
		if (args[0] instanceof CVRangeErr) {
			throw new FunctionException(CVErr.REF);
		}
		if (args[0] instanceof CVRange) {
			args[0] = CVFormulaOperation.dereference(book, sheetNo,
					(CVRange) args[0]);
		}
		if (args.length > 1) {
			if (args[1] instanceof CVRangeErr) {
				throw new FunctionException(CVErr.REF);
			}
			// null marks an omitted x, the same marker preProcessing tests when it builds a
			// default column.
			if (args[1] instanceof MissArg) {
				args[1] = null;
			} else {
				if (args[1] instanceof CVRange) {
					args[1] = CVFormulaOperation.dereference(book, sheetNo,
							(CVRange) args[1]);
				}
			}

			// The missing-flag defaults, TRUE for the constant and FALSE for stats, match
			// getMissArg and get.
			if (args.length > 2) {
				if (args[2] instanceof MissArg) {
					args[2] = new Boolean(true);
				} else {
					Object param2 = CVFormulaOperation.dereference(100,
							book, sheetNo, (byte) 64, args[2], 0, 0);
					args[2] = ParamConverter.typeToBoolean(false, param2);
				}
				if (args.length > 3) {
					if (args[3] instanceof MissArg) {
						args[3] = new Boolean(false);
					} else {
						Object param3 = CVFormulaOperation.dereference(100,
								book, sheetNo, (byte) 64, args[3], 0, 0);
						args[3] = ParamConverter.typeToBoolean(false, param3);
					}
				}
			}
		}
		return args;
	}

	/**
	 * 입력된 2차원 배열을 2차원 배열의 객체로 변환해 주는 메서드이다.
	 *
	 * @param arrays 2차원 배열 객체, double[][] , Object[][]
	 * @return Object[] 2차원 배열 객체를 담고 있는 객체 Object[][]
	 * @throws FunctionException
	 */
	public static Object[] dbl2DToDbl2DObjects(Object[] arrays)
			throws FunctionException {

		// Keeps every position: double[][] and Object[][] entries become Double[][], and anything
		// else, such as the Boolean flags or a null x, is copied unchanged. A conversion failure
		// becomes a reference error.
		Object[] obj = new Object[arrays.length];

		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] instanceof double[][]) {
				obj[i] = convertToDouble2D((double[][]) arrays[i]);

			} else if (arrays[i] instanceof Object[][]) {
				obj[i] = convertToDouble2D((Object[][]) arrays[i]);
			} else {
				obj[i] = arrays[i];
			}
		}
		return obj;
	}

	/**
	 * 2차원 double형 배열을 Double 2차원 배열로 변환하는 메서드이다.
	 *
	 * @param doubles 2차원 double 배열
	 * @return Double[][] 변환된 Double 2차원 배열
	 * @throws FunctionException
	 */
	public static Double[][] convertToDouble2D(double[][] doubles)
			throws FunctionException {

		// Rows may differ in length; each gets its own length. Any exception, such as a null row,
		// is turned into a reference error.
		try {
			Double[][] result = new Double[doubles.length][];

			for (int i = 0; i < doubles.length; i++) {
				result[i] = new Double[doubles[i].length];
				for (int j = 0; j < doubles[i].length; j++) {
					result[i][j] = new Double(doubles[i][j]);
				}
			}
			return result;
		} catch (Exception e) {
			throw new FunctionException(CVErr.REF);
		}
	}

	/**
	 * Object 배열로 구성된 2차원 배열을 Double 2차원 배열로 변환하는 메서드이다.
	 *
	 * @param obj Object 형 2차원 배열
	 * @return Double[][] 변환된 Double 2차원 배열
	 * @throws FunctionException
	 */
	public static Double[][] convertToDouble2D(Object[][] obj)
			throws FunctionException {

		// Each cell is cast to Double, so a cell holding a string or an error object fails the
		// cast and the whole call ends in a reference error; null cells stay null.
		try {
			Double[][] result = new Double[obj.length][];

			for (int i = 0; i < obj.length; i++) {
				result[i] = new Double[obj[i].length];
				for (int j = 0; j < obj[i].length; j++) {
					result[i][j] = (Double) obj[i][j];
				}
			}
			return result;
		} catch (Exception e) {
			throw new FunctionException(CVErr.REF);
		}
	}

	/**
	 * 입력된 배열이 서로 차수 오류가 안나는지 알아보는 메서드이다.
	 * @param inputs 입력된 값 (Object[] => params)
	 * @param hasConstant 상수가 있는지 없는지에 대한 정보
	 * @throws FunctionException
	 */
	public static void checkRefError(Object[] inputs, boolean hasConstant)
			throws FunctionException {

		// With a constant, y must not be wider than x; without one, both must have the same row
		// count. For example, with a constant, y of width 3 and x of width 2 gives a reference
		// error. The check runs only when both y and x are present.
		Object other = null;
		Object[][] y = null;

		y = (Object[][]) inputs[0];

		if (inputs.length >= 2 && inputs[1] != null) {
			other = inputs[1];
		}

		if (y != null && other != null) {
			if (hasConstant) {
				if (getSecondLength(y) > getSecondLength(other)) {
					throw new FunctionException(CVErr.REF);
				}

			} else {
				if (getFirstLength(y) != getFirstLength(other)) {
					throw new FunctionException(CVErr.REF);
				}

			}
		}
	}

	/**
	 * Row count of an Object[][] or first count of a DerefArray; any other type gives 0.
	 */
	private static int getFirstLength(Object array) {

		return array instanceof Object[][] ? ((Object[][]) array).length : array instanceof DerefArray ? ((DerefArray) array).getFirstCount() : 0;
	}

	/**
	 * Reads the width from row 0, so an Object[][] needs at least one row; any type other than
	 * Object[][] or DerefArray gives 0.
	 */
	private static int getSecondLength(Object array) {

		return array instanceof Object[][] ? ((Object[][]) array)[0].length : array instanceof DerefArray ? ((DerefArray) array).getSecondCount() : 0;
	}

	/**
	 * 인자로 들어온 값 중에 CVErr가 있는지 체크하여 있을 경우 적절한 값을 Throw하는 메서드이다.
	 * @param inputs 입력값 (Object[] => Params)
	 * @throws FunctionException
	 */
	public static void checkAnotherError(Object[] inputs)
			throws FunctionException {

		// Scans y first, then x, row by row, and throws the error of the first CVErr cell found,
		// so when both hold errors the one in y wins.
		Object[][] _y = null;
		Object[][] _other = null;
		_y = (Object[][]) inputs[0];
		if (inputs.length >= 2 && inputs[1] != null) {
			_other = (Object[][]) inputs[1];
		}
		for (int i = 0; i < _y.length; i++) {
			for (int j = 0; j < _y[i].length; j++) {
				if (_y[i][j] instanceof CVErr) {
					throw new FunctionException(((CVErr) _y[i][j]).getValue());
				}
			}
		}
		if (_other != null) {
			for (int i = 0; i < _other.length; i++) {
				for (int j = 0; j < _other[i].length; j++) {
					if (_other[i][j] instanceof CVErr) {
						throw new FunctionException(
								((CVErr) _other[i][j]).getValue());
					}
				}
			}
		}
	}

	/**
	 * LINEST함수에 들어올 수 있는 다양한 형태의 인자들을 사용자에게 적합한
	 * 결과를 돌려받기 위해 알맞은 형태로 바꾸어 주는 전처리 함수 입력된 인자는 변하지 않는 값들로 구성되어 있으므로 호출 전에 적용한다.
	 * 함수 내부의 로직은 1차원 열 vector형대로 바꾸고 x데이터는 y데이터의 구조와 부합하도록 맞춰놓는다.
	 *
	 * @param inputs 입력값을 담고 있는 Object[]
	 * @return Object[] 전처리된 데이터가 담겨 있다.
	 * @throws FunctionException
	 */
	public static Object[] preProcessing(Object[] inputs)
			throws FunctionException {

		// Expects inputs[0] and inputs[1] already as Double[][] (see dbl2DToDbl2DObjects) and the
		// flags as Boolean or null.
		Double[][] _y = null;
		Double[][] _other = null;
		Boolean _bool0 = null;
		Boolean _bool1 = null;

		_y = (Double[][]) inputs[0];
		if (inputs.length >= 2 && inputs[1] != null) {
			_other = (Double[][]) inputs[1];
		}
		if (inputs.length >= 3 && inputs[2] != null) {
			_bool0 = (Boolean) inputs[2];
		}
		if (inputs.length >= 4 && inputs[3] != null) {
			_bool1 = (Boolean) inputs[3];
		}

		// y that is not a single column is flattened row by row into one column, so a 2×3 y
		// becomes 6×1.
		if (_y[0].length != 1) {
			_y = convertToColumnVector(_y);
		}
		// x whose row count differs from y's after flattening is transposed, so y of 3×1 with x of
		// 2×3 gives x of 3×2. No further size check is made here.
		if (_other != null && _y.length != _other.length) {
			_other = transpose(_other);
		}
		// An omitted x becomes the column 1, 2, …, n, where n is y's row count; missing flags
		// become TRUE for the constant and FALSE for stats.
		return new Object[] {
			_y,
			_other == null ? createColumnVector(_y.length) : _other,
			_bool0 == null ? new Boolean(true) : _bool0,
			_bool1 == null ? new Boolean(false) : _bool1
		};

	}

	/**
	 * 입력배열(matrix)의 전치행렬을 반환한다.
	 *
	 * @param matrix 행렬
	 * @return 전치행렬을 반환한다.
	 * @throws FunctionException 작업 발생 오류
	 */
	public static Double[][] transpose(Double[][] matrix)
			throws FunctionException {
		// A null matrix or a null first row gives a value error.
		if (matrix == null || matrix[0] == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		// The size comes from row 0, so the matrix must be rectangular: a row longer than row 0
		// would index past the new array.
		int[] ds = {matrix[0].length, matrix.length};
		Double[][] transposed = (Double[][]) Array.newInstance(Double.class, ds);
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				transposed[j][i] = matrix[i][j];
			}
		}
		return transposed;
	}

	/**
	 * 입력행렬의 1열로 구성된 열행렬(vector)로 변환한다.
	 *
	 * @param matrix1 행렬
	 * @return 1열로 구성된 열행렬(vector)
	 */
	public static Double[][] convertToColumnVector(Double[][] matrix1) {
		// Cells are copied row by row into one column, so {{1,2},{3,4}} becomes the column 1, 2,
		// 3, 4. The width of row 0 is used for every row.
		int[] ds = {matrix1.length * matrix1[0].length, 1};
		Double[][] vector1 = (Double[][]) Array.newInstance(Double.class, ds);
		int p = 0;
		for (int i = 0; i < matrix1.length; i++) {
			for (int j = 0; j < matrix1[0].length; j++) {
				vector1[p++][0] = matrix1[i][j];
			}
		}
		return vector1;
	}

	/**
	 * 기본 1차원배열을 만든다
	 *
	 * @param length 1차원벡터 길이
	 * @return 1열로 구성된 1차원배열
	 */
	public static Double[][] createColumnVector(int length) {
		// Fills the values 1.0 to length, so length 3 gives the column 1, 2, 3; length 0 gives an
		// empty array.
		int[] ds = {length, 1};
		Double[][] vector1 = (Double[][]) Array.newInstance(Double.class, ds);
		for (int i = 1; i <= length; i++) {
			vector1[i - 1][0] = new Double(i);
		}
		return vector1;
	}

	/**
	 * LINEST() 함수의 초기버전 구현 메서드이다.
	 *
	 * @param args 값 집합
	 * @return Object 결과를 반환한다.
	 * @throws FunctionException
	 */
	public static Object linest(Object[] args) throws FunctionException {

		// Error codes thrown inside are passed on; any other exception ends in error code 3.
		int[] ds = {1, 1};
		Object[][] result = (Object[][]) Array.newInstance(Object.class, ds);
		try {
			// isKindOfMetrix returns a shape code for y. For code 0 the variable count is the row
			// count, for code 1 the width of row 0, and for any other code the cell count, so a
			// 2×3 y gives 6. Only that last case sets check to 2, which rowOrientedResult and
			// appendStatistics use as the result width.
			int dataType = Statistics.isKindOfMetrix((Object[][]) args[0]);
			int varNumColumn = 0;
			int check = 0;

			if (dataType == 0) {
				varNumColumn = ((Object[][]) args[0]).length;
				check = 0;
			} else if (dataType == 1) {
				varNumColumn = ((Object[][]) args[0])[0].length;
				check = 0;
			} else {
				int length = ((Object[][]) args[0]).length;
				varNumColumn = length * ((Object[][]) args[0])[0].length;
				check = 2;
			}

			// appendArray fills the four slots y, x, constant flag and stats flag;
			// Statistics.formula reads the constant flag from slot 2.
			Object[] arrays = appendArray(args, varNumColumn, dataType);
			double[] tmpResult = Statistics.formula(arrays, dataType,
					((Boolean) arrays[2]).booleanValue());

			// A null solver result maps to a reference error and an empty one to a null error; the
			// DerefArray overload does the same.
			if (tmpResult == null) {
				throw new FunctionException(CVErr.REF);
			} else if (tmpResult.length == 0) {
				throw new FunctionException(CVErr.NULL);
			}

			// rowOrientedResult reads the flags from slots 2 and 3 of the array appendArray built.
			result = rowOrientedResult(arrays, tmpResult, check, dataType);
		} catch (FunctionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new FunctionException(CVErr.REF);
		}
		return result;
	}

	/**
	 * Error codes thrown after prepareXys are passed on; any other exception is printed and ends
	 * in error code 3.
	 * Shape errors from prepareXys itself propagate to get.
	 */
	public static Object[][] linest(DerefArray y, DerefArray x, boolean hasConstant, boolean hasStats) throws FunctionException {
		DerefVector[] xys = prepareXys(y, x);

		int[] dim = {1, 1};
		Object[][] result = (Object[][]) Array.newInstance(Object.class, dim);
		try {
			// xys holds the x vectors followed by y, the order prepareXys guarantees. formula22
			// returns one value per x vector, in vector order, with the constant last.
			double[] tmpResult = Statistics.formula22(xys, hasConstant);

			if (tmpResult == null) {
				throw new FunctionException(CVErr.REF);
			} else if (tmpResult.length == 0) {
				throw new FunctionException(CVErr.NULL);
			}

			result = prepareResult(xys, tmpResult, hasConstant, hasStats);
		} catch (FunctionException e) {
			throw e;
		} catch (java.lang.Exception e) {

			e.printStackTrace();
			throw new FunctionException(CVErr.REF);
		}
		return result;
	}

	/**
	 * Splits x into one DerefVector per variable and appends y as the last element, which
	 * prepareResult and appendStatistics rely on. The shape of y decides how x is split; any
	 * mismatch is a reference error.
	 */
	public static DerefVector[] prepareXys(DerefArray y, DerefArray x) throws FunctionException {
		DerefVector[] xys;
		// A single-cell y: x must have one of its two counts equal to 1 and is split along the
		// other dimension. Any other x shape is a reference error.
		if (y.getFirstCount() == 1 && y.getSecondCount() == 1) {
			if (x.getFirstCount() == 1) {
				xys = new DerefVector[x.getSecondCount() + 1];
				for (int i = x.getSecondCount() - 1; i >= 0; i--) {
					xys[i] = x.getVector(i, false);
				}
			} else if (x.getSecondCount() == 1) {
				xys = new DerefVector[x.getFirstCount() + 1];
				for (int i = x.getFirstCount() - 1; i >= 0; i--) {
					xys[i] = x.getVector(i, true);
				}
			} else {
				throw new FunctionException(CVErr.REF);
			}
			xys[xys.length - 1] = y.getVector(true);
		} else if (y.getFirstCount() == 1) {
			if (y.getSecondCount() > 1 && y.getSecondCount() != x.getSecondCount()) {
				throw new FunctionException(CVErr.REF);
			}
			xys = new DerefVector[x.getFirstCount() + 1];
			for (int i = 0; i < x.getFirstCount(); i++) {
				xys[i] = x.getVector(i, true);
			}
			xys[xys.length - 1] = y.getVector(true);

		} else if (y.getSecondCount() == 1) {
			if (y.getFirstCount() > 1 && y.getFirstCount() != x.getFirstCount()) {
				throw new FunctionException(CVErr.REF);
			}
			xys = new DerefVector[x.getSecondCount() + 1];
			for (int i = 0; i < x.getSecondCount(); i++) {
				xys[i] = x.getVector(i, false);
			}
			xys[xys.length - 1] = y.getVector(false);
		} else if (y.getFirstCount() == x.getFirstCount() && y.getSecondCount() == x.getSecondCount()) {// y와 x의 차수가 같은경우
			xys = new DerefVector[] { x.getVector(true), y.getVector(true) };
		} else {
			throw new FunctionException(CVErr.REF);
		}
		return xys;
	}

	//입력값을 배열로 만들어 주는 메서드 
	private static Object[] appendArray(Object[] params,
			int varNumColumn, int dataType) {

		// Slot 0 holds y, reshaped by squareMetrixToRowMetrix for shape code 2; slot 1 holds x;
		// slots 2 and 3 hold the constant and stats flags.
		Object[] arrays = new Object[4];

		if (dataType == 2) {
			arrays[0] = Statistics.squareMetrixToRowMetrix(
					((Object[][]) params[0]), varNumColumn);
		} else {
			arrays[0] = params[0];
		}
		// With one parameter, x comes from Statistics.normalArray and the flags default to TRUE
		// and FALSE. With more than four parameters, only slot 0 is filled.
		switch (params.length) {
			case 1 :
				arrays[1] = Statistics.normalArray(varNumColumn, dataType);
				arrays[2] = new Boolean(true);
				arrays[3] = new Boolean(false);
				break;
			case 2 :
				arrays[1] = putArgument(params, dataType);
				arrays[2] = new Boolean(true);
				arrays[3] = new Boolean(false);
				break;
			case 3 :
				arrays[1] = putArgument(params, dataType);
				// For codes other than 2, a constant flag that fails typeCheckBoolean clears the y
				// slot. For code 2 the raw parameter is copied without the check.
				if (dataType != 2) {
					if (Statistics.typeCheckBoolean(params[2])) {
						arrays[2] = Statistics.getBoolean(params[2]);
					} else {
						arrays[0] = null;
					}
				} else {
					arrays[2] = params[2];
				}
				arrays[3] = new Boolean(false);
				break;
			case 4 :
				arrays[1] = putArgument(params, dataType);

				// With four parameters, both flags must pass typeCheckBoolean, or the y slot is
				// cleared.
				if (Statistics.typeCheckBoolean(params[2])
						&& Statistics.typeCheckBoolean(params[3])) {
					arrays[2] = Statistics.getBoolean(params[2]);
					arrays[3] = Statistics.getBoolean(params[3]);
				} else {
					arrays[0] = null;
				}
				break;
			default :
				break;
		}//end of switch
		return arrays;
	}//end of appendArray method

	/**
	 * Returns the array used as x, or null when x cannot be matched to y.
	 */
	private static Object[][] putArgument(Object[] params, int dataType) {
		Object[][] result = null;

		// A single number given as x makes y itself serve as the x array.
		if (params[1] instanceof Double) {
			result = (Object[][]) params[0];
		} else if (Statistics.isKindOfMetrix((Object[][]) params[0]) == 2
				&& Statistics.isKindOfMetrix((Object[][]) params[1]) == 2) {
			// When both are shape code 2 and have the same row count and width, x is reshaped the
			// same way as y, with the same cell count. Any other size gives null.
			if (((Object[][]) params[0]).length == ((Object[][]) params[1]).length&& ((Object[][]) params[0])[0].length == ((Object[][]) params[1])[0].length) {
				int length = ((Object[][]) params[0]).length;
				int varNumColumn = length * ((Object[][]) params[0])[0].length;
				result = Statistics.squareMetrixToRowMetrix((Object[][]) params[1], varNumColumn);
			} else {
				result = null;
			}
		} else {
			// In the remaining cases, Statistics.checkDimensionXY decides whether x is kept as
			// given or replaced by null.
			if (Statistics.checkDimensionXY((Object[][]) params[1], (Object[][]) params[0], dataType)) {
				result = (Object[][]) params[1];
			} else {
				result = null;
			}
		}
		return result;
	}

	//입력값을 배열로 만들어주는 메서드 - 끝

	//LINEST의 결과값을 다루는 메서드
	private static Object[][] prepareResult(IDerefVector[] xys, double[] tmpResult, boolean hasConstant, boolean hasStats)
			throws FunctionException, SkipException {
		// varNum counts the x vectors plus y, which is the output width: k coefficients plus the
		// constant.
		Object[][] results;
		final int varNum = xys.length;
		if (!hasStats) {
			final int[] resultRowDim = {1, varNum};
			double[][] tmpResultRow = (double[][]) Array.newInstance(double.class, resultRowDim);
			final int[] resultRowResultDim = {1, varNum};
			results = (Object[][]) Array.newInstance(Object.class, resultRowResultDim);
			tmpResultRow[0][0] = tmpResult[0]; //b값을 맨 앞으로 옮긴다. 엑셀로 정렬
			// With k x vectors, tmpResult holds coefficients in vector order, then the constant;
			// the loop writes them in reverse. For k = 2 and tmpResult {m1, m2, b}, the row
			// becomes {m2, m1, b}.
			for (int i = 0; i < varNum - 1; i++) { //계산해서 나온 결과값은 맨 앞에 b값이 오고 엑셀에서는 뒤에 b값이 오므로 뒤에 것부터 앞으로 따라온다.
				tmpResultRow[0][i] = tmpResult[varNum - 2 - i];
			}
			// Without a constant, the last column is forced to 0. With a constant, the last solver value
			// goes in the last column.
			if (!hasConstant) {
				tmpResultRow[0][tmpResultRow[0].length - 1] = 0.0D;
			} else {	//만약 b값이 있다면 예외처리를 해주어야한다.
				tmpResultRow[0][tmpResultRow[0].length - 1] = tmpResult[tmpResult.length - 1];
			}
			// The single row is boxed into Double cells for the caller.
			for (int i = 0; i < tmpResultRow.length; i++) {
				for (int j = 0; j < tmpResultRow[0].length; j++) {
					results[i][j] = new Double(tmpResultRow[i][j]);
				}
			}
		} else {
			// Five rows of width varNum: row 0 holds the coefficients in the same reversed order,
			// and appendStatistics fills rows 1 to 4.
			final int others = 3;
			final int[] resultDim = {others + 2, varNum};
			double[][] resultRowWithMultiStat = (double[][]) Array.newInstance(double.class, resultDim);
			resultRowWithMultiStat[0][0] = tmpResult[0]; //b값이 맨 앞으로 감
			for (int i = 0; i < varNum - 1; i++) {
				resultRowWithMultiStat[0][i] = tmpResult[varNum - 2 - i];//맨 뒤에 있는 값부터 b값 미만까지 　맨 앞부터 채워진다.
			}
			if (!hasConstant) { //결과를 정렬하는 부분
				resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 1] = 0.0D;
			} else {
				resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 1] = tmpResult[tmpResult.length - 1];
			}
			results = appendStatistics(resultRowWithMultiStat, xys, hasConstant);
		}
		return results;
	}

	/**
	 * inputs[3] is the stats flag and inputs[2] the constant flag, both Booleans set by
	 * appendArray.
	 */
	private static Object[][] rowOrientedResult(Object[] inputs, double[] tmpResult, int check, int dataType) {
		Object[][] results;
		// Without stats, the width is x's width plus one for the constant, except for shape code
		// 2, where check arrives as 2.
		if (!((Boolean) inputs[3]).booleanValue()) {
			if (dataType != 2) {
				check = ((Object[][]) inputs[1])[0].length + 1;// 1이 있는 1열이 추가된 값
			}
			final int[] resultRowDim = {1, check};
			double[][] tmpResultRow = (double[][]) Array.newInstance(double.class, resultRowDim);
			final int[] resultRowResultDim = {1, check};
			results = (Object[][]) Array.newInstance(Object.class, resultRowResultDim); //tmpResult와 같은 구조의 results 생성
			tmpResultRow[0][0] = tmpResult[0]; //b값을 맨 앞으로 옮긴다. 엑셀로 정렬
			// Reverses the coefficients as prepareResult does: with check 3 and tmpResult {m1, m2,
			// b}, the row becomes {m2, m1, b}.
			for (int i = 0; i < tmpResult.length - 1; i++) { //b값이 맨 뒤에 있는 결과 값을 앞으로 옮기고 변수 뒤에 있는 k의 마지막값부터 앞으로 채워진다.
				tmpResultRow[0][i] = tmpResult[check - 2 - i];
			}
			if (!((Boolean) inputs[2]).booleanValue()) { //b값이 없으면 0값으로
				tmpResultRow[0][tmpResultRow[0].length - 1] = 0.0D;
			} else {	//b값이 있으면 tmpResult의 제일 뒤에 있는 값
				tmpResultRow[0][tmpResultRow[0].length - 1] = tmpResult[tmpResult.length - 1];
			}
			for (int i = 0; i < tmpResultRow.length; i++) {
				for (int j = 0; j < tmpResultRow[0].length; j++) {
					results[i][j] = new Double(tmpResultRow[i][j]);
				}
			}
		} else {
			// With stats, the width comes from check for shape code 2 and otherwise from x's width
			// plus one; the block is five rows high.
			int varNumColumn = 0;
			if (dataType == 2) {
				varNumColumn = check;
			} else {
				varNumColumn = ((Object[][]) inputs[1])[0].length + 1;
			}
			final int auxiliary = 3;
			final int[] resultDim = {auxiliary + 2, varNumColumn};
			double[][] resultRowWithMultiStat = (double[][]) Array.newInstance(double.class, resultDim);

			resultRowWithMultiStat[0][0] = tmpResult[0];
			for (int i = 0; i < tmpResult.length - 1; i++) {
				resultRowWithMultiStat[0][i] = tmpResult[varNumColumn - 2 - i];
			}
			if (!((Boolean) inputs[2]).booleanValue()) {
				resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 1] = 0.0D;
			} else {
				resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 1] = tmpResult[tmpResult.length - 1];
			}
			results = appendStatistics(resultRowWithMultiStat, inputs, check, dataType);
		}
		return results;
	}

	/**
	 * Computes fitted y values, sums of squares, degrees of freedom and standard errors from the
	 * Object[][] inputs, and writes them below the coefficient row.
	 */
	private static Object[][] appendStatistics(double[][] resultRowWithMultiStat, Object[] inputs, int check, int dataType) {
		double[][] pointsX = Statistics.metrixDataCheck(((Object[][]) inputs[1]));
		final int[] dim = {resultRowWithMultiStat.length, resultRowWithMultiStat[0].length};
		Object[][] results = (Object[][]) Array.newInstance(Object.class, dim);

		double[][] pointsY = Statistics.metrixDataCheck((Object[][]) inputs[0]);
		double[] Y;

		// For shape code 0, y is read from column 0 through availDataCheck; otherwise the first
		// row of the converted y is used.
		if (dataType == 0) {
			Object[] yColumn = Statistics.columnMetrixToArray((Object[][]) inputs[0], 0, ((Object[][]) inputs[0]).length);
			Y = DataType.availDataCheck(yColumn);
		} else {
			Y = pointsY[0];
		}

		double number = Y.length;
		//  목적 추정 y        
		double[] estY = new double[Y.length];
		// The coefficient for x column j sits at position width−2−j, because row 0 is reversed,
		// and the constant sits in the last column. The fitted value is their weighted sum plus
		// that constant.
		for (int i = 0; i < Y.length; i++) {
			double temp = 0;
			for (int j = 0; j < resultRowWithMultiStat[0].length - 1; j++) {
				temp += pointsX[i][j] * resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 2 - j];
			}
			estY[i] = temp + resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 1];
		}
		//잔차 제곱합 SSres        
		double sumX = 0;
		for (int i = 0; i < Y.length; i++) {
			sumX += java.lang.Math.pow((Y[i] - estY[i]), 2);
		}
		double sumY = 0;
		for (int i = 0; i < Y.length; i++) {
			sumY = Statistics.sum(Y) / Y.length;
		}
		double sumXY = 0;
		for (int i = 0; i < Y.length; i++) {
			sumXY += java.lang.Math.pow((Y[i] - sumY), 2);
		}
		// sumX is the residual sum of squares, sumXY the total sum of squares around the mean of
		// y, and sumDif their difference, the regression sum of squares.
		double sumDif = sumXY - sumX;

		//자유도         
		double freedomNumber = 0;
		// With a constant, the degrees of freedom are n minus the width (n minus check for code
		// 2); without one, n minus the width plus 1. For example, n = 10 with two x columns and a
		// constant gives 10 − 3 = 7.
		if (((Boolean) inputs[2]).booleanValue()) {
			if (dataType == 2) {
				freedomNumber = number - check;
			} else {
				freedomNumber = number - resultRowWithMultiStat[0].length;
			}
		} else {
			freedomNumber = number - resultRowWithMultiStat[0].length + 1;
		}

		//추정하는 y값의 표준오차        
		double standardErrorForY = java.lang.Math.sqrt(sumX / freedomNumber);
		//F값        
		double fValue = sumDif / (sumX / freedomNumber);
		//결정계수        
		double determinationCoefficients = sumDif / sumXY;
		//회귀계수의 표준오차        
		double[][] multiplicationUpThree = Statistics.metrixDataCheck(makeX(((Object[][]) inputs[1])));
		// X gets a leading column of ones from makeX; each coefficient's standard error is the
		// square root of a diagonal entry of the inverse of XᵀX times the residual variance.
		double[][] revertingTranspositionX = Statistics.inverse(Statistics.matrixProduct(Statistics.transfer(multiplicationUpThree, 2), multiplicationUpThree));

		// Diagonal entry 0 belongs to the ones column, the constant, so writing in reverse puts it
		// in the last column, in line with row 0.
		for (int i = 0; i < resultRowWithMultiStat[0].length; i++) {
			results[1][results[0].length - 1 - i] = new Double(CVBaseUtility.convertTrivialValue(java.lang.Math.sqrt(revertingTranspositionX[i][i] * (sumX / freedomNumber))));
		}

		for (int i = 0; i < resultRowWithMultiStat[0].length; i++) {
			results[0][i] = new Double(resultRowWithMultiStat[0][i]);
		}
		// Fixed layout of the statistics: row 2 holds R² and the standard error of y, row 3 holds
		// F and the degrees of freedom, row 4 holds the regression and residual sums of squares.
		results[4][1] = new Double(sumX);
		results[4][0] = new Double(sumDif);
		results[3][1] = new Double(freedomNumber);
		results[3][0] = new Double(fValue);
		results[2][1] = new Double(standardErrorForY);
		results[2][0] = new Double(determinationCoefficients);

		// Cells never filled, such as columns past 1 in rows 2 to 4, become NaN. A cell also
		// becomes NaN where resultRowWithMultiStat holds an infinite or NaN value at the same
		// position.
		for (int i = 0; i < results.length; i++) {
			for (int j = 0; j < results[0].length; j++) {
				if (results[i][j] == null) {
					results[i][j] = new Double(Double.NaN);
				} else if (new Double(resultRowWithMultiStat[i][j]).isInfinite()) {
					results[i][j] = new Double(Double.NaN);
				} else if (new Double(resultRowWithMultiStat[i][j]).isNaN()) {
					results[i][j] = new Double(Double.NaN);
				}
			}
		}
		return results;
	}

	/**
	 * Same statistics as the Object[][] overload, read from the vectors, whose last element is y;
	 * the constant flag alone sets the degrees of freedom.
	 */
	private static Object[][] appendStatistics(double[][] resultRowWithMultiStat, IDerefVector[] xys, boolean hasConstant) throws FunctionException, SkipException {
		final int[] dim = {resultRowWithMultiStat.length, resultRowWithMultiStat[0].length};
		Object[][] results = (Object[][]) Array.newInstance(Object.class, dim);

		// y is always the last vector, as prepareXys builds it; the vectors before it are the x
		// variables in coefficient order.
		IDerefVector Y = xys[xys.length - 1];

		int number = Y.getCount();
		//  목적 추정 y        
		double[] estY = new double[number];
		for (int i = 0; i < number; i++) {
			double temp = 0;
			for (int j = 0; j < resultRowWithMultiStat[0].length - 1; j++) {
				temp += xys[j].getDouble(i) * resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 2 - j];
			}
			estY[i] = temp + resultRowWithMultiStat[0][resultRowWithMultiStat[0].length - 1];
		}
		// sumY is the mean of y, used by the loop below for the total sum of squares.
		double sumY = Statistics.sum(Y) / number;

		IDerefVector.Iterator it = Y.iterator();
		int idx = 0;

		//잔차 제곱합 SSres        
		double sumX = 0;
		double sumXY = 0;
		double y;
		// One pass collects both sums, matching each value to estY by position, so the iterator
		// must yield the values in the same order as getDouble(0) to getDouble(count−1).
		while (it.hasNext()) {
			y = it.getDouble();
			sumX += java.lang.Math.pow((y - estY[idx]), 2);
			sumXY += java.lang.Math.pow((y - sumY), 2);
			idx++;
		}
		double sumDif = sumXY - sumX;

        //자유도         
		double freedomNumber = 0;
		// For example, 10 values with two x vectors and a constant give a width of 3 and 10 − 3 =
		// 7 degrees of freedom; without the constant, 8.
		if (hasConstant) {
			freedomNumber = number - resultRowWithMultiStat[0].length;
		} else {
			freedomNumber = number - resultRowWithMultiStat[0].length + 1;
		}
		//추정하는 y값의 표준오차        
		double standardErrorForY = java.lang.Math.sqrt(sumX / freedomNumber);
		//F값        
		double fValue = sumDif / (sumX / freedomNumber);
		//결정계수        
		double determinationCoefficients = sumDif / sumXY;
		//회귀계수의 표준오차        
		double[][] multiplicationUpThree = makeX(xys);
		// makeX puts a column of ones in place of y, so X has as many columns as there are
		// vectors, and the inverse of the product Statistics.matrixTransferProduct forms from X
		// gives the diagonal for the coefficient standard errors.
		double[][] revertingTranspositionX = Statistics.inverse(Statistics.matrixTransferProduct(multiplicationUpThree));

		// Entry 0, for the ones column, lands in the last column, under the constant.
		for (int i = 0; i < resultRowWithMultiStat[0].length; i++) {
			results[1][results[0].length - 1 - i] = new Double(CVBaseUtility.convertTrivialValue(java.lang.Math.sqrt(revertingTranspositionX[i][i] * (sumX / freedomNumber))));
		}
		for (int i = 0; i < resultRowWithMultiStat[0].length; i++) {
			results[0][i] = new Double(resultRowWithMultiStat[0][i]);
		}
		results[4][1] = new Double(sumX);
		results[4][0] = new Double(sumDif);
		results[3][1] = new Double(freedomNumber);
		results[3][0] = new Double(fValue);
		results[2][1] = new Double(standardErrorForY);
		results[2][0] = new Double(determinationCoefficients);
		// Unfilled cells, and cells where resultRowWithMultiStat holds an infinite or NaN value,
		// become NaN.
		for (int i = 0; i < results.length; i++) {
			for (int j = 0; j < results[0].length; j++) {
				if (results[i][j] == null) {
					results[i][j] = new Double(Double.NaN);
				} else if (new Double(resultRowWithMultiStat[i][j]).isInfinite()) {
					results[i][j] = new Double(Double.NaN);
				} else if (new Double(resultRowWithMultiStat[i][j]).isNaN()) {
					results[i][j] = new Double(Double.NaN);
				}
			}
		}
		return results;
	}

	/**
	 * Prepends a Double 1 to each row and shifts the x values right, so the row {4, 5} becomes {1,
	 * 4, 5}. The row count and width come from params and its row 0.
	 */
	private static Object[][] makeX(Object[][] params) {
		int[] ds = {params.length, params[0].length + 1};
		Object[][] result = (Object[][]) Array.newInstance(Object.class, ds);
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[1].length; j++) {
				if (j == 0) {
					result[i][j] = new Double(1);
				} else {
					result[i][j] = params[i][j - 1];
				}
			}
		}
		return result;
	}

	/**
	 * Builds a count × xs.length matrix: column 0 is all ones, and column j holds vector j−1. The
	 * last vector, y, is therefore left out, and every vector must have at least the count of
	 * xs[0].
	 */
	private static double[][] makeX(IDerefVector[] xs) throws FunctionException, SkipException {
		int[] ds = {xs[0].getCount(), xs.length};
		double[][] result = (double[][]) Array.newInstance(double.class, ds);
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[0].length; j++) {
				if (j == 0) {
					result[i][j] = new Double(1);
				} else {
					result[i][j] = new Double(xs[j - 1].getDouble(i));
				}
			}
		}
		return result;
	}
}
