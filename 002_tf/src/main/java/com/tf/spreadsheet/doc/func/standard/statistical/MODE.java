/*
 * Finds the most frequent number among the arguments. get gathers the arguments into one numeric
 * vector. mode counts, for each position, how many entries equal the value there, and
 * getLargestNumber picks the position with the top count. A FunctionException becomes a CVErr of
 * its type; any other failure is logged and gives VALUE.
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

public class MODE extends Function {

	private static final int[] paramClasses = {5};

	public MODE() {
		missArgPolicy = 1;
		missArg = MISS_ARG_AS_VALUE_ERR;
		setparamDefIndex((byte) 5);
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

		try 
		{
			DoubleArrayParamConverter cv = getDoubleArrayParamConverter(book);
			cv.init(rIndex, 1073742852, 1073742852);
			IDerefVector params = CVFuncUtility.getDoubleParamVector(book, rIndex, args, cv);

			ret = new Double(mode(params));
		} 
		catch(FunctionException e) 
		{
			ret = new CVErr(e.getErrorType());   
		} 
		catch(Throwable e) 
		{
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			ret = new CVErr(CVErr.VALUE);   
		}

		return ret;
	}
	
	private final double mode(IDerefVector req) 
			throws FunctionException, SkipException 
	{
		if(req.getCount() == 0) {
			throw new FunctionException(CVErr.NA);
		}
		// number of occurrences of each element's value in the whole vector
		int[] dupliCount = new int[req.getCount()];
		int i = 0;
		// The counter i advances with the outer iterator even when an entry is skipped, so
		// dupliCount stays aligned with vector positions and a skipped entry keeps a count of 0.
		for(IDerefVector.Iterator it = req.iterator(); it.hasNext(); i++) {
			try {
				final double base = it.getDouble();
				for(IDerefVector.Iterator it2 = req.iterator(); it2.hasNext();) {
					try {
						// Values match only when they are exactly equal as doubles, and each entry
						// also counts itself, so a value seen once has count 1.
						if(base == it2.getDouble()) {
							dupliCount[i]++;
						}
					} catch (SkipException e) {
					}
				}
			} catch (SkipException e) {
			}
		}
		int ret;
		try {
			ret = getLargestNumber(dupliCount);
		} catch(FunctionException e) {
			throw e;
		}
		return req.getDouble(ret);
	}
	
	private final int getLargestNumber(int[] obj) throws FunctionException {
		int ret = 0, largest = Integer.MIN_VALUE;
		for(int i = 0; i < obj.length; i++) {
			// The strict comparison keeps the first position on ties, so for 2, 3, 3, 2 (all
			// counts 2) the result is 2, the earliest value.
			if(obj[i] > largest) {
				ret = i;
				largest = obj[i];
			}
		}
		// A top count of 1 means no value repeats, which gives NA.
		if(largest == 1) {
			throw new FunctionException(CVErr.NA);			
		}
		return ret;
	}
	

}
