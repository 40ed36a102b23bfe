package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Utilities for Financial functions
 * 
 */

public class Util {

    /**
     * calculate the pvif value with given parameters.
     * @param rate Interest rate per period
     * @param nper number of periods
     * @return pvif value
     */

    public static double pvif( double rate, double nper ) throws FunctionException {
        // (1 + rate) ^ nper; rate 0.1 and nper 2 give 1.21.
        double result = Math.pow( 1 + rate, nper );

        if (Double.isInfinite( result ) || Double.isNaN( result )) {
            throw new FunctionException( CVErr.NUM );
        }

        return result;
    }

    /**
    * calculate the fvif value with given parameters.
    * @param rate Interest rate per period
    * @param nper number of periods
    * @return fvif value
    */

    public static double fvif( double rate, double nper ) throws FunctionException {
        // The reciprocal of pvif, so rate 0.1 and nper 2 give about 0.826.
        double result = 1 / pvif( rate, nper );

        if (Double.isInfinite( result ) || Double.isNaN( result ))
            throw new FunctionException( CVErr.NUM );

        return result;
    }

    /**
    * calculate the pvifa value with given parameters.
    * @param rate Interest rate per period
    * @param nper number of periods
    * @return pvifa value
    */

    public static double pvifa( double rate, double nper ) throws FunctionException {
        double result = 0;

        // The closed form divides by the rate, so a zero rate is summed term by term instead.
        if (rate == 0) {
            // With a zero rate each term is 1, so the sum equals the whole number of periods up to
            // nper.
            for (int i = 1; i <= nper; i++)
                result += 1 / Math.pow( 1 + rate, i );
            if (Double.isInfinite( result ) || Double.isNaN( result )) {
                throw new FunctionException( CVErr.NUM );
            }
        } else {
            // Rate 0.1 and nper 2 give 10 - 10 / 1.21, about 1.736.
            result = 1 / rate - 1 / (Math.pow( (1 + rate), nper ) * rate);
            if (Double.isInfinite( result ) || Double.isNaN( result )) {
                throw new FunctionException( CVErr.NUM );
            }
        }
        return result;
    }

    /**
     * calculate the fvifa value with given parameters.
     * @param rate Interest rate per period
     * @param nper number of periods
     * @return fvifa value
     */
    public static double fvifa( double rate, double nper ) throws FunctionException {
        double result = 0;

        if (rate == 0) {
            for (int i = 1; i <= nper; i++)
                result += Math.pow( (1 + rate), nper - i );
            if (Double.isInfinite( result ) || Double.isNaN( result ))
                throw new FunctionException( CVErr.NUM );
        } else {
            // Rate 0.1 and nper 2 give (1.21 - 1) / 0.1 = 2.1.
            result = (Math.pow( (1 + rate), nper ) - 1) / rate;
            if (Double.isInfinite( result ) || Double.isNaN( result ))
                throw new FunctionException( CVErr.NUM );
        }
        return result;
    }

    /**
     * Calculate the compound value of a principal plus a payment
     * made every period
     * @param principal Present value
     * @param payment payment amount every period
     * @param rate interest rate 
     * @param periods number of periods
     * @return total compound principle 
     */

    public static double principle( double principal, double payment, double rate, double periods ) throws FunctionException {

        // Divides by the rate, so a zero rate yields NaN and error type 5.
        double result = Math.pow( (1 + rate), periods ) * principal + ((Math.pow( (1 + rate), periods ) - 1) / rate) * payment;

        if (Double.isInfinite( result ) || Double.isNaN( result )) {
            throw new FunctionException( CVErr.NUM );
        }

        return result;
    }
}
