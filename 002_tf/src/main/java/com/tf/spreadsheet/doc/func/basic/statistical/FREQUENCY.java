/*
 * Computes a frequency distribution. get converts the data and bin arguments to double arrays,
 * using a single 0 bin when no bins are given, and frequency counts how many data values fall into
 * each bin. Duplicate bins are collapsed, the counting runs over the bins in sorted order, and the
 * counts are then mapped back to the bins' input order. The result is one column with an extra
 * last row for values above the largest bin. A FunctionException becomes its CVErr; any other
 * failure is traced and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.QSORT;

import java.lang.reflect.Array;
import java.util.Vector;

public final class FREQUENCY extends Function {

	private static final int[] paramClasses = new int[] { 3, 3 };
	private static final int[] realParamClasses = new int[] {2, 2};

    public FREQUENCY() {
        this.missArgPolicy = 1;
        this.missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte) 90);
        setParamTypeIndex((byte) 26);
    }

    public final int[] getParamClasses() {
        return paramClasses;
    }

    public final int[] getRealParamClasses() {
        return realParamClasses;
    }

    public final int getReturnClass() {
        return 2;
    }

    public final boolean isArrayOperator() {
        return true;
    }

    public final boolean isArrayOperand() {
        return false;
    }

	protected final Object get(ABook book, 
		Object[] params, int sheet, int firstRow, int firstCol, int lastRow, int lastCol, byte flag, boolean is2007Mode) {

		Object result = null;
		try {
			DoubleArrayParamConverter doubleArrayParamConverter = getDoubleArrayParamConverter(book);
			doubleArrayParamConverter.init(sheet, params[0], 1073742852, 0);
			double[] data = doubleArrayParamConverter.getDoubleValues();

			doubleArrayParamConverter.init(sheet, params[1], 1073742852, 0);
			double[] bins= doubleArrayParamConverter.getDoubleValues();
			// Empty bin input is replaced by a single 0 so the following code always works on at
			// least one bin.
			if (bins.length == 0) {
				bins = new double[] {0};
			}
			
			return frequency(data, bins);
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			return new CVErr(CVErr.VALUE);
		}
	}

	public final double[][] frequency(double[] data, double[] bins) throws FunctionException {
		// The bins are copied so the search array can be sorted while uniqueBins keeps the order
		// the bins were given in.
		double[] tempBinsForSearch = newArr(bins);
		double[] uniqueBins = removeDuplicate(bins);
		double[] uniqueBinsForSearch = removeDuplicate(tempBinsForSearch);

		QSORT.sort(uniqueBinsForSearch);
		// One slot for each distinct bin, plus a final slot for data above the largest bin.
		double[] result = new double[uniqueBinsForSearch.length + 1];
		for (int i = 0; i < data.length; i++) {
			// Each value lands in the first sorted bin not below it: bins {3, 1} sort to {1, 3},
			// so data {0, 0, 2, 5} counts as [2, 1, 1].
			if (uniqueBinsForSearch[uniqueBinsForSearch.length - 1] < data[i]) {
				++result[uniqueBinsForSearch.length];
			} else {
				for (int j = 0; j < uniqueBinsForSearch.length; j++) {
					if (data[i] <= uniqueBinsForSearch[j]) {
						++result[j];
						break;
					}
				}
			}
		}

		for (int i = 0; i < result.length; i++) {
			if (Double.isInfinite(result[i]) || Double.isNaN(result[i])) {		
				throw new FunctionException(CVErr.NUM);
			}
		}
			
		return mapResultToNewResult(uniqueBins, uniqueBinsForSearch, result);
	}

	/**
	 * Reorders the counts to the input bin order: with uniqueBins {3, 1}, the count 2 for bin 1
	 * goes to row 1 and the count 1 for bin 3 goes to row 0, giving rows [1, 2, 1]; the overflow
	 * count stays last.
	 */
	private final double[][] mapResultToNewResult(double[] uniqueBins, double[] uniqueBinsForSearch, double[] result) {
		double[][] newResult = (double[][]) Array.newInstance(double.class, new int[] { result.length, 1 });
		int index = 0;

		for (int i = 0; i < uniqueBinsForSearch.length; i++) {
			index = getIndex(uniqueBins, uniqueBinsForSearch[i]);
			newResult[index][0] = result[i];
		}
		newResult[newResult.length - 1][0] = result[result.length - 1];

		return newResult;
	}

	/**
	 * Returns the first position of value, or -1 when it is absent.
	 */
	private final int getIndex(double[] uniqueBins, double value) {
		for (int i = 0; i < uniqueBins.length; i++) {
			if (uniqueBins[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Keeps the first occurrence of each value, in input order, by scanning the values already
	 * kept for each element.
	 */
	private final double[] removeDuplicate(double[] bins) {
		Vector<Double> uniqueBins = new Vector<Double>();
		for (int i = 0; i < bins.length; i++) {
			if (!isContained(uniqueBins, bins[i])) {
				uniqueBins.addElement(new Double(bins[i]));
			}
		}

		double[] uniqueDoubleBins = new double[uniqueBins.size()];
		for (int i = 0; i < uniqueBins.size(); i++) {
			uniqueDoubleBins[i] = uniqueBins.elementAt(i).doubleValue();
		}

		return uniqueDoubleBins;
	}

	/**
	 * Uses exact equality, so values that differ only slightly stay separate bins.
	 */
	private final boolean isContained(Vector list, double value) {
		for (int i = 0; i < list.size(); i++) {
			if (((Double) list.elementAt(i)).doubleValue() == value)
				return true;
		}
		return false;
	}

	private final double[] newArr(double[] data) {
		double[] result = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = data[i];
		}
		
		return result;
	}
}
