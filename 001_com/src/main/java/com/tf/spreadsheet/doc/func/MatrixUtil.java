/*
 * Static matrix helpers for spreadsheet functions. Determinants come from reducing a copy to upper
 * triangular form and multiplying its diagonal. Inverses use Gauss-Jordan elimination with full
 * pivoting on a copy. Augmented linear systems are solved by elimination and back substitution,
 * working directly on the caller's array. Row, column and square matrices can be transposed, and
 * fractional digits can be cut or rounded. The DerefArray overloads read each cell through
 * getDouble into a fresh array first. Failures surface as FunctionException with code 2 (shape or
 * input) or 5 (singular or non-finite).
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.DerefArray;

/**
 * book에서 사용하는 static Matrix Method들의 집합
 */
public class MatrixUtil {

	/**
	 * Direction codes for transfer: 0 turns the first row into a column, 1 turns the first column
	 * into a row, 2 transposes, and 3 or any other value yields null.
	 */
	public static final int COLUMN_ONLY_METRIX = 0;
	public static final int ROW_ONLY_METRIX = 1;
	public static final int SQUARE_METRIX = 2;
	public static final int JUST_METRIX = 3;

	/**
	 * Tolerance for isCloseToZero; pivots and diagonals with magnitude below this count as zero.
	 */
	public static final double ERROR_LIMIT = 1.0E-9;

	/**
	 * get determinant number
	 * 
	 * @param srcMatrix
	 * @return
	 */
	public static double getDeterminent(double[][] srcMatrix) throws FunctionException {
		// Only the first row's length is compared, so every row is assumed to be as long as the
		// first.
		if (srcMatrix.length != srcMatrix[0].length) {
			throw new FunctionException((byte) 2);
		}
		double determinent = 0;
		try {
			// Elimination rewrites rows in place, so it runs on a copy. Adding one row to another
			// and subtracting multiples of rows both leave the determinant unchanged, so the
			// diagonal product equals it. For example, [[0,1],[1,0]] becomes [[1,1],[1,0]], then
			// [[1,1],[0,-1]], giving -1.
			double[][] mySourceMatrix = copyMatrix(srcMatrix);
			determinent = multiplyDiagonalElements(makeUpperTriangleMatrix(mySourceMatrix));
		} catch (FunctionException fe) {
			throw fe;
		}

		return determinent;
	}
	
	/**
	 * get determinant number
	 * 
	 * @param srcMatrix
	 * @return
	 */
	public static double getDeterminent(DerefArray srcMatrix) throws FunctionException {
		// Squareness is checked from the DerefArray's two dimension counts rather than from array
		// lengths.
		if (srcMatrix.getFirstCount() != srcMatrix.getSecondCount()) {
			throw new FunctionException((byte) 2);
		}
		double determinent = 0;
		try {
			double[][] mySourceMatrix = copyMatrix(srcMatrix);
			determinent = multiplyDiagonalElements(makeUpperTriangleMatrix(mySourceMatrix));
		} catch (FunctionException fe) {
			throw fe;
		}

		return determinent;
	}

