/*
 * Computes the periodic payment that repays a present value or reaches a future value, for a
 * spreadsheet PMT call. get converts the arguments for the calling cell, returns DIV0 at once for
 * zero periods, fills an omitted fv and type with 0, and calls the static pmt method. pmt combines
 * two factors taken from Util. A FunctionException becomes an error of its type, and any other
 * failure is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Util;

/**
 * PMT(rate, nper, pv, fv, type)
 * 투자 또는 대출에 대한 지급금액을 구한다.
 */
public class PMT extends FFunction {

	private final static int[] paramClasses = new int[] { 
		1,
		1,
		1,
		1,
		1
	};
	
	/**
	 * Constructor.
	 */
	public PMT() {
		this.missArgPolicy = 1;
				
		FormulaSymbols symbols = new FormulaSymbols();
	    char sep = symbols.getCurrencyFraction();
	    this.setparamDefIndex((byte) 28);
	    this.setParamTypeIndex((byte) 1);
	    // 수식 결과에 적용할 서식마다의 속성 결정
	    if (sep != '2') {
	        this.setFormatIndex((byte) 6);
	    } else {
	        this.setFormatIndex((byte) 8);
	    }
	}

	/**
	 * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}

	/**
	 * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
	 */
	public int getReturnClass() {
		return 1;
	}

	/**
	 * @see com.tf.spreadsheet.doc.func.Function#get(ABook,java.lang.Object[],int, int, int, int, int, byte, boolean)
	 */
	protected final Object get(ABook book,
						 Object[] paramValue, int r, int c,
						 int sheetIndex, int origParamsLen,
						 int calcStyle, byte fb, boolean minus) {
		Object result;
		try {
			book.getOptions().is1904Date();
			DoubleParamConverter doubleParamConverter = getDoubleParamConverter(book);
			doubleParamConverter.init(r, c, sheetIndex);
			
			double rps = doubleParamConverter.getDoubleValue(paramValue[0]);
			double nper = doubleParamConverter.getDoubleValue(paramValue[1]);
			
			// Zero periods is caught before pv is read, so pv is never converted in that case.
			if (nper == 0) {
				result = new CVErr(CVErr.DIV0);
			} else {
				double pv = doubleParamConverter.getDoubleValue(paramValue[2]);
				double fv;
				if (paramValue.length >= 4) {
					fv = doubleParamConverter.getDoubleValue(paramValue[3]);
				} else {
					fv = 0;
				}
				int type;
				if (paramValue.length >= 5) {
					type = intValue(new Double(doubleParamConverter.getDoubleValue(paramValue[4])));
				} else {
					type = 0;
				}
				
				result = new Double(pmt(rps, nper, pv, fv, type));
			}
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	/**
	 * 원금과 이자의 지급액을 계산한다.
	 */
    public static double pmt(double rps, double nper, double pv, double fv,
            int type) throws FunctionException {
        
    	// Any non-zero type counts as 1, which adds a (1 + rate) factor to the divisor.
    	if (type != 0) {
    		type = 1;
    	}
    	
        // The payment is -(pv * pvif + fv) divided by fvifa * (1 + type * rate), where both
        // factors come from Util for the same rate and period count.
        double pvif = Util.pvif(rps, nper);
        double fvifa = Util.fvifa(rps, nper);

        // A zero fvifa would make the divisor zero, so DIV0 is thrown before dividing.
        if (fvifa == 0.0) {
        	throw new FunctionException(CVErr.DIV0);
        }

    	double res = -1.0 * pv * pvif;
    	res -= fv;
    	
        res /= fvifa * (1.0 + (type * rps));
        
        // With rate -1 and type 1 the divisor is still zero, so the quotient is infinite or NaN
        // and NUM is thrown.
        if (Double.isInfinite(res) || Double.isNaN(res)) {
        	throw new FunctionException(CVErr.NUM);
        }
        return res;
    }
}
