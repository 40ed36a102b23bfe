/*
 * Finds how many periods it takes for fixed payments at a given rate to move a present value to a
 * future value, for a spreadsheet NPER call. get converts the arguments for the calling cell and
 * rejects a negative rate, or a zero rate with a zero payment. It fills an omitted fv and type
 * with 0 and calls nper, which uses a closed form built on logarithms. Errors map to CVErr values
 * as in get's catch blocks.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * NPER(rate, pmt, pv, fv, type)
 * 현금 및 지급액 기준으로 상환 기간을 결정한다.
 */
public class NPER extends Function {
	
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
	public NPER() {
		this.missArgPolicy = 1;
		
        setparamDefIndex((byte)79);
        setParamTypeIndex((byte)1);
        formatChangePolicy = 1;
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
			
			Object o = paramValue[0];
			
			double fRate = doubleParamConverter.getDoubleValue(o);
			o = paramValue[2];
			double fPVal = doubleParamConverter.getDoubleValue(o);
			double fPaym = 0;
			double fFVal = 0;
			 
			// A missing pmt argument is left at 0 instead of being converted.
			if (!(paramValue[1] instanceof MissArg)) {
				fPaym = doubleParamConverter.getDoubleValue(paramValue[1]);
			}
			
			int fType = 0;
			if (fRate < 0) {
			    throw new FunctionException(CVErr.NUM);
			}
			else if (fRate == 0.0 && fPaym == 0.0) {
			    throw new FunctionException(CVErr.DIV0);
			}
			else {
				if (paramValue.length >= 4)
				{
				  	o = paramValue[3];
				 	fFVal = doubleParamConverter.getDoubleValue(o);
				}
				// type is read only when exactly five arguments are given, and it is converted to
				// an int by intValue.
				if (paramValue.length == 5)
				{
					fType = intValue(new Double(doubleParamConverter.getDoubleValue(paramValue[4])));
				}
				result = new Double(nper(fRate, fPaym, fPVal, fFVal, fType));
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
	 * (Number periods) 현금 및 지급액 기준으로 상환 기간을 결정한다.
	 * 
	 * @param fRate(Double) 이자율
	 * @param fPaym(Double) 기간별 지불액 pv의 경우 일시불 지불액, 연금의 경우 계속 지불액
	 * @param fPVal(Double) 현재가치(PV)
	 * @param fFVal(Double) 미래가치(FV)
	 * @param qAufPay(Integer) 지불시기
	 */
    public double nper(double fRate, double fPaym, double fPVal,
                            double fFVal, int qAufPay)
        throws FunctionException {
        double res;

        // With no interest, the number of periods is the total to cover divided by the payment.
        if (fRate == 0.0) {
            res = -(fFVal + fPVal) / fPaym;
        } else {
            if(qAufPay != 0) {
            	qAufPay = 1;
            }
            // q is the value that (1+rate)^nper must equal, so its logarithm in base 1+rate is the
            // answer. Example: rate 0.1, pmt -100, pv 0, fv 210 and type 0 give q = (-100 - 21) /
            // -100 = 1.21, and log 1.21 / log 1.1 = 2.
            double q = (fPaym * (1.0 + (qAufPay * fRate)) - fFVal * fRate)
                        / (fPVal * fRate + (fPaym * (1.0 + (qAufPay * fRate))));
            // A non-positive q has no logarithm, so no number of periods fits and NUM is thrown.
            if(q <= 0.0) {
                throw new FunctionException(CVErr.NUM);
            }
            res = Math.log(q) / Math.log(1 + fRate);
        }

        return res;
    }
}
