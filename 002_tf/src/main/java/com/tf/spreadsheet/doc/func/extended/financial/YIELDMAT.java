/*
 * Computes the annual yield of a security that pays its interest at maturity. get converts six
 * cell arguments in the order settlement, maturity, issue, rate, price and an optional basis, then
 * calls the static yieldmat. yieldmat floors the three dates and takes three intervals and a year
 * length from DateUtil. It combines them into the ratio of value at maturity to price plus accrued
 * interest, and annualizes that ratio over the settlement-to-maturity interval.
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

public class YIELDMAT extends Function {
	/**
	 * Six argument slots, one for each value that get reads from p.
	 */
	private static final int[] paramClasses = { 3, 3, 3, 3, 3, 3 };
	private static final int[] realParamClasses = { 1, 1, 1, 1, 1, 1 };

	/**
	 * Creates a new YIELDMAT object.
	 */
	public YIELDMAT() {
		setparamDefIndex((byte) 53);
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
			double a4 = dpc.getDoubleValue(p[4]);
			// Basis defaults to 0 when only five arguments arrive or the sixth is a MissArg.
			int basis = (p.length == 6 && !(p[5] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(p[5]))) : 0;

			result = new Double(yieldmat(aBook.getOptions().is1904Date(), a0, a1, a2, a3, a4, basis));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	/**
	 * Price, rate and basis are range checked here; issue must fall before settlement and
	 * settlement before maturity.
	 */
	public static double yieldmat(boolean is1904, double settD, double matuD, double issuD, double rate, double pr, int basis) throws FunctionException {
		if (pr <= 0 || rate <= 0)
			throw new FunctionException(CVErr.NUM);

		if (basis < 0 || basis > 4)
			throw new FunctionException(CVErr.NUM);

		double settlement = Math.floor(settD);
		double maturity = Math.floor(matuD);
		double issue = Math.floor(issuD);

		// DIM and B are both taken over issue to settlement, DSM over settlement to maturity, and
		// YEARFRAC over issue to maturity.
		double DIM = DateUtil.getInterval(is1904, issue, settlement, basis);
		double B = DateUtil.getDaysPerYear(is1904, issue, settlement, basis);
		double DSM = DateUtil.getInterval(is1904, settlement, maturity, basis);
		// DSM is the divisor in the final annualizing factor, so equal floored settlement and
		// maturity end here with NUM.
		if (DSM == 0)
			throw new FunctionException(CVErr.NUM);
		double YEARFRAC = DateUtil.getInterval(is1904, issue, maturity, basis);

		// With rate 0.05, pr 99, B 360, DIM 90, DSM 270 and YEARFRAC 360: (100 + 5) / (99 + 1.25)
		// = 1.04738; minus 1 gives 0.04738; times 360/270 gives about 0.0632.
		return ((YEARFRAC / B * rate * 100 + 100) / (DIM / B * rate * 100 + pr) - 1) * (B / DSM);
	}
}
