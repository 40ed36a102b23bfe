/*
 * Computes the present value of a series of equal payments plus a future lump sum, for a
 * spreadsheet PV call. get converts the arguments for the calling cell, fills an omitted fv and
 * type with 0, and passes them to the static pv method. pv checks the rate and period, discounts
 * the values, and rejects results that overflow. A FunctionException becomes an error of its type,
 * and any other failure is logged and becomes a VALUE error.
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
 * PV(rate, nper, pmt, fv, type)
 * 연금에 대한 현재 가치를 반환한다.
 */
public class PV extends FFunction {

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
	public PV() {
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
			
			double fRate = doubleParamConverter.getDoubleValue(paramValue[0]);
			double fPeriod = doubleParamConverter.getDoubleValue(paramValue[1]);
			double fPaym = doubleParamConverter.getDoubleValue(paramValue[2]);
			double fFVal;
			if (paramValue.length >= 4) {
				fFVal = doubleParamConverter.getDoubleValue(paramValue[3]);
			} else {
				fFVal = 0;
			}
			int type;
			if (paramValue.length >= 5) {
				// type is converted to an int by intValue before pv receives it.
				type = intValue(new Double(doubleParamConverter.getDoubleValue(paramValue[4])));
			} else {
				type = 0;
			}
			
			result = new Double(pv(fRate, fPeriod, fPaym, fFVal, type));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}
	
	/**
	 * (Present Value) 현재가치를 반환한다.
	 * 
	 * @param fRate(Double) 이자율
	 * @param fPeriod(Double) 만기기한(단위:개월)
	 * @param fPaym(Double) 월별 지불액
	 * @param fFVal(Double) 미래가치(FV)
	 * @param fType(int) 지불시기
	 */
    public static double pv(double fRate, double fPeriod, double fPaym, double fFVal,
                               int fType) throws FunctionException {
        double result;

        // A rate at or below -1 would make 1 + rate zero or negative, and negative periods are
        // rejected as well; both cases give NUM.
        if (fRate > -1.0 && fPeriod >= 0.0) {
            if (fRate == 0.0) {
                // At zero rate there is no discounting, so the payments and fv are summed and
                // negated.
                result = -(fPaym * fPeriod + fFVal);
            } else {
                // Any type other than 0 or 1 is treated as 1, which multiplies each payment by (1
                // + rate).
                if (fType != 0 && fType != 1) {
                	fType = 1;
                }
                double temp = Math.pow(1 + fRate, fPeriod);
                // Grows the payments to their future sum, subtracts fv, then discounts by (1 +
                // rate)^nper. Example: rate 0.1, nper 2, pmt -100, fv 0 and type 0 give temp 1.21
                // and 100 * 2.1 / 1.21 ≈ 173.55.
                result = (-(fPaym * (1 + fType * fRate)) * ((temp - 1) / fRate) - fFVal) / temp;
            }
        } else {
            throw new FunctionException(CVErr.NUM);
        }

        // A huge period count makes temp infinite and the quotient NaN, which is reported as NUM.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
