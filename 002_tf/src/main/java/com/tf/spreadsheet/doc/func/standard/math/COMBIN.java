/*
 * Counts the ways to choose a subset of a given size, with the argument count first and the subset
 * size second. get converts both arguments with the book's DoubleParamConverter and passes them to
 * the static combin helper. That helper validates the arguments, truncates them to int and forms
 * the product incrementally. This function reports itself as an array operator, unlike ACOS.
 * Out-of-range results come back from get as #NUM CVErr values.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COMBIN extends Function {
    private static final int[] paramClasses =
    new int[] { 1, 1 };
    public COMBIN() {
		// initializing missArgPolicy
		this.missArgPolicy = 1;
		this.setparamDefIndex((byte) 1);
		this.setParamTypeIndex((byte) 1);
    }
    
    public int[] getParamClasses() { return paramClasses; }
    public int getReturnClass() { return 1; }
    public boolean isArrayOperator() {return true;}
    
    protected final Object get(ABook book, Object[] p, int maxRow, int maxCol, int eR, int eC,
    	int sT, byte rOption, boolean bLeftDepend) {

    	Object ret;
        try {
        	DoubleParamConverter doubleConverter = getDoubleParamConverter(book);
        	doubleConverter.init(maxRow, maxCol, eR);
        	double fp0 = doubleConverter.getDoubleValue(p[0]);
        	double fp1 = doubleConverter.getDoubleValue(p[1]);
            double r = combin(fp0, fp1);

            ret = new Double(r);
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        
        return ret;
    }

/*
| Double type combin formula
|-----------------------------------------------------------------*/
    public static synchronized double combin(double dCount, double dN) throws FunctionException {
        // The range is checked on the original doubles, before truncation. Negative values, values
        // outside int range and a subset size larger than the count all give #NUM. For example,
        // 5.2 and 5.5 fail here even though both truncate to 5.
        if (
            dCount > Integer.MAX_VALUE || dCount < Integer.MIN_VALUE ||
            dN > Integer.MAX_VALUE || dN < Integer.MIN_VALUE ||
            dCount < 0 || dN < 0 || dCount < dN
        ) {
            throw new FunctionException(CVErr.NUM);
        }
		
		// The casts drop fractional parts, so combin(5.9, 2.1) computes C(5, 2).
		int count = (int) dCount;
		int n = (int) dN;

        double r = 1.0;
        int initN = count;

        if(n > (count / 2)){	// C(count, n) == C(count, count - n); use the smaller one
			n = count - n;
		}

        // Multiplying before dividing keeps each intermediate value equal to C(initN, i), so the
        // result stays whole. For count 5 and n 2, r goes 5 and then 5 * 4 / 2 = 10. For n 4, the
        // swap gives n = 1 and r = 5.
        for(int i=1 ; i<=n ; i++){
			r = r * (initN-i+1) / i;
		}
		
        // Large counts can overflow the double product to infinity. That case is reported as #NUM
        // rather than returned.
        if (Double.isInfinite(r) || Double.isNaN(r)) {
            throw new FunctionException(CVErr.NUM);
        }
        return r;
    }
}
