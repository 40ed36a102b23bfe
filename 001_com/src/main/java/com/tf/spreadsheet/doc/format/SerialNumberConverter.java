package com.tf.spreadsheet.doc.format;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class SerialNumberConverter {

    /**
     * Returns true only for Sunday (0) or Saturday (6).
     */
    public static boolean isHoliday(boolean is1904, double serialNumber) {

        int dow = getDayOfWeeks(is1904, serialNumber);

        return (dow == 0 || dow == 6);
    }

    public static int getDayOfWeeks(boolean is1904, double serialNumber) {
        int dow = 0;

        // The fraction is dropped, so any time of day belongs to the same weekday.
        long sn = (long) serialNumber;

        // 0 = Sunday ... 6 = Saturday
        if (is1904) {
            // serial 0 (1904-01-01) is a Friday
            dow = (int) ((sn + 5) % 7);
        } else {
            // serial 1 (1900-01-01) is a Sunday
            dow = (int) ((sn + 6) % 7);
        }

        if (dow < 0) {
            dow += 7;
        }

        return dow;
    } // end of getDayOfWeeks()

    public static double encodeDate(boolean is1904, int year, int month, int day) {
        double ret;
        try {
            ret = is1904 ? encodeDate1904(year, month, day) : encodeDate1900(year, month, day);
        } catch (SerialNumberConversionException e) {
            // Invalid input gives 0. That is also a reachable serial in both systems, so a caller
            // cannot tell it apart from a real date.
            ret = 0;
        }
        return ret;
    }

    /**
     * Decodes the date.
     * 
     * @param serialNum the double value serial number.
     * @return the int array of {bc, year, month, day}
     * @throws SerialNumberConversionException if the given serial number value is invalid.
     */
    public static int[] decodeDate(boolean is1904, double serialNum)
        throws SerialNumberConversionException {
        // 1. validation.
        if (!isValidNumber(is1904, serialNum)) {
            throw new SerialNumberConversionException();
        }

        // 2. decode.
        return is1904 ? decodeDate1904(serialNum) : decodeDate1900(serialNum);
    }

    /**
     * Gets the number of days of a month.
     * 
     * @param year the year
     * @param month the month number. [1 to 12]
     * @param is1904 the 1904-date value.
     * @return the number of days. [1 to 31]
     */
    public static int getMaximumDaysOfMonth(int year, int month, boolean is1904) {
        // The last day of the month is found as the day before the 1st of the next month. December
        // rolls over to January of the following year. For example, 2000-2 encodes 2000-3-1 and
        // subtracts one, which gives day 29.
        month++;
        int[] indice = null;

        if (month > 12) {
            year++;
            month = 1;
        }

        try {
            indice = is1904 ? decodeDate1904(encodeDate1904(year, month, 1) - 1) : decodeDate1900(encodeDate1900(year, month, 1) - 1);
        } catch (Exception e) {
            // ignored
        }

        // Index 3 is the day field of {bc, year, month, day}.
        return indice[3];
    }

    /**
     * Returns a calendar object refer to the given serial number.
     * 
     * @param serialNum the double value of serial number.
     * @return the calendar object.
     * @throws SerialNumberConversionException if the given serial number value is invalid.
     */
    public static Calendar getCalendarFromSerialNum(boolean is1904, double serialNum)
        throws SerialNumberConversionException {
        // 1. validation.
        if (!isValidNumber(is1904, serialNum)) {
            throw new SerialNumberConversionException();
        }

        // 2. year/month/day
        int[] indice = null;
        if (is1904) {
            indice = decodeDate1904(serialNum);
        } else {
            indice = decodeDate1900(serialNum);
        }

        // The time of day is rounded to whole seconds, since decodeTime always uses precision 0.
        int[] times = decodeTime(serialNum);

        // 3. set the date values.
        Calendar cal = Calendar.getInstance();

        if (indice[0] == 0) { // indice[0] is 0 for BC years
            cal.set(Calendar.ERA, GregorianCalendar.BC);
        } else {
            cal.set(Calendar.ERA, GregorianCalendar.AD);
        }

        // Calendar months are zero-based, so the decoded month 1 to 12 is lowered by one.
        cal.set(indice[1], indice[2] - 1, indice[3], times[0], times[1], times[2]);
        // The six-argument set leaves milliseconds untouched, so they are set separately.
        cal.set(Calendar.MILLISECOND, times[3]);

        return cal;
    }

    /**
     * Returns a serial number of the specified parameters.
     * 
     * @param year
     * @param month
     * @param date
     * @param hourOfDay
     * @param minute
     * @param second
     * @return the serial number
     * @throws SerialNumberConversionException if it is invalid parameters.
     */
    public static double getSerialNumFromNumbers(boolean is1904, int year,
        int month, int date, // year, month, date
        int hourOfDay, int minute, int second, int mSeconds)
        throws SerialNumberConversionException {

        try {
            return is1904 ? (encodeDate1904(year, month, date) + encodeTime(hourOfDay, minute,
                second, mSeconds)) : (encodeDate1900(year, month, date) + encodeTime(hourOfDay,
                minute, second, mSeconds));
        } catch (SerialNumberConversionException e) {
            throw e;
        }
    }

    /**
     * Returns a serial number of the specified Calendar value.
     * 
     * @param cal
     * @return the serial number
     * @throws SerialNumberConversionException if it is invalid parameters.
     */
    public static double getSerialNumFromCalendar(Calendar cal)
        throws SerialNumberConversionException {

        try {
            // This overload always uses the 1900 date system.
            return getSerialNumFromCalendar(false, cal);
        } catch (SerialNumberConversionException e) {
            throw e;
        }
    }

    /**
     * Returns a serial number of the specified Calendar value.
     * 
     * @param cal
     * @return the serial number
     * @throws SerialNumberConversionException if it is invalid parameters.
     */
    public static double getSerialNumFromCalendar(boolean is1904, Calendar cal)
        throws SerialNumberConversionException {

        try {
            // Calendar months are zero-based, so one is added to get the 1-to-12 month that the
            // encoders expect.
            return getSerialNumFromNumbers(is1904, cal.get(Calendar.YEAR), cal
                .get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal
                    .get(Calendar.SECOND), cal.get(Calendar.MILLISECOND));
        } catch (SerialNumberConversionException e) {
            throw e;
        }
    }

    private static double encodeDate1904(int year, int month, int day)
        throws SerialNumberConversionException {

        // Ex.) 1904-1-1 00:00 => 0
        if ((year == 0) || (year < -4714) || (month <= 0) || (month > 12) || (day <= 0)
            || (day > 31)) {
            throw new SerialNumberConversionException();
        }

        // the earliest accepted date is -4714-11-25
        if (year == -4714) {
            if (month < 11) {
                throw new SerialNumberConversionException();
            } else if (month == 11) {
                if (day < 25) {
                    throw new SerialNumberConversionException();
                }
            }
        }

        /*
         * negative year
         */
        if (year < 0) {
            // There is no year 0, so 1 BC (year -1) maps to astronomical year 0, which is 4800
            // after the shift. That is why negative years get one more than positive years.
            year += 4801; // -4800 => 1, i.e. : 4801 means 0001 AD
        } else {
            year += 4800; // 4800 => 9600
        }

        /*
         * month
         */
        if (month > 2) {
            // The year is rotated to start in March, so the leap day falls at the end of it.
            // January and February count as months 10 and 11 of the previous year.
            month -= 3;
        } else {
            month += 9;
            year--;
        }

        /*
         * from the fundamental Julian day equation, this is its equevalent.
         */

        return year / 100 * 146097 / 4 + year % 100 * 1461 / 4
            + (month * 153 + 2) / 5 + day - 32045 - 2416481;
    }

    /**
     * Encode a date time as a serial number. 1900 mode of Excel.
     * 
     * @param year the year
     * @param month the month value. [1-12]
     * @param day the day value. [1-31]
     * @return the serial number.
     * @throws SerialNumberConversionException if it is invalid parameters.
     */
    private static double encodeDate1900(int year, int month, int day)
        throws SerialNumberConversionException {

        // Ex.) 1900-1-1 00:00 => 1
        if ((year == 0) || (year < -4714) || (month <= 0) || (month > 12) || (day <= 0)
            || (day > 31)) {
            throw new SerialNumberConversionException();
        }

        double num = 0;

        /*
         * Excel :
         * 1900-2-29 -> 60
         */
        if ((year == 1900) && (month == 2) && (day == 29)) {
            num = 60;
        } else {

            // the earliest accepted date is -4714-11-25
            if (year == -4714) {
                if (month < 11) {
                    throw new SerialNumberConversionException();
                } else if (month == 11) {
                    if (day < 25) {
                        throw new SerialNumberConversionException();
                    }
                }
            }

            /*
             * negative year
             */
            if (year < 0) {
                year += 4801; // -4800 => 1, i.e. : 4801 means 0001 AD
            } else {
                year += 4800; // 4800 => 9600
            }

            /*
             * month
             */
            if (month > 2) {
                month -= 3;
            } else {
                month += 9;
                year--;
            }

            /*
             * from the fundamental Julian day equation, this is its equevalent.
             */

            num = year / 100 * 146097 / 4 + year % 100 * 1461 / 4 + (month * 153 + 2) / 5 + day
                - 32045 - 2415020;

            /*
             * dates from 1900-3-1 on are shifted by one
             * to make room for Excel's 1900-2-29.
             */
            if (num >= 60) {
                num += 1;
            }
        }

        return num;
    } // end of encodeDate1900()

    /**
     * Encodes a time of day as a fraction of a day.
     */
    public static final double encodeTime(int hourOfDay, int minute, int second, int millisecond) {

        // 86400000 milliseconds per day.
        long milliSecondsPerDay = 1000 * 60 * 60 * 24;

        // The sum is computed in int, so very large hour counts overflow before the conversion.
        // For example, 12:00:00.000 gives 43200000 / 86400000 = 0.5.
        return (double) ((hourOfDay * 1000 * 60 * 60) + (minute * 1000 * 60) + (second * 1000) + millisecond)
            / (double) milliSecondsPerDay;
    }

    /**
     * Decodes a serial number of the 1904 date system into {bc, year, month, day}.
     */
    private static int[] decodeDate1904(double serialNum)
        throws SerialNumberConversionException {

        if (!isValidNumber(true, serialNum)) {
            throw new SerialNumberConversionException();
        }

        int bc = 1;
        int year = 1904;
        int month = 1;
        int day = 1;

        // Serial 0 in the 1904 system is returned as day 0 of 1904-1. It does not go through the
        // formula.
        if (serialNum < 1) {
            day = 0;

        } else {
        
            double MONTHS_PER_YEAR = 12;
            double DAYS_PER_4_YEARS_INTERVAL = 1461;
            double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
            double DAYS_PER_HALF_A_YEAR = 153;
            double HALF_A_YEAR = 5;
        
            long num = (long) serialNum;
            long remain;
        
            double baseDays = 32045;
            double baseJulianDays = 2416481;
        
            // This is the same offset method as the 1900 decoder, but with the 1904 base 2416481.
            // That base is 1461 more than the 1900 base, and there is no 1900-2-29 skip. Together
            // these give a total gap of 1462 serials between the two systems.
            num = (int) (num + baseDays) + (int) baseJulianDays;
            num = (num * 4) - 1;
        
            // centuries are added to 'year' later
            long centuries = (long) (num / DAYS_PER_4_CENTURIES_INTERVAL);
            remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
            remain /= 4;
            remain *= 4;
            remain += 3;
        
            year = (int) (centuries * 100 + (remain / DAYS_PER_4_YEARS_INTERVAL));
            remain = remain % (long) DAYS_PER_4_YEARS_INTERVAL;
        
            remain /= 4;
            remain += 1;
            remain *= HALF_A_YEAR;
            remain -= 3;
        
            month = (int) (remain / DAYS_PER_HALF_A_YEAR);
            remain = remain % (long) DAYS_PER_HALF_A_YEAR;
            day = (int) (remain / HALF_A_YEAR + 1);
        
            // fit month to typical calendar
            if (month < MONTHS_PER_YEAR - 2) {
                month += 3;
            } else {
                year += 1;
                month -= MONTHS_PER_YEAR - 3;
            }
        
            // years up to 0 become BC years: 0 => 1 BC, -1 => 2 BC, and so on.
            year = year - 4800;
            if (year <= 0) {
                year--;
                year = -year;
                bc = 0;
            }
        
        }

        return new int[] { bc, year, month, day };
    }

    /**
     * Decodes a serial number of the 1900 date system into {bc, year, month, day}.
     */
    private static int[] decodeDate1900(double serialNum)
        throws SerialNumberConversionException {

        // The fraction is cut off before validation, so the time of day never affects the decoded
        // date; only the whole-day part is checked against the range.
        serialNum = (long) serialNum;
        if (!isValidNumber(false, serialNum)) {
            throw new SerialNumberConversionException();
        }

        int bc = 1;
        int year = 1900;
        int month = 1;
        int day = 1;

        // This branch is never reached after the range check above, because isValidNumber already
        // rejects negative serials.
        if (serialNum < 0) {
            year = month = day = -1;

        } else if (serialNum == 0) {
            // Serial 0 in the 1900 system decodes to 1900-1-0, which comes right before serial 1
            // (1900-1-1).
            day = 0;

        } else if (serialNum == 60) {
            /*
             * Excel :
             * 1900-2-29 -> 60
             */
            month = 2;
            day = 29;
        } else {

            double MONTHS_PER_YEAR = 12;
            double DAYS_PER_4_YEARS_INTERVAL = 1461;
            double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
            double DAYS_PER_HALF_A_YEAR = 153;
            double HALF_A_YEAR = 5;
        
            long num = (long) serialNum;
            long remain;
        
            double baseDays = 32045;
            double baseJulianDays = 2415020;
            // skip Excel's 1900-2-29
            if (num > 60) {
                // Serials above 60 are lowered by one, so Excel's 1900-2-29 takes no Julian day.
                // This step must come before the Julian offsets are added. For example, serial 61
                // is decoded as 60, which gives 1900-3-1.
                num--;
            }
        
            // This turns the serial back into a Julian-style day count by undoing the offsets that
            // encodeDate1900 subtracted. It mirrors 32045 and 2415020 in the encoder, so both must
            // be changed together.
            num = (int) (num + baseDays) + (int) baseJulianDays;
            // Times four, minus one, lets whole 400-year cycles (146097 days) and 4-year cycles
            // (1461 days) be split off with plain integer division and remainders.
            num = (num * 4) - 1;
        
            // centuries are added to 'year' later
            long centuries = (long) (num / DAYS_PER_4_CENTURIES_INTERVAL);
            // Lines 457 to 460 drop the remainder's low bits and add 3, so the next division by
            // 1461 counts whole years within the century block.
            remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
            remain /= 4;
            remain *= 4;
            remain += 3;
        
            year = (int) (centuries * 100 + (remain / DAYS_PER_4_YEARS_INTERVAL));
            remain = remain % (long) DAYS_PER_4_YEARS_INTERVAL;
        
            remain /= 4;
            remain += 1;
            remain *= HALF_A_YEAR;
            // The month and day are counted in 153-day, five-month blocks from March. For example,
            // remain 0 gives March and remain 5 gives April.
            remain -= 3;
        
            month = (int) (remain / DAYS_PER_HALF_A_YEAR);
            remain = remain % (long) DAYS_PER_HALF_A_YEAR;
            day = (int) (remain / HALF_A_YEAR + 1);
        
            // fit month to typical calendar
            if (month < MONTHS_PER_YEAR - 2) {
                month += 3;
            } else {
                year += 1;
                month -= MONTHS_PER_YEAR - 3;
            }
        
            // years up to 0 become BC years: 0 => 1 BC, -1 => 2 BC, and so on.
            year = year - 4800;
            if (year <= 0) {
                year--;
                year = -year;
                bc = 0;
            }
        
        }

        return new int[] { bc, year, month, day };
    } // end of decodeDate1900()

    /**
     * Returns int array of {hourOfDay, minuteInTheHour, secondInTheMinute, mSecondInTheSecond }.
     * @param serialNum the double value of serial number.
     * @return int array of time values.
     */
    public static int[] decodeTime(double serialNum) {

        long roundedTotalMSecs = getRoundedTotalMSecs(serialNum, 0);

        int totalMinutes = (int) (roundedTotalMSecs / 60000);
        int mSecond = (int) (roundedTotalMSecs % 60000);

        int hourOfDay = totalMinutes / 60;
        int minute = totalMinutes % 60;
        int second = mSecond / 1000;
        mSecond = mSecond % 1000;

        return new int[] { hourOfDay, minute, second, mSecond };
    }

    /**
     * Returns the rounded total milliseconds.
     * 
     * @param precision the presicion level
     * @param serialNum the double value of serial number.
     * @return rounded total milliseconds.
     */
    static long getRoundedTotalMSecs(double serialNum, int precision) {
        // Only the fraction is used, so the whole-day part never affects the time.
        double value = serialNum - (long) serialNum;

        long milliSecondsPerDay = 1000 * 60 * 60 * 24;
        // The product is truncated, not rounded. The precision branches below then round to the
        // nearest step.
        long totalMSecs = (long) ((double) milliSecondsPerDay * value);

        // Precision 0 rounds to whole seconds, 1 to tenths, and 2 to hundredths. Any other value
        // keeps the truncated milliseconds. Rounding up can reach a full day. For example,
        // 86399600 ms at precision 0 becomes 86400000, which later reads as hour 24.
        if (precision == 0) {
            long remainder = totalMSecs % 1000;
            if (remainder >= 500) {
                totalMSecs += 1000 - remainder;
            } else {
                totalMSecs -= remainder;
            }
        } else if (precision == 1) {
            long remainder = totalMSecs % 100;
            if (remainder >= 50) {
                totalMSecs += 100 - remainder;
            } else {
                totalMSecs -= remainder;
            }
        } else if (precision == 2) {
            long remainder = totalMSecs % 10;
            if (remainder >= 5) {
                totalMSecs += 10 - remainder;
            } else {
                totalMSecs -= remainder;
            }
        }

        return totalMSecs;
    }

    /**
     * @return true if the given serial number is a valid value.
     */
    public static final boolean isValidNumber(boolean is1904, double serialNum) {
        // 1904-1-1 : [0]
        // 1900-1-1 : [1]
        // 9999-12-31

        if (is1904) {

            // 9999-12-31 : 2957003
            return (serialNum >= 0) && (serialNum <= 2957003);
        } else {
            // 9999-12-31 : 2958465
            return (serialNum >= 0) && (serialNum <= 2958465);
        }
    }

    /**
     * @return the year number.
     */
    public static final int getYear(boolean is1904, double serialNum)
        throws SerialNumberConversionException {

        int year;

        // these serial numbers always map to 1868
        if (((!is1904) && (serialNum == -11687)) || ((is1904) && (serialNum == -13148))) {
            year = 1868;
        } else {
            if (!isValidNumber(is1904, serialNum)) {
                throw new SerialNumberConversionException();
            }

            if (is1904) {
                if (serialNum < 1) {
                    year = 1904;
                } else {

                    double MONTHS_PER_YEAR = 12;
                    double DAYS_PER_4_YEARS_INTERVAL = 1461;
                    double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
                    double DAYS_PER_HALF_A_YEAR = 153;
                    double HALF_A_YEAR = 5;

                    long num = (long) serialNum;
                    long remain;

                    double baseDays = 32045;
                    double baseJulianDays = 2416481;

                    num = (int) (num + baseDays) + (int) baseJulianDays;
                    num = (num * 4) - 1;

                    // centuries are added to 'year' later
                    long centuries = (long) (num / DAYS_PER_4_CENTURIES_INTERVAL);
                    remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
                    remain /= 4;
                    remain *= 4;
                    remain += 3;

                    year = (int) (centuries * 100 + (remain / DAYS_PER_4_YEARS_INTERVAL));
                    remain = remain % (long) DAYS_PER_4_YEARS_INTERVAL;

                    remain /= 4;
                    remain += 1;
                    remain *= HALF_A_YEAR;
                    remain -= 3;

                    int month = (int) (remain / DAYS_PER_HALF_A_YEAR);

                    // fit month to typical calendar
                    if (month >= MONTHS_PER_YEAR - 2) {
                        year += 1;
                    }

                    // years up to 0 become BC years: 0 => 1 BC, -1 => 2 BC, and so on.
                    year = year - 4800;
                    if (year <= 0) {
                        year--;
                        year = -year;
                    }
                }
            } else {

                if (serialNum < 0) {
                    year = -1;

                } else {
                    if (serialNum < 1) {
                        year = 1900;
                    } else {
                        if (serialNum == 60) {
                            /*
                             * Excel :
                             * 1900-2-29 -> 60
                             */
                            year = 1900;
                        } else {

                            double MONTHS_PER_YEAR = 12;
                            double DAYS_PER_4_YEARS_INTERVAL = 1461;
                            double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
                            double DAYS_PER_HALF_A_YEAR = 153;
                            double HALF_A_YEAR = 5;

                            long num = (long) serialNum;
                            long remain;

                            double baseDays = 32045;
                            double baseJulianDays = 2415020;
                            // skip Excel's 1900-2-29
                            if (serialNum > 60) {
                                num--;
                            }

                            num = (int) (num + baseDays) + (int) baseJulianDays;
                            num = (num * 4) - 1;

                            // centuries are added to 'year' later
                            long centuries = (long) (num / DAYS_PER_4_CENTURIES_INTERVAL);
                            remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
                            remain /= 4;
                            remain *= 4;
                            remain += 3;

                            year = (int) (centuries * 100 + (remain / DAYS_PER_4_YEARS_INTERVAL));
                            remain = remain % (long) DAYS_PER_4_YEARS_INTERVAL;

                            remain /= 4;
                            remain += 1;
                            remain *= HALF_A_YEAR;
                            remain -= 3;

                            int month = (int) (remain / DAYS_PER_HALF_A_YEAR);

                            // fit month to typical calendar
                            if (month >= MONTHS_PER_YEAR - 2) {
                                year += 1;
                            }

                            // years up to 0 become BC years: 0 => 1 BC, -1 => 2 BC, and so on.
                            year = year - 4800;
                            if (year <= 0) {
                                year--;
                                year = -year;
                            }
                        }
                    }
                }
            }
        }

        return year;
    }

    /**
     * @return the month value.
     */
    public static final int getMonth(boolean is1904, double serialNum)
        throws SerialNumberConversionException {

        if (!isValidNumber(is1904, serialNum)) {
            throw new SerialNumberConversionException();
        }

        int month;
        if (is1904) {
            if (serialNum < 1) {
                month = 1;
            } else {
                double DAYS_PER_4_YEARS_INTERVAL = 1461;
                double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
                double DAYS_PER_HALF_A_YEAR = 153;
                double HALF_A_YEAR = 5;

                long num = (long) serialNum;
                long remain;

                double baseDays = 32045;
                double baseJulianDays = 2416481;

                num = (int) (num + baseDays) + (int) baseJulianDays;
                num = (num * 4) - 1;

                remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
                remain /= 4;
                remain *= 4;
                remain += 3;

                // In getMonth and getDay, the century count is not needed, so only the remainder
                // within the 400-year cycle is kept.
                remain = (int) (remain % DAYS_PER_4_YEARS_INTERVAL);

                remain /= 4;
                remain += 1;
                remain *= HALF_A_YEAR;
                remain -= 3;

                month = (int) (remain / DAYS_PER_HALF_A_YEAR);

                // fit month to typical calendar
                if (month < 10) {
                    month += 3;
                } else {
                    month -= 9;
                }
            }
        } else {
            if (serialNum < 0) {
                month = -1;
            } else {
                if (serialNum < 1) {
                    month = 1;
                } else {
                    if (serialNum == 60) {
                        /*
                         * Excel :
                         * 1900-2-29 -> 60
                         */
                        month = 2;
                    } else {
                        double DAYS_PER_4_YEARS_INTERVAL = 1461;
                        double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
                        double DAYS_PER_HALF_A_YEAR = 153;
                        double HALF_A_YEAR = 5;

                        long num = (long) serialNum;
                        long remain;

                        double baseDays = 32045;
                        double baseJulianDays = 2415020;
                        // skip Excel's 1900-2-29
                        if (serialNum > 60) {
                            num--;
                        }

                        num = (int) (num + baseDays) + (int) baseJulianDays;
                        num = (num * 4) - 1;

                        remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
                        remain /= 4;
                        remain *= 4;
                        remain += 3;

                        remain = (int) (remain % DAYS_PER_4_YEARS_INTERVAL);

                        remain /= 4;
                        remain += 1;
                        remain *= HALF_A_YEAR;
                        remain -= 3;

                        month = (int) (remain / DAYS_PER_HALF_A_YEAR);

                        // fit month to typical calendar
                        if (month < 10) {
                            month += 3;
                        } else {
                            month -= 9;
                        }
                    }
                }
            }

        }
        return month;
    }

    /**
     * @return the day value.
     */
    public static final int getDay(boolean is1904, double serialNum)
        throws SerialNumberConversionException {

        if (!isValidNumber(is1904, serialNum)) {
            throw new SerialNumberConversionException();
        }

        int day;
        if (is1904) {
            if (serialNum < 1) {
                day = 0;
            } else {
                double DAYS_PER_4_YEARS_INTERVAL = 1461;
                double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
                double DAYS_PER_HALF_A_YEAR = 153;
                double HALF_A_YEAR = 5;

                long num = (long) serialNum;
                long remain;

                double baseDays = 32045;
                double baseJulianDays = 2416481;

                num = (int) (num + baseDays) + (int) baseJulianDays;
                num = (num * 4) - 1;

                remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
                remain /= 4;
                remain *= 4;
                remain += 3;

                remain = (int) (remain % DAYS_PER_4_YEARS_INTERVAL);

                remain /= 4;
                remain += 1;
                remain *= HALF_A_YEAR;
                remain -= 3;

                // The remainder within the 153-day block, divided by five, gives the zero-based
                // day of the month.
                remain = (int) (remain % DAYS_PER_HALF_A_YEAR);
                day = (int) (remain / HALF_A_YEAR + 1);
            }
        } else {
            if (serialNum < 0) {
                day = -1;
            } else {
                if (serialNum < 1) {
                    day = 0;
                } else {
                    if (serialNum == 60) {
                        /*
                         * Excel :
                         * 1900-2-29 -> 60
                         */
                        day = 29;
                    } else {
                        double DAYS_PER_4_YEARS_INTERVAL = 1461;
                        double DAYS_PER_4_CENTURIES_INTERVAL = 146097;
                        double DAYS_PER_HALF_A_YEAR = 153;
                        double HALF_A_YEAR = 5;

                        long num = (long) serialNum;
                        long remain;

                        double baseDays = 32045;
                        double baseJulianDays = 2415020;
                        // skip Excel's 1900-2-29
                        if (serialNum > 60) {
                            num--;
                        }

                        num = (int) (num + baseDays) + (int) baseJulianDays;
                        num = (num * 4) - 1;

                        remain = num % (long) DAYS_PER_4_CENTURIES_INTERVAL;
                        remain /= 4;
                        remain *= 4;
                        remain += 3;

                        remain = (int) (remain % DAYS_PER_4_YEARS_INTERVAL);

                        remain /= 4;
                        remain += 1;
                        remain *= HALF_A_YEAR;
                        remain -= 3;

                        remain = (int) (remain % DAYS_PER_HALF_A_YEAR);
                        day = (int) (remain / HALF_A_YEAR + 1);
                    }
                }
            }

        }
        return day;
    }

    /**
     * @param precision the presicion level
     * @param serialNum the double value of serial number.
     * @return hours value.
     */
	public static final int getHour(int precision, double serialNum) {
	    long time = getRoundedTotalMSecs(serialNum, precision);
	    // Despite the name, this value counts minutes. Dividing by 60 gives hours, which can reach
	    // 24 after rounding up.
	    int hours = (int) (time / 60000);
	    return hours / 60;
	}
	
	/**
     * @param precision the presicion level
     * @param serialNum the double value of serial number.
     * @return minutes value.
     */
    public static final int getMinute(int precision, double serialNum) {
        long time = getRoundedTotalMSecs(serialNum, precision);
        int minuts = (int) (time / 60000);
        return minuts % 60;
    }
    
    /**
     * @param precision the presicion level
     * @param serialNum the double value of serial number.
     * @return seconds value.
     */
    public static final int getSecond(int precision, double serialNum) {
        long time = getRoundedTotalMSecs(serialNum, precision);
        // The remainder within one minute, divided by 1000, gives seconds from 0 to 59.
        return (int) (time % 60000 / 1000);
    }
}
