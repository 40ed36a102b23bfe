/*
 * Computes the future value of a series of equal payments plus a present lump sum for a
 * spreadsheet FV call. get converts the arguments to doubles for the calling cell, uses 0 for an
 * omitted pv or type, and calls the static fv method. A FunctionException becomes an error of its
 * type, and any other failure is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * FV(rate, nper, pmt, pv, type)</p>
 * 연금에 대한 최종 미래 가치를 반환한다.
 */
public class FV extends FFunction {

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
	public FV() {
		this.missArgPolicy = 1;
				
		FormulaSymbols fs = new FormulaSymbols();
	    char sep = fs.getCurrencyFraction();
	    setparamDefIndex((byte)28);
	    setParamTypeIndex((byte)1);
	    //수식 결과에 적용할 서식마다의 속성 결정
	    if (sep != '2') {
	    	setFormatIndex((byte)6);
        } else {
        	setFormatIndex((byte)8);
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
			DoubleParamConverter doubleParamConverter = getDoubleParamConverter(book);
			doubleParamConverter.init(r, c, sheetIndex);
			
			double rate = doubleParamConverter.getDoubleValue(paramValue[0]);
			double nper = doubleParamConverter.getDoubleValue(paramValue[1]);
			double pmt = doubleParamConverter.getDoubleValue(paramValue[2]);
			double pv;
			// Arguments past the end of the array were omitted, so pv and type fall back to 0.
			if (paramValue.length >= 4) {
				pv = doubleParamConverter.getDoubleValue(paramValue[3]);
			} else {
				pv = 0;
			}
			double type;
			if (paramValue.length >= 5) {
				type = doubleParamConverter.getDoubleValue(paramValue[4]);
			} else {
				type = 0;
			}
			
			result = new Double(fv(rate, nper, pmt, pv, type));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}
	
	/**
	 * (Future Value) 최종 가치를 반환한다.
	 * 
	 * @param fRate(Double) 이자율
	 * @param fPeriod(Double) 만기기한(단위:개월)
	 * @param fPaym(Double) 월별 지불액
	 * @param fPVal(Double) 현재가치(PV)
	 * @param fType(Double) 지불시기
	 */
	 public static final double fv(double fRate, double fPeriod, double fPaym, double fPVal,
	                                   double fType) throws FunctionException {
	     double result;
	     
	     // Any non-zero type counts as 1, which multiplies each payment by (1 + rate).
	     if (fType != 0) {
	         fType = 1;
	     }
	
	     // At zero rate the annuity factor would divide by zero, so the payments and pv are simply
	     // summed and negated.
	     if (fRate == 0.0) {
	         result = -(fPaym * fPeriod + fPVal);
	     } else {
	         // Money paid out is negative and the result has the opposite sign. Example: rate 0.1,
	         // nper 2, pmt -100 and pv 0 give q = 1.21 and (1.21 - 1)/0.1 = 2.1, so the result is
	         // 210. With type 1 the payment becomes -110 and the result is 231.
	         double q = Math.pow(1 + fRate, fPeriod);
	         result = -(fPVal * q + ((Math.pow(1 + fRate, fPeriod) - 1) / fRate)
	                             * (fPaym * (1.0 + fType * fRate)));
	     }
	
	     // Results that overflow or are undefined, for instance from a huge nper, are reported as
	     // NUM.
	     if (Double.isInfinite(result) || Double.isNaN(result)) {
	         throw new FunctionException(CVErr.NUM);
	     }
	
	     return result;
	 }
}
