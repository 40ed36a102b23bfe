/*
 * Computes the annualized yield of a discounted security as a spreadsheet function. get converts
 * the cell arguments to doubles and hands them to the static yielddisc. yielddisc validates the
 * values, floors the dates and scales the relative gain from price to redemption by a day-count
 * ratio taken from DateUtil. A FunctionException becomes a CVErr of its own error type; any other
 * failure is logged and reported as a VALUE error.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

public class YIELDDISC extends Function {
	/**
	 * One entry per argument position, five in all, matching the settlement, maturity, price,
	 * redemption and basis slots that get reads.
	 */
	private static final int[] paramClasses = { 3, 3, 3, 3, 3 };
	private static final int[] realParamClasses = { 1, 1, 1, 1, 1 };

	/**
	 * Creates a new YIELDDISC object.
	 */
	public YIELDDISC() {
		setparamDefIndex((byte) 27);
		setParamTypeIndex((byte) 1);
		formatChangePolicy = 1;
	}

	/*
	 * @see Function#getParamClasses()
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}

	public int[] getRealParamClasses() {
		return realParamClasses;
	}

	/*
	 * @see Function#getReturnClass()
	 */
	public int getReturnClass() {
		return 1;
	}

	/*
	 * @see Function#get(ABook, Object[], int, int, int, int, int, byte, boolean)
	 */
	protected final Object get(ABook aBook, Object[] p, int row, int col, int sheetID, int linkID, int vectorType, byte resultScale, boolean isNameFormula) {
		Object result;
		try {
			DoubleParamConverter dpc = getExtendedDoubleParamConverter(aBook);
			dpc.init(row, col, sheetID, 0, 0);

			double a0 = dpc.getDoubleValue(p[0]);
			double a1 = dpc.getDoubleValue(p[1]);
			double a2 = dpc.getDoubleValue(p[2]);
			double a3 = dpc.getDoubleValue(p[3]);
			// Basis falls back to 0 when the call passes only four arguments or leaves the fifth
			// empty as a MissArg.
			int basis = (p.length == 5 && !(p[4] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(p[4]))) : 0;

			result = new Double(yielddisc(aBook.getOptions().is1904Date(), a0, a1, a2, a3, basis));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static double yielddisc(boolean is1904, double settD, double matuD, double pr, double redempt, int basis) throws FunctionException {
		if (pr <= 0 || redempt <= 0)
			throw new FunctionException(CVErr.NUM);

		if (basis < 0 || basis > 4)
			throw new FunctionException(CVErr.NUM);

		// Flooring drops any time-of-day fraction, so 45000.75 and 45000 count as the same serial
		// date before the order checks run.
		double settlement = Math.floor(settD);
		double maturity = Math.floor(matuD);

		if (settlement < 0)
			throw new FunctionException(CVErr.NUM);
		if (settlement >= maturity)
			throw new FunctionException(CVErr.NUM);

		double B = DateUtil.getDaysPerYear(is1904, settlement, maturity, basis);
		double DSC = DateUtil.getInterval(is1904, settlement, maturity, basis);

		// With price 99, redemption 100, B of 360 and DSC of 90, this gives 360/90 × (1/99) ≈
		// 0.0404.
		return B / DSC * ((redempt - pr) / pr);
	}
}
