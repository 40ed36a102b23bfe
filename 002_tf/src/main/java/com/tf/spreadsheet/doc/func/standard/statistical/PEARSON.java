/*
 * Computes the Pearson correlation of two equal-length number lists. get converts each argument
 * into its own vector with the same array converter. pearson walks both vectors in lockstep and
 * sums only over pairs where both entries are numbers. A FunctionException gives a CVErr of its
 * type; any other failure is logged and gives VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class PEARSON extends Function {

    private static final int[] paramClasses = {2,2};

    public PEARSON() {
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte) 9);
        setParamTypeIndex((byte) 17);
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

	protected final Object get(ABook book, Object[] args, 
			int rIndex, int cIndex, int sheetIndex, int flag, int option, byte bookAlg, boolean isBookAlg) {
	
		Object ret;

		try {
			DoubleArrayParamConverter aryCv = getDoubleArrayParamConverter(book);

            aryCv.init(rIndex, 1073742852, 16777473);
            aryCv.setExternalStringError(true);
            IDerefVector v1 = CVFuncUtility.getDoubleParamVector(book, rIndex, new Object[]{args[0]}, aryCv, null);
            IDerefVector v2 = CVFuncUtility.getDoubleParamVector(book, rIndex, new Object[]{args[1]}, aryCv, null);

			double r = pearson(v1, v2);

			ret = new Double(r);
		} catch(FunctionException e) {
			// FunctionException is thrown only when error, such as div/0
			ret = new CVErr(e.getErrorType());   
		} catch(Throwable e) {
			// VERY bad
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			ret = new CVErr(CVErr.VALUE);   
		}

		return ret;
	}
	
	public static synchronized double pearson(IDerefVector xList, IDerefVector yList) 
			throws FunctionException, SkipException {
		// Lengths are compared before any entries are skipped, so lists of different sizes give NA
		// even if their usable pairs would line up.
		if (xList.getCount() != yList.getCount()) {
			throw new FunctionException(CVErr.NA);
		}
		IDerefVector.Iterator xIt = xList.iterator();
		IDerefVector.Iterator yIt = yList.iterator();
		double prodSum = 0, valueXSquaredSum = 0, valueYSquaredSum = 0;
		double valueXSum = 0, valueYSum = 0, valueX = 0, valueY = 0;
		int length = 0;
		while(xIt.hasNext()) {
		    // keeps the second iterator in step with the first
		    yIt.hasNext();
            try {
                valueX = xIt.getDouble();
            } catch (SkipException e) {
                // When x is skipped, the y entry at the same position is still read and dropped,
                // so the pair is left out whether or not y is a number.
                try {
                    yIt.getDouble();
                    continue;
                } catch (SkipException e2) {
                    continue;
                }
            }
			// A pair adds to the sums only when y is also a number, and length counts only those
			// pairs.
			try {
				valueY = yIt.getDouble();
				prodSum += valueX * valueY;
				valueXSquaredSum += valueX * valueX;
				valueYSquaredSum += valueY * valueY;
				valueXSum += valueX;
				valueYSum += valueY;
				length++;
			} catch (SkipException e) {
				continue;
			}
		}
		// This computes r = (nΣxy − ΣxΣy) / sqrt((nΣy² − (Σy)²)(nΣx² − (Σx)²)). For x = 1, 2, 3
		// and y = 2, 4, 6, r = 12 / sqrt(24 × 6) = 12 / 12 = 1.
		double dividend = length * prodSum - valueXSum * valueYSum;
		double divisor = (valueYSquaredSum * length - valueYSum * valueYSum) 
			* (valueXSquaredSum * length - valueXSum * valueXSum);
		// The divisor is 0 when either list is constant over the kept pairs or fewer than two
		// pairs remain; for one pair, y² − y² = 0. Both cases give DIV0.
		if(divisor == 0) {
			throw new FunctionException(CVErr.DIV0);
		} else {
			return dividend / Math.sqrt(divisor);
		}
	
	}
}
