package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.GregorianCalendar;

/**
 * 회계연도계산 함수<br>
 * 결산날짜 이후의 다음 이자 발생일을 계산<br>
 * COUPNCD(settlement,maturity,frequency[,basis])<br>
 * COUPNCD(결산일,만기일,이자발생횟수,기준)<br>
 */
public class COUPNCD extends Function {

    private static final int[] paramClasses = new int[] { 3, 3, 3, 3 };

    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1 };

    /**
     * 생성자
     */
    public COUPNCD() {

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
            double result = coupncd(book.getOptions().is1904Date(), settlement, maturity, frequency, basis);
            return new Double(result);

        } catch (FunctionException calcEx) {
            return new CVErr(calcEx.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * 결산 날짜 이후의 다음 이자 발생일 계산<br>
     *
     * @param isNormal1904    1904 기준 날짜 사용여부
     * @param settlementDate  날짜형식으로 표시되는 회계년의 실제 거래일
     * @param maturityDate    날짜형식으로 표시되는 회계년의 유효 일
     * 만기의 회계년은 발행일로부터 만기일까지의 기간으로 계산
     * @param parCode         연간 이자 발생 횟수 (1, 2, 4)
     * @param basis           일수 계산 기준
     * @return                실제 거래일 이후의 다음 쿠폰 날짜
     * @throws FunctionException
     */
    public static double coupncd(boolean isNormal1904, double settlementDate, double maturityDate, int parCode, int basis) throws FunctionException {

        double ret;

        // The next coupon date is the previous coupon date moved forward by one period; validation
        // happens inside this call.
        ret = COUPPCD.couppcd(isNormal1904, settlementDate, maturityDate, parCode, basis);

        try {
            int[] settlementDateInt = SerialNumberConverter.decodeDate(isNormal1904, ret);

            // In the decoded array, index 1 is the year, 2 the month and 3 the day; one period is
            // 12/frequency months.
            settlementDateInt[2] += 12 / parCode;

            // Roll over into the next year; for example, month 11 plus 6 becomes month 5 of the
            // following year.
            if (settlementDateInt[2] > 12) {
                settlementDateInt[1]++;
                settlementDateInt[2] -= 12;
            }

            int[] maturityDateInt = SerialNumberConverter.decodeDate(isNormal1904, maturityDate);
            // The coupon day always follows the maturity day of the month.
            settlementDateInt[3] = maturityDateInt[3];

            GregorianCalendar gregorianCalendar = new GregorianCalendar();

            int maxDiffDay = COUPPCD.getDaysInMonth(gregorianCalendar, maturityDateInt[1], maturityDateInt[2]);
            int maxSettDateDay = COUPPCD.getDaysInMonth(gregorianCalendar, settlementDateInt[1], settlementDateInt[2]);

            // If maturity falls on the last day of its month, or the day does not exist in the
            // target month, use that month's last day. For example, day 31 in June becomes 30.
            if (maturityDateInt[3] == maxDiffDay || settlementDateInt[3] > maxSettDateDay) {
                settlementDateInt[3] = maxSettDateDay;
            }

            ret = SerialNumberConverter.encodeDate(isNormal1904, settlementDateInt[1], settlementDateInt[2], settlementDateInt[3]);
        } catch (SerialNumberConversionException ex) {
            // A date that cannot be encoded or decoded is reported as error code 5.
            throw new FunctionException(CVErr.NUM);
        }

        return ret;
    }
}
