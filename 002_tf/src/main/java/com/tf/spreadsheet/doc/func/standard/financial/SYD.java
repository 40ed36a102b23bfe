package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Implementation for 'SYD' function.
 * 
 */
public class SYD extends FFunction {

    /** used to return parameter types */

    private static final int[] paramClasses = { 1, 1, 1, 1 };

    /** 
     * Create an instance; the display format depends on the currency fraction setting.
     */
    public SYD() {

        missArgPolicy = 1;

        FormulaSymbols formulasymbol = new FormulaSymbols();
        char fract = formulasymbol.getCurrencyFraction();

        setparamDefIndex( (byte) 33 );

        setParamTypeIndex( (byte) 1 );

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

            double dCost = converter.getDoubleValue( param[ 0 ] );
            double dSalvage = converter.getDoubleValue( param[ 1 ] );
            double dPer = converter.getDoubleValue( param[ 2 ] );
            double dLife = converter.getDoubleValue( param[ 3 ] );

            /* Calculate the result */
            Double dResult = new Double( syd( dCost, dSalvage, dPer, dLife ) );

            return dResult;

        } catch (FunctionException e) {
            return new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e );
            return new CVErr( CVErr.VALUE );
        }
    }

    /**
     * Calculate the syd for given parameters.
     * @param cost The cost of the asset
     * @param salvage The salvage value at the end of the depreciation
     * @param per the third argument of the function
     * @param life the fourth argument of the function
     * @return value
     */
    public static double syd( double cost, double salvage, double per, double life ) throws FunctionException {

        // life - per + 1 must be positive, so the period is checked against the life before the
        // division.
        double fTemp = life - per + 1;

        // Negative salvage, a non-positive life or a negative period all give error type 5.
        if (salvage < 0 || life <= 0 || per < 0 || fTemp <= 0)
            throw new FunctionException( CVErr.NUM );

        // The denominator is (1 + life) * life; cost 1000, salvage 100, per 1, life 1 gives 900 * 2
        // * 1 / 2 = 900.
        double result = (cost - salvage) * 2 * fTemp / ((1 + life) * life);

        // Catches any overflow.
        if (Double.isInfinite( result ) || Double.isNaN( result ))
            throw new FunctionException( CVErr.NUM );

        return result;
    }

}
