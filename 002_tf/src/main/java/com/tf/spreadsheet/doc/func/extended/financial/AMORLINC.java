package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

/**
 * 회계연도계산 함수<br>
 * Linear 감가상각비 계산<br>
 * AMORLINC(cost,purchdate, firstperiod,salvage,period,rate,[basis])<br>
 * AMORLINC(자산구입가격,자산구입일,첫기간결산일,잔존가격,기간,감가상각률,basis)<br>
 */
public class AMORLINC extends Function {

    /**
     * Seven arguments; basis is optional and is read only when all seven are supplied.
     */
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3, 3, 3, 3 };

    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1, 1, 1, 1 };

    /**
     * 생성자
     */
    public AMORLINC() {

        setparamDefIndex((byte) 62);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * 함수의 파라미터들 클래스를 리턴한다.
     *
     * @return int[]
     */
    public int[] getParamClasses() {

        return paramClasses;
    }

    /**
     * 함수 파라미터의 기대하는 클래스
     *
     * @return int[]
     */
    public int[] getRealParamClasses() {

        return realParamClasses;
    }

    /**
     * 함수의 리턴 타입.
     *
     * @return int
     */
    public int getReturnClass() {

        return 1;
    }

    /**
     * 함수 값을 계산한다.
     *
     * @param book            해당 book
     * @param params          올바른 parameter
     * @param iRow            결과가 위치할 row index
     * @param iCol            결과가 위치할 column index
     * @param sheet           결과가 위치할 sheet index
     * @param intParam3       not using parameter 3.
     * @param intParam4       not using parameter 4.
     * @param intParam5       not using parameter 5.
     * @param boolParam1      not using parameter 1.
     * @return 계산된 결과 값 또는 오류 값
     */
    protected final Object get(ABook book, Object[] params, int iRow, int iCol, int sheet, int intParam3, int intParam4, byte intParam5,
            boolean boolParam1) {

        try {
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(iRow, iCol, sheet, 0, 0);

            double cost = converter.getDoubleValue(params[0]);
            double purchDate = converter.getDoubleValue(params[1]);
            double firstPeriod = converter.getDoubleValue(params[2]);
            double salvage = converter.getDoubleValue(params[3]);
            int period = intValue(converter.getDoubleValue(params[4]));
            double rate = converter.getDoubleValue(params[5]);
            int basis = 0;
            // Basis defaults to 0 unless exactly seven arguments arrive.
            if (params.length == 7) {
                basis = intValue(Double.valueOf(converter.getDoubleValue(params[6])));
            }
            double result = amorlinc(book.getOptions().is1904Date(), cost, purchDate, firstPeriod, salvage, period, rate, basis);
            return new Double(result);

        } catch (FunctionException calcEx) {
            // Validation failures carry their own error code into the cell result.
            return new CVErr(calcEx.getErrorType());
        } catch (Throwable e) {
            // Any other failure is logged and becomes error code 2, so a calculation error never
            // escapes as an exception.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * 자산 기간의 감가상각을 구하는 함수<br>
     *
     * @param cost
     *            the cost of the asset
     * @param datePurchased
     *            the date of purchase of the asset
     * @param dateFirstPeriod
     *            the end date of the first period
     * @param salvage
     *            the salvage value at the end of the life of the asset
     * @param period
     *            the period
     * @param rate
     *            the rate of depreciation
     * @param basis
     *            the day count basis to be used.
     * @return the result of the amorlinc function.
     * @throws FunctionException
     *             for invalid function param values or computation error.
     */
    public static double amorlinc(boolean is1904Date, double cost, double datePurchased, double dateFirstPeriod, double salvage, int period,
            double rate, int basis) throws FunctionException {

        double result = 0;
        // Life is the whole number of periods the rate allows, truncated; for example, rate 0.15
        // gives 1/0.15 = 6.67, so life is 6.
        int life = (int) (1.0 / rate);
        // A negative period or a purchase after the first period end gives error code 5.
        if (period < 0) {
            throw new FunctionException(CVErr.NUM);
        }
        if (datePurchased > dateFirstPeriod) {
            throw new FunctionException(CVErr.NUM);
        }
        // First-period depreciation is pro-rated by the year fraction from purchase to the first
        // period end, using the given basis.
        double dep1 = cost * rate * YEARFRAC.yearfrac(is1904Date, false, datePurchased, dateFirstPeriod, basis);
        double dep = cost * rate;

        if (period == 0) {
            result = dep1;

        } else if (period > 0 && period <= life - 1) {
            result = Math.max(0, Math.min(dep, cost - salvage - dep1 - dep * (period - 1)));

        } else if (period == life) {
            // The last period takes whatever remains above salvage. For example, cost 1000, rate
            // 0.25, dep1 100, life 4 gives 1000 - (100 + 250*3 + 0) = 150.
            result = Math.max(0, cost - (dep1 + dep * (period - 1) + salvage));

        } else {
            // Periods past the life depreciate nothing.
            result = 0;
        }
        return result;
    }

}
