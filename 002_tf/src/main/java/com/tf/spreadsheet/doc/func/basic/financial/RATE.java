/*
 * Finds the interest rate per period of an annuity, for a spreadsheet RATE call, by searching for
 * a root numerically. get converts the arguments for the calling cell, uses 0 for an omitted fv or
 * type and 0.1 for an omitted guess, and calls the static rate method. rate builds a new RATE
 * instance that holds the other parameters, and hands it to a Bisect solver that evaluates its
 * func to locate a root. A FunctionException becomes an error of its type, and any other failure
 * is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.LinearFunction;

/**
 * RATE(nper,pmt,pv,fv,type,guess)
 * 연금에 대한 이자율을 반환한다.
 */
public class RATE extends FFunction implements LinearFunction {

	private final static int[] paramClasses = new int[] { 
		1,
		1,
		1,
		1,
		1,
		1
	};
	
    /**
     * These fields are the fixed inputs of func, so setParams must run before the solver evaluates
     * it. Each call to rate creates its own instance, so separate calls do not share these values.
     */
    private double m_Nper;
    private double m_Pmt;
    private double m_Pv;
    private double m_Fv;
    private int m_Type;

	/**
	 * Constructor.
	 */
	public RATE() {
		this.missArgPolicy = 1;
		
		setparamDefIndex((byte)32);
		setFormatIndex((byte)9);
	    setParamTypeIndex((byte)1);
        //수식의 참조 cell에 따라 결과 값의 format변경
        this.formatChangePolicy = 1;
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
			
			double nper = doubleParamConverter.getDoubleValue(paramValue[0]);
			double pmt = doubleParamConverter.getDoubleValue(paramValue[1]);
			double pv = doubleParamConverter.getDoubleValue(paramValue[2]);
			double fv = 0;
			if (paramValue.length >= 4) {
				fv = doubleParamConverter.getDoubleValue(paramValue[3]);
			}
			int type = 0;
			if (paramValue.length >= 5) {
				type = intValue(new Double(doubleParamConverter.getDoubleValue(paramValue[4])));
			}
			
			double guess = 0.1;
			// guess is read only when all six arguments are present.
			if (paramValue.length == 6) {
				guess = doubleParamConverter.getDoubleValue(paramValue[5]);
			}
			
			result = new Double(rate(nper, pmt, pv, fv, type, guess));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

    /**
     * @see com.tf.spreadsheet.doc.func.standard.financial.LinearFunction#setParams(double, double, double, double, int)
     */
    public void setParams(double m_Nper, double m_Pmt, double m_Pv, double m_Fv, int m_Type) {
        this.m_Nper = m_Nper;
        this.m_Pmt = m_Pmt;
        this.m_Pv = m_Pv;
        this.m_Fv = m_Fv;
        this.m_Type = m_Type;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.standard.financial.LinearFunction#func(double)
     */
    @Override
    public double func(double x) throws FunctionException {
        double res;
        // At x = 0 the term ((1+x)^n - 1)/x tends to n, so the formula reduces to plain sums.
        if (x == 0.0) {
        	res = m_Pmt * m_Nper + m_Pv + m_Fv;
        } else {
            // Returns pv grown for n periods, plus the payments grown to period n, plus fv; the
            // rate is the x where this is zero. Example: nper 2, pmt -100, pv 0, fv 210 and type 0
            // at x = 0.1 give 0 + 2.1 * -100 + 210 = 0, so the answer is 0.1.
            double q = Math.pow(1.0 + x, m_Nper);
            res = m_Pv * q + (Math.pow(1 + x, m_Nper) - 1) / x * (m_Pmt * (1 + m_Type * x))
                    + m_Fv;
        }

        return res;
    }

    /**
     * (INTEREST RATE) 연금에 대한 이자율을 반환한다.
     * 
     * @param qPer(double) 기간
     * @param fPaym(double) 월별 지불액
     * @param fWert(double) 현재가치(PV)
     * @param fKZW(double) 미래가치(FV)
     * @param qFlag(int) 지불시기
     * @param frate(double) 이자율 추정치
     */
    public static final double rate(double qPer, double fPaym, double fWert,
            double fKZW, int qFlag, double frate)
            throws FunctionException {

        // Any non-zero type counts as 1, so func scales each payment by (1 + x).
        if (qFlag != 0) {
        	qFlag = 1;
        }

        RATE q = new RATE();
        q.setParams(qPer, fPaym, fWert, fKZW, qFlag);

        // The search is bounded to -1.1..1.0 and uses an error limit of 1e-8. The guess is handed
        // to the solver along with these bounds.
        Bisect bis = new Bisect(q);
        bis.setMin(-1.1);
        bis.setMax(1.0);
        bis.setGuess(frate);
        bis.setMinError(1e-8);

        try {
        	// The solver first finds a starting interval and then searches within it.
        	double[] interval = bis.getInitialRange();
            return bis.getSolution(interval[0], interval[1]);
        } catch (Bisect.NonComputableException e) {
        	throw new FunctionException(CVErr.NUM);
        }
    }
}