	/**
	 * Every row is copied with the first row's width.
	 */
	private static double[][] copyMatrix(double[][] source) {
		int row = source.length;
		int column = source[0].length;
		double[][] result = new double[row][column];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < column; j++) {
				result[i][j] = source[i][j];
			}
		}
		return result;
	}
	
	/**
	 * getDouble may itself throw FunctionException for a cell, which propagates unchanged.
	 */
	private static double[][] copyMatrix(DerefArray source) throws FunctionException {
		int row = source.getFirstCount();
		int column = source.getSecondCount();
		double[][] result = new double[row][column];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < column; j++) {
				result[i][j] = source.getDouble(i, j);
			}
		}
		return result;
	}

	/**
	 * The interval is open, so exactly plus or minus ERROR_LIMIT is not treated as zero.
	 */
	public static boolean isCloseToZero(double value) {
		if (-ERROR_LIMIT < value && value < ERROR_LIMIT)
			return true;
		return false;
	}

	/**
	 * Works in place on source. For each near-zero diagonal entry, it adds the first row,
	 * searching from the top, whose entry in that column is nonzero. Such additions keep the
	 * linear system's solutions. It returns null when the entry is still near zero afterwards, and
	 * turns any runtime failure, such as a short row, into code 2.
	 */
	private static double[][] makeNoneZeroDiagonalMatrix(double[][] source) throws FunctionException {
		int size = source.length;
		int colSize = source[0].length;
		try {
			for (int i = 0; i < size; i++) {
				if (isCloseToZero(source[i][i])) {
					for (int j = 0; j < size; j++) {
						if (isCloseToZero(source[j][i]) != true) {
							for (int m = 0; m < colSize; m++)
								source[i][m] += source[j][m];
							break;
						}
					}
				}
				if (isCloseToZero(source[i][i]))
					return null;
			}
		} catch (Exception e) {
			throw new FunctionException((byte) 2);
		}
		return source;
	}

	/**
	 * Row operations cover every column, so any augmented columns beyond size are carried
	 * along.
	 */
	private static double[][] makeUpperTriangleMatrix(double[][] source) {
		// If no lower row can make the pivot nonzero, the matrix is returned only partly reduced.
		// Callers detect this through the near-zero diagonal entry.
		int size = source.length;
		for (int i = 0; i < size; i++) {
			if (isCloseToZero(source[i][i])) {
				// Adds the first lower row that is nonzero in this column.
				for (int j = i + 1; j < size; j++) {
					if (isCloseToZero(source[j][i]) != true) {
						for (int m = 0; m < source[i].length; m++)
							source[i][m] += source[j][m];
						break;
					}
				}
				if (isCloseToZero(source[i][i]))
					return source;
			}
			double standard = source[i][i];
			double temp = 0;
			// Subtracting source[j][i]/standard times row i clears column i below the diagonal.
			// For example, rows [2,4] and [1,3] give [1,3] minus half of [2,4], which is [0,1].
			for (int j = i + 1; j < size; j++) {
				// Rows that are already exactly zero in this column need no update.
				if (source[j][i] != 0) {
					temp = source[j][i];
					for (int m = 0; m < source[j].length; m++)
						source[j][m] -= source[i][m] / standard * temp;
				}
			}
		}
		return source;
	}

	private static double multiplyDiagonalElements(double[][] source) throws FunctionException {
		int size = source.length;
		double multi = 1.0;
		for (int i = 0; i < size; i++) {
			multi *= source[i][i];
		}
		// A product that overflows or meets NaN is reported as code 5 rather than returned.
		if (Double.isInfinite(multi) || Double.isNaN(multi)) {
			throw new FunctionException((byte) 5);
		}
		return multi;
	}

	/**
	 * Truncates the fractional part toward zero at 14 decimal places and returns whole values
	 * untouched. For example, -2.75 splits into -2 and -0.75, and recombines as -2.75.
	 */
	public static double cutE_14(double op1) {
		Double doubleVal = new Double(op1);
		Long longVal = new Long(doubleVal.longValue());
		if (longVal.doubleValue() == doubleVal.doubleValue()) {
			return op1;
		} else {
			double temp = new Double((Math.pow(10, 14)) * (op1 - longVal.doubleValue())).longValue()
					/ Math.pow(10, 14);
			return longVal.longValue() + temp;
		}
	}

	/**
	 * Rounds the fractional part at the 10^16 scale with Math.round, then adds it back to the
	 * integer part. Whole values are returned untouched.
	 */
	public static double roundE_15(double op1) {
		Double doubleVal = new Double(op1);
		long longVal = doubleVal.longValue();
		if (longVal == doubleVal.doubleValue()) {
			return op1;
		} else {
			double temp = Math.round((Math.pow(10, 16)) * (op1 - new Long(longVal).doubleValue()))
					/ Math.pow(10, 16);
			return longVal + temp;
		}
	}

	public static double[] CopyMatrix(double[] input) { // array copy
		int length = input.length;
		double[] result = new double[length];
		for (int i = 0; i < length; i++) {
			result[i] = input[i];
		}
		return result;
	}

	/*
	 * direction COLUMN_ONLY_METRIX 0 ROW_ONLY_METRIX 1 SQUARE_METRIX 2
	 * JUST_METRIX 3
	 * 
	 * 바꾸기 전에 매트릭스의 형태를 먼저 체크해야 한다.
	 */
	public static Object[][] transfer(Object[][] matrix, int direction) {
		Object[][] returnMatrix;
		// Only the first row is read; any other rows are ignored.
		if (direction == COLUMN_ONLY_METRIX) {
			returnMatrix = new Object[matrix[0].length][1];
			for (int i = 0; i < returnMatrix.length; i++) {
				returnMatrix[i][0] = matrix[0][i];
			}
		} else if (direction == ROW_ONLY_METRIX) {
			returnMatrix = new Object[1][matrix.length];
			for (int i = 0; i < returnMatrix[0].length; i++) {
				returnMatrix[0][i] = matrix[i][0];
			}
		} else if (direction == SQUARE_METRIX) {

			// Both dimensions are taken from the row count, so the input must be square.
			returnMatrix = new Object[matrix.length][matrix.length];
			for (int i = 0; i < returnMatrix.length; i++) {
				for (int j = 0; j < returnMatrix[0].length; j++) {
					returnMatrix[i][j] = matrix[j][i];
				}
			}
		} else if (direction == JUST_METRIX) {
			// Both the JUST_METRIX case and unknown codes return null, so callers must check for
			// null.
			TFLog.trace(TFLog.Category.CALC, "Trasfer Metrix : Metrix Demension's wrong...");
			returnMatrix = null;
		} else {
			TFLog.trace(TFLog.Category.CALC, "Trasfer Metrix : Metrix Demension's wrong...");
			returnMatrix = null;
		}
		return returnMatrix;
	}

	public static double[][] transfer(double matrix[][], int direction) {
		double[][] returnMatrix;
		if (direction == COLUMN_ONLY_METRIX) {
			returnMatrix = new double[matrix[0].length][1];
			for (int i = 0; i < returnMatrix.length; i++) {
				returnMatrix[i][0] = matrix[0][i];
			}
		} else if (direction == ROW_ONLY_METRIX) {
			returnMatrix = new double[1][matrix.length];
			for (int i = 0; i < returnMatrix[0].length; i++) {
				returnMatrix[0][i] = matrix[i][0];
			}
		} else if (direction == SQUARE_METRIX) {
			// Unlike the Object version, the result is cols by rows, so this branch transposes
			// rectangular input too.
			returnMatrix = new double[matrix[0].length][matrix.length];
			for (int i = 0; i < returnMatrix.length; i++) {
				for (int j = 0; j < returnMatrix[0].length; j++) {
					returnMatrix[i][j] = matrix[j][i];
				}
			}
		} else if (direction == JUST_METRIX) {
			TFLog.trace(TFLog.Category.CALC, "Trasfer Metrix : Metrix Demension's wrong...");
			returnMatrix = null;
		} else {
			TFLog.trace(TFLog.Category.CALC, "Trasfer Metrix : Metrix Demension's wrong...");
			returnMatrix = null;
		}
		return returnMatrix;
	}

	public static double[][] inverseMatrix(double srcArray[][]) throws FunctionException {

		if (srcArray.length != srcArray[0].length)
			throw new FunctionException((byte) 2);
		double[][] result;

		int n = srcArray.length;
		// The pivot row and column of each step are recorded so the row swaps can be undone as
		// column swaps at the end. checkMetrixCol marks the columns already used as pivots.
		int[] pivotIndexRow = new int[n];
		int[] pivotIndexCol = new int[n];
		int[] checkMetrixCol = new int[n];
		result = copyMatrix(srcArray);

		int i, j, k, pivotRow = 0;
		int pivotCol = 0;
		double dblMax, dblTemp;
		for (i = 0; i < n; i++) {
			dblMax = 0;
			// Full pivoting picks the largest absolute entry among unused rows and columns.
			// Because the test is >=, ties go to the later position.
			for (j = 0; j < n; j++) {
				if (checkMetrixCol[j] == 1) {
					continue;
				}
				for (k = 0; k < n; k++) {
					if (checkMetrixCol[k] == 0) {
						if (Math.abs(result[j][k]) >= dblMax) {
							dblMax = Math.abs(result[j][k]);
							pivotRow = j;
							pivotCol = k;
						}
					} else if (checkMetrixCol[k] > 1) {
						throw new FunctionException((byte) 5);
					}
				}
			}
			checkMetrixCol[pivotCol]++;
			// The swap moves the pivot onto the diagonal at (pivotCol, pivotCol).
			if (pivotRow != pivotCol) {

				for (k = 0; k < n; k++) {
					dblTemp = result[pivotRow][k];
					result[pivotRow][k] = result[pivotCol][k];
					result[pivotCol][k] = dblTemp;
				}
			}
			pivotIndexRow[i] = pivotRow;
			pivotIndexCol[i] = pivotCol;
			// A near-zero pivot means the matrix is singular, reported as code 5.
			if (isCloseToZero(result[pivotCol][pivotCol])) {
				throw new FunctionException((byte) 5);
			}
			double pivot = result[pivotCol][pivotCol] == 0 ? 0 : 1.0 / result[pivotCol][pivotCol];
			// Setting the pivot cell to 1 before scaling leaves 1/pivot there, so the inverse is
			// built in the same storage. For example, [[4]] becomes [[0.25]].
			result[pivotCol][pivotCol] = 1;
			for (k = 0; k < n; k++) {
				result[pivotCol][k] = result[pivotCol][k] * pivot;
			}

			for (j = 0; j < n; j++) {
				if (j != pivotCol) {
					double number = result[j][pivotCol];
					// The column is zeroed first so that, after the subtraction, it holds
					// -number*pivot, which is the inverse's entry.
					result[j][pivotCol] = 0;
					for (k = 0; k < n; k++) {
						result[j][k] -= result[pivotCol][k] * number;
					}
				}
			}
		}
		// Swaps are undone in reverse order, as column swaps.
		for (i = n - 1; i >= 0; i--) {
			if (pivotIndexRow[i] != pivotIndexCol[i]) {
				for (j = 0; j < n; j++) {
					dblTemp = result[j][pivotIndexRow[i]];
					result[j][pivotIndexRow[i]] = result[j][pivotIndexCol[i]];
					result[j][pivotIndexCol[i]] = dblTemp;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same in-place Gauss-Jordan algorithm as the array overload; only the copy step reads from
	 * the DerefArray.
	 */
	public static double[][] inverseMatrix(DerefArray srcDerefArray) throws FunctionException {
		int length = srcDerefArray.getFirstCount();
		if (srcDerefArray.getFirstCount() != srcDerefArray.getSecondCount())
			throw new FunctionException((byte) 2);
		double[][] result;

		int n = length;
		int[] pivotIndexRow = new int[n];
		int[] pivotIndexCol = new int[n];
		int[] checkMetrixCol = new int[n];
		result = copyMatrix(srcDerefArray);

		int i, j, k, pivotRow = 0;
		int pivotCol = 0;
		double dblMax, dblTemp;
		for (i = 0; i < n; i++) {
			dblMax = 0;
			for (j = 0; j < n; j++) {
				if (checkMetrixCol[j] == 1) {
					continue;
				}
				for (k = 0; k < n; k++) {
					if (checkMetrixCol[k] == 0) {
						if (Math.abs(result[j][k]) >= dblMax) {
							dblMax = Math.abs(result[j][k]);
							pivotRow = j;
							pivotCol = k;
						}
					} else if (checkMetrixCol[k] > 1) {
						throw new FunctionException((byte) 5);
					}
				}
			}
			checkMetrixCol[pivotCol]++;
			if (pivotRow != pivotCol) {
				for (k = 0; k < n; k++) {
					dblTemp = result[pivotRow][k];
					result[pivotRow][k] = result[pivotCol][k];
					result[pivotCol][k] = dblTemp;
				}
			}
			pivotIndexRow[i] = pivotRow;
			pivotIndexCol[i] = pivotCol;
			if (isCloseToZero(result[pivotCol][pivotCol])) {
				throw new FunctionException((byte) 5);
			}
			double pivot = result[pivotCol][pivotCol] == 0 ? 0 : 1.0 / result[pivotCol][pivotCol];
			result[pivotCol][pivotCol] = 1;
			for (k = 0; k < n; k++) {
				result[pivotCol][k] = result[pivotCol][k] * pivot;
			}

			for (j = 0; j < n; j++) {
				if (j != pivotCol) {
					double number = result[j][pivotCol];
					result[j][pivotCol] = 0;
					for (k = 0; k < n; k++) {
						result[j][k] -= result[pivotCol][k] * number;
					}
				}
			}
		}
		for (i = n - 1; i >= 0; i--) {
			if (pivotIndexRow[i] != pivotIndexCol[i]) {
				for (j = 0; j < n; j++) {
					dblTemp = result[j][pivotIndexRow[i]];
					result[j][pivotIndexRow[i]] = result[j][pivotIndexCol[i]];
					result[j][pivotIndexCol[i]] = dblTemp;
				}
			}
		}
		return result;
	}

	/**
	 * Solve MatrixEquation you input 2-Dimensional Matrix. this equation must
	 * be consistent equation(일관성이 있는 방정식).
	 * 
	 * @param source
	 *            2-Dim Array
	 * @return Double[n]. throws a FunctionException if the equation has no unique solution.
	 */
	public static double[] doGaussianElimination(double[][] source) throws FunctionException {
		boolean diffrentResult = false;
		
		// source must have n rows and n+1 columns, with the constants in the last column. It is
		// modified in place.
		double[][] none_zero_diagonal_matrix = makeNoneZeroDiagonalMatrix(source);
		if (none_zero_diagonal_matrix == null) {
			throw new FunctionException((byte) 5);
		}
		double[][] upper_triangle_matrix = makeUpperTriangleMatrix(none_zero_diagonal_matrix);
		// Any near-zero diagonal after reduction means there is no unique solution.
		for (int i = 0; i < upper_triangle_matrix.length; i++) {
			if (isCloseToZero(upper_triangle_matrix[i][i])) {
				diffrentResult = true;
				break;
			}
		}
		if (diffrentResult == true) {
			throw new FunctionException((byte) 5);
		}
		double[] result = new double[upper_triangle_matrix.length];
		// Back substitution runs from the last row upward, using x_i = (b_i - sum of a_ij*x_j for
		// j>i) / a_ii. For example, [[2,1,5],[0,1,1]] gives x1 = 1, then x0 = (5-1)/2 = 2.
		for (int i = result.length - 1 ; i >= 0; --i) {
			double equationSolved = 0.0;
			for (int j = result.length - 1; j > i; --j) {
				equationSolved = equationSolved + result[j]
						* upper_triangle_matrix[i][j];
			}
			equationSolved = cutE_14(upper_triangle_matrix[i][result.length] - equationSolved);
			result[i] = roundE_15(equationSolved
					/ upper_triangle_matrix[i][i]);
		}
		return result;
	}

}
