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
 * 결산날짜 이후 날짜와 다음 이자 발생일 사이의 날수 계산<br>
 * COUPDAYSNC(settlement,maturity,frequency[,basis])<br>
 * COUPDAYSNC(결산일,만기일,이자발생횟수,기준)<br>
 */
public class COUPDAYSNC extends Function {

    private static final int[] paramClasses = new int[] { 3, 3, 3, 3 };

    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1 };

    /**
     * 생성자
     */
    public COUPDAYSNC() {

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
            converter.init(iRow, iCol, sheet, 0,
                    0);

            double settlement = converter.getDoubleValue(args[0]);
            double maturity = converter.getDoubleValue(args[1]);
            int frequency = intValue(converter.getDoubleValue(args[2]));
            int basis = 0;
            if (args.length == 4 && !(args[3] instanceof MissArg)) {
                basis = intValue(Double.valueOf(converter.getDoubleValue(args[3])));
            }
            double result = coupdaysnc(book.getOptions().is1904Date(), settlement, maturity, frequency, basis);
            return new Double(result);

        } catch (FunctionException calcEx) {
            return new CVErr(calcEx.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * 결산일부터 다음 쿠폰 날짜까지의 일의 수<br>
     *
     * @param isNormal1904    1904 기준 날짜 사용여부
     * @param settlementDate  날짜형식으로 표시되는 회계년의 실제 거래일
     * @param maturityDate    날짜형식으로 표시되는 회계년의 유효 일
     * 만기의 회계년은 발행일로부터 만기일까지의 기간으로 계산
     * @param parCode         연간 이자 발생 횟수 (1, 2, 4)
     * @param basis           일수 계산 기준
     * @return                결산일부터 다음 쿠폰 날짜까지의 일의 수
     * @throws FunctionException
     */
    public static double coupdaysnc(boolean isNormal1904, double settlementDate, double maturityDate, int parCode, int basis) throws FunctionException {

        // Only frequencies 1, 2 and 4 are accepted; other frequencies, a basis outside 0 to 4, or
        // settlement on or after maturity give error code 5.
        if ((parCode != 1) && (parCode != 2) && (parCode != 4)) {
            throw new FunctionException(CVErr.NUM);
        }

        if ((basis < 0) || (basis > 4)) {
            throw new FunctionException(CVErr.NUM);
        }

        if (settlementDate >= maturityDate) {

            throw new FunctionException(CVErr.NUM);
        }

        // day -> int(day)

        maturityDate = Math.floor(maturityDate);
        // Flooring drops any time-of-day fraction, so both dates are compared as whole days.
        settlementDate = Math.floor(settlementDate);

        double coupncd;
        coupncd = COUPNCD.coupncd(isNormal1904, settlementDate, maturityDate, parCode, basis);
        // Counts the days from settlement forward to the next coupon date under the given basis.
        return DateUtil.getInterval(isNormal1904, settlementDate, coupncd, basis);
    }
}
