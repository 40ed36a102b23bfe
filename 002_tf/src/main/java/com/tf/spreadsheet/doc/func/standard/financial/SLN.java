package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Implementation for 'SLN' function.
 * 
 */
public class SLN extends FFunction {

    /** used to return parameter types */

    private static final int[] paramClasses = { 1, 1, 1 };

    /** 
     * Create an instance; the display format depends on the currency fraction setting.
     */
    public SLN() {

        missArgPolicy = 1;

        FormulaSymbols formulasymbol = new FormulaSymbols();
        char fract = formulasymbol.getCurrencyFraction();

        setparamDefIndex( (byte) 10 );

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
            double cost = converter.getDoubleValue( param[ 0 ] );
            double salvage = converter.getDoubleValue( param[ 1 ] );
            double life = converter.getDoubleValue( param[ 2 ] );

            /* calculate the result of SLN using supplied parameters. */
            double result = sln( cost, salvage, life );
            Double dResult = new Double( result );

            return dResult;

        } catch (FunctionException e) {
            return new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e );
            return new CVErr( CVErr.VALUE );
        }
    }

    /**
     * calculate the result of SLN using supplied parameters. 
     * @param cost the cost of a fixed amount
     * @param salvage the value of a fixed amount after its useful life
     * @param life the number of periods in a fixed amount‘s useful life
     * @return depreciation of an asset for one period using the straight-line method
     */
    public static double sln( double cost, double salvage, double life ) throws FunctionException {
        // A zero life is rejected with error type 1 before the division.
        if (life == 0)
            throw new FunctionException( CVErr.DIV0 );

        // With cost 1000, salvage 100 and life 9, each period depreciates by 100.
        double result = (cost - salvage) / life;

        // Catches overflow and NaN inputs that survive the zero-life check.
        if (Double.isInfinite( result ) || Double.isNaN( result ))
            throw new FunctionException( CVErr.NUM );

        return result;
    }
}
