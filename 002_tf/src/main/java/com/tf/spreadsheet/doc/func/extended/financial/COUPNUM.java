package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

/**
 * 회계연도계산 함수<br>
 * 유효날짜 사이의 이자 발생 횟수를 계산한 후 가장 가까운 정수로 올림<br>
 * COUPNUM(settlement,maturity,frequency[,basis])<br>
 * COUPNUM(결산일,만기일,이자발생횟수,기준)<br>
 */
public class COUPNUM extends Function {

    private static final int[] paramClasses = new int[] { 3, 3, 3, 3 };

    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1 };

    /**
     * 생성자
     */
    public COUPNUM() {

        setparamDefIndex((byte) 63);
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
     * @param args            올바른 parameter
     * @param iRow            결과가 위치할 row index
     * @param iCol            결과가 위치할 column index
     * @param sheet           결과가 위치할 sheet index
     * @param intParam3       not using parameter 3.
     * @param intParam4       not using parameter 4.
     * @param intParam5       not using parameter 5.
     * @param boolParam1      not using parameter 1.
     * @return 계산된 결과 값 또는 오류 값
     */
    protected final Object get(ABook book, Object[] args, int iRow, int iCol, int sheet, int intParam3, int intParam4, byte intParam5,
            boolean boolParam1) {

        try {

            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(iRow, iCol, sheet, 0, 0);

            double settlement = converter.getDoubleValue(args[0]);
            double maturity = converter.getDoubleValue(args[1]);
            int frequency = intValue(converter.getDoubleValue(args[2]));
            int basis = 0;
            if (args.length == 4 && !(args[3] instanceof MissArg)) {
                basis = intValue(Double.valueOf(converter.getDoubleValue(args[3])));
            }
            double result = coupnum(book.getOptions().is1904Date(), settlement, maturity, frequency, basis);
            return new Double(result);

        } catch (FunctionException calcEx) {
            return new CVErr(calcEx.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * 유효날짜 사이의 이자 발생 횟수를 계산한 후 가장 가까운 정수로 올림<br>
     *
     * @param isNormal1904    1904 기준 날짜 사용여부
     * @param settlementDate  날짜형식으로 표시되는 회계년의 실제 거래일
     * @param maturityDate    날짜형식으로 표시되는 회계년의 유효 일
     * 만기의 회계년은 발행일로부터 만기일까지의 기간으로 계산
     * @param parCode         연간 이자 발생 횟수 (1, 2, 4)
     * @param basis           일수 계산 기준
     * @return                결산 날짜와 만기 날짜 사이의 지급 가능 쿠폰 수
     * @throws FunctionException
     */
    public static double coupnum(boolean isNormal1904, double settlementDate, double maturityDate, int parCode, int basis) throws FunctionException {

        double ret;

        if ((parCode != 1) && (parCode != 2) && (parCode != 4)) {
            throw new FunctionException(CVErr.NUM);
        }

        if ((basis < 0) || (basis > 4)) {
            throw new FunctionException(CVErr.NUM);
        }

        // Settlement on or after maturity gives error code 5.
        if (settlementDate >= maturityDate) {
            throw new FunctionException(CVErr.NUM);
        }

        // day -> int(day)

        maturityDate = Math.floor(maturityDate);
        settlementDate = Math.floor(settlementDate);

        // The interval is always measured with basis 0, whatever basis the caller passes. It starts
        // at the coupon date on or before settlement, so it spans whole coupon periods.
        double interval = DateUtil.getInterval(isNormal1904, COUPPCD.couppcd(isNormal1904, settlementDate, maturityDate, parCode, basis), maturityDate, 0);

        double months;
        if (parCode == 1) {
            months = 12;

        } else if (parCode == 2) {
            months = 6;

        } else {
            months = 3;
        }

        // Counts periods of 30-day months, rounded to the nearest, as month ends can move the count
        // a few days off whole periods. For example, 183 days at frequency 2 gives 183/180 = 1.02,
        // which becomes 1.
        ret = Math.round(interval / (months * 30));

        return ret;
    }

}
