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
 * 결산날짜 직전의 이자 발생일을 계산<br>
 * COUPPCD(settlement,maturity,frequency[,basis])<br>
 * COUPPCD(결산일,만기일,이자발생횟수,기준)<br>
 */
public class COUPPCD extends Function {

    private static final int[] paramClasses = new int[] { 3, 3, 3, 3 };

    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1 };

    /**
     * 생성자
     */
    public COUPPCD() {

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
            double result = couppcd(book.getOptions().is1904Date(), settlement, maturity, frequency, basis);

            return new Double(result);

        } catch (FunctionException calcEx) {
            return new CVErr(calcEx.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * 결산 날짜 직전의 이자 발생일 계산<br>
     *
     * @param isNormal1904    1904 기준 날짜 사용여부
     * @param settlementDate  날짜형식으로 표시되는 회계년의 실제 거래일
     * @param maturityDate    날짜형식으로 표시되는 회계년의 유효 일
     * 만기의 회계년은 발행일로부터 만기일까지의 기간으로 계산
     * @param parCode         연간 이자 발생 횟수 (1, 2, 4)
     * @param basis           일수 계산 기준
     * @return                실제 쿠폰 날짜
     * @throws FunctionException
     */
    public static double couppcd(boolean isNormal1904, double settlementDate, double maturityDate, int parCode, int basis) throws FunctionException {

        double ret;

        try {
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
            settlementDate = Math.floor(settlementDate);

            GregorianCalendar gregorianCalendar = new GregorianCalendar();

            int[] settlementDateInt = SerialNumberConverter.decodeDate(isNormal1904, settlementDate);
            int[] maturityDateInt = SerialNumberConverter.decodeDate(isNormal1904, maturityDate);

            // Start from a candidate date that keeps maturity's month and day but uses
            // settlement's year.
            int diffYear = settlementDateInt[1];
            int diffMonth = maturityDateInt[2];
            int diffDay = maturityDateInt[3];

            double diffDate = SerialNumberConverter.encodeDate(isNormal1904, diffYear, diffMonth, diffDay);

            // The decoded parts are taken before the one-year step back below, so they still hold
            // settlement's year.
            int[] diffDateInt = SerialNumberConverter.decodeDate(isNormal1904, diffDate);

            // A candidate after settlement moves back one year in serial form.
            if (diffDate > settlementDate) {
                diffDate = SerialNumberConverter.encodeDate(isNormal1904, diffYear - 1, diffMonth, diffDay);
            }

            // Counts months between the candidate and settlement, with the year difference added
            // as single units.
            int monthDiff = (settlementDateInt[2] - diffDateInt[2]) + ((settlementDateInt[1] - diffDateInt[1]));
            // Counts the whole coupon periods that fit in that month span; the integer division
            // truncates.
            int cnt1Year = (monthDiff * parCode) / 12;

            // Advance by those periods, wrapping the month past 12 into the next year.
            diffDateInt[2] += ((cnt1Year * 12) / parCode);
            if (diffDateInt[2] > 12) {
                diffDateInt[1]++;
                diffDateInt[2] -= 12;
            }

            // Used to detect a maturity on the last day of its month, so coupons then stay at
            // month end.
            int maxDiffDay = getDaysInMonth(gregorianCalendar, maturityDateInt[1], maturityDateInt[2]);

            // step back one coupon period at a time until the date is not after the settlement date
            while (true) {
                int maxSettDateDay = getDaysInMonth(gregorianCalendar, diffDateInt[1], diffDateInt[2]);

                // Clamp to the month's last day when maturity is at month end, or when the day
                // does not exist in this month.
                if (maturityDateInt[3] == maxDiffDay || diffDateInt[3] > maxSettDateDay) {
                    diffDateInt[3] = maxSettDateDay;
                }

                // Step back one period at a time while the candidate is still after settlement; a
                // candidate equal to settlement is kept.
                if (settlementDate < SerialNumberConverter.encodeDate(isNormal1904, diffDateInt[1], diffDateInt[2], diffDateInt[3])) {
                    diffDateInt[2] -= (12 / parCode);
                    // Wrap a month at or below 0 into the previous year; for example, month 2
                    // minus 6 becomes month 8 of the prior year.
                    if (diffDateInt[2] <= 0) {
                        diffDateInt[1]--;
                        diffDateInt[2] += 12;
                    }

                    // Restore the maturity day so a clamp made for a short month does not carry
                    // over into the next candidate.
                    diffDateInt[3] = maturityDateInt[3]; // day initialize

                } else {
                    break;
                }
            }

            ret = SerialNumberConverter.encodeDate(isNormal1904, diffDateInt[1], diffDateInt[2], diffDateInt[3]);
        } catch (SerialNumberConversionException ex) {
            // A date that cannot be encoded or decoded is reported as error code 5.
            throw new FunctionException(CVErr.NUM);
        }

        return ret;
    }

    /**
     * Index 0 is unused, so months 1 to 12 index the table directly; February holds the non-leap
     * length.
     */
    static final private int[] comdays = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    /**
     * Month must be 1 to 12, or the table lookup throws.
     */
    public static int getDaysInMonth(GregorianCalendar calendar, int year, int month) {
        int ret;

        // February gets a 29th day in leap years, using the calendar's leap-year rule.
        if (month == 2 && calendar.isLeapYear(year)) {
            ret = comdays[month] + 1;

        } else {
            ret = comdays[month];
        }

        return ret;
    }
}
