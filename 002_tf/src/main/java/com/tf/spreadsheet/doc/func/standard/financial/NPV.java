package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Implementation for 'NPV' function.
 * 
 */
public class NPV extends FFunction {

    /** used to return parameter types */

    private static final int[] paramClasses = { 1, 6 };

    /** 
     * Create an instance; the display format depends on the currency fraction setting.
     */
    public NPV() {

        missArgPolicy = 1;

        FormulaSymbols formulasymbol = new FormulaSymbols();
        char fract = formulasymbol.getCurrencyFraction();

        setparamDefIndex( (byte) 37 );

        setParamTypeIndex( (byte) 35 );

        if (fract == '2') {
            setFormatIndex( (byte) 8 );
        } else {
            setFormatIndex( (byte) 6 );
        }

    }

    /**
     * Gets array of allowed parameter classes list
     * @return an integer array contains allowed parameters class list
     */

    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * Return a returnning type
     * @return integer value of returning type
     */

    public int getReturnClass() {
        return 1;
    }

    /**
     * Return a double type value from a parameter list.
     *
     * @return the calculated value or an error value
     */

    protected final Object get( ABook frm, Object[] param, int cr, int cc, int tr, int lc, int tc, byte metaMode, boolean trimRangeExpand ) {

        try {

            /* Convert the arguments get their double values. */

            DoubleParamConverter converter = getDoubleParamConverter( frm );
            converter.init( cr, cc, tr );
            double dRate = converter.getDoubleValue( param[ 0 ] );

            DoubleArrayParamConverter donarrconv = getDoubleArrayParamConverter( frm );
            // The first argument is the rate, so the cash flows are every parameter after it,
            // copied into their own array.
            Object[] tmp = new Object[ param.length - 1 ];
            System.arraycopy( param, 1, tmp, 0, tmp.length );
            donarrconv.init( cr, 0, 0 );
            double result = npv( dRate, CVFuncUtility.getDoubleParamVector( frm, cr, tmp, donarrconv ) );
            Double dResult;

            // Infinite and NaN results are turned into distinct error values rather than returned
            // as numbers.
            if (Double.isInfinite( result )) {
                /* an infinite result gives error type 1 */
                return new CVErr( CVErr.DIV0 );
            } else if (Double.isNaN( result )) {
                /* a NaN result gives error type 5 */
                return new CVErr( CVErr.NUM );
            } else {
                dResult = new Double( result );
            }

            return dResult;

        } catch (FunctionException e) {
            return new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            // Any unexpected failure is logged and reported as error type 2 instead of escaping
            // the calculation.
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e );
            return new CVErr( CVErr.VALUE );
        }
    }

    /** calculate NPV function 
     * @param dRate discount rate
     * @param vector referenced values 
     * @return		calculation result
     */
    public static final double npv( double dRate, double[] vector ) {
        double result = 0.0;
        for (int i = 0; i < vector.length; i++) {
            // Flow i is discounted by i+1 periods, so the first value is already one period out;
            // rate 0.1 and flows {110, 121} give 100 + 100 = 200.
            result += vector[i] / Math.pow( (1 + dRate), i + 1 );
        }
        return result;
    }

    /** calculate NPV function 
     * @param dRate discount rate
     * @param vector referenced values 
     * @return		calculation result
     */
    public static final double npv( double dRate, final IDerefVector vector ) throws FunctionException {
        double result = 0.0;
        try {
            double temp;
            double temp2 = 0.0;
            int index = 1;
            // Reads one value ahead so the last value can be discounted after the loop without
            // calling hasNext again.
            IDerefVector.Iterator it = vector.iterator();
            temp = it.getDouble();
            double base = 1 + dRate;
            double exp;

            while (it.hasNext()) {
                try {
                    exp = index;
                    // A SkipException from getDouble leaves index unchanged, so skipped entries do
                    // not use up a discount period.
                    double next = it.getDouble();
                    temp2 += temp / Math.pow( base, exp );
                    temp = next;
                    index++;
                } catch (SkipException e) {
                }
            }

            // The final pending value gets the next exponent; if the first read throws
            // SkipException, the whole result stays 0.0.
            exp = index;
            result = temp2 + temp / Math.pow( base, exp );
        } catch (SkipException e) {
        }

        return result;
    }

}
