package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

/**
 * Implementation for 'VDB' function.
 * 
 */
public class VDB extends FFunction {

    /** used to return parameter types */

    private static final int[] paramClasses = { 1, 1, 1, 1, 1, 1, 1 };

    /** 
     * Create an instance; the display format depends on the currency fraction setting.
     */
    public VDB() {

        missArgPolicy = 1;

        FormulaSymbols formulasymbol = new FormulaSymbols();
        char fract = formulasymbol.getCurrencyFraction();

        setparamDefIndex( (byte) 34 );

        setParamTypeIndex( (byte) 11 );

        if (fract == '2') {
            setFormatIndex( (byte) 8 );
        } else {
            setFormatIndex( (byte) 6 );
        }
    }

    public Object getMissArg( int index ) {
        // The seventth argument, no-switch, defaults to false when omitted; every other omitted
        // argument uses the shared default.
        if (index == 6) {
            return MISS_ARG_AS_FALSE;
        }
        return missArg;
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
            double dLife = converter.getDoubleValue( param[ 2 ] );
            double dStart = converter.getDoubleValue( param[ 3 ] );
            double dEnd = converter.getDoubleValue( param[ 4 ] );
            // An omitted factor counts as 2.0.
            double dFactor = (param.length >= 6) ? converter.getDoubleValue( param[ 5 ] ) : 2.0;
            boolean bNoSwitch = false;
            
            LogicalParamConverter logconv = getLogicalParamConverter( frm );
            logconv.init( cr, cc, tr );
            // The no-switch flag is read only when all seven arguments are given.
            if (param.length == 7) {
                bNoSwitch = logconv.getLogicalValue( param[ 6 ] );
            }
            
            /* Calculate the result */
            Object returnValue;
            // When every numeric argument is zero and the flag is false, the result is error type
            // 1.
            if (dCost == 0 && dSalvage == 0 && dLife == 0 && dStart == 0 && dEnd == 0 && dFactor == 0 && !bNoSwitch) {
                returnValue = new CVErr( CVErr.DIV0 );
            } else {
                returnValue = new Double( vdb( dCost, dSalvage, dLife, dStart, dEnd, dFactor, bNoSwitch ) );
            }
            return returnValue;

        } catch (FunctionException e) {
            return new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e );
            return new CVErr( CVErr.VALUE );
        }
    }

    /**
     * Calculate the vdb for given parameters.
     * @param dCost The initial cost of the Asset
     * @param dSalvage The value of the asset at end of the depreciation
     * @param dLife The period over which asset is depreciated.
     * @param dStart The starting period for which to calculate depreciation
     * @param dEnd The ending period for which to calculate depreciation
     * @param dFactor The rate at which the balance declines
     * @param bNoSwitch Specifies wether to switch to linear depreciation if depreciation is greater than the declining balance calculation.
     * @return the depreciation
     */
    public final static double vdb( double dCost, double dSalvage, double dLife, double dStart, double dEnd, double dFactor, boolean bNoSwitch ) throws FunctionException {
        
        // A negative cost or a non-positive life gives error type 5.
        if (dCost < 0 || dLife <= 0) {
            throw new FunctionException( CVErr.NUM );
        }
        
        // When salvage exceeds cost, the result is that negative gap times the span of periods.
        if (dCost < dSalvage) {
            return (dCost - dSalvage) * (dEnd - dStart);
        }
        /*
         * Determine whether 2 limits are integer,otherwise an approximate
         * estimate is made of the available data
         */
        
        try {
            double dDdbSum = 0;
            // Whole periods from the integer part of the start plus one through the integer part
            // of the end are each added in full.
            int ai_start = (int) dStart;
            ai_start++;
            int ai_end = (int) dEnd;
            
            /* falls beide Grenzen ganze Zahlen sind */
            for (int i = ai_start; i <= ai_end; i++) {
                dDdbSum += DDB.ddb( dCost, dSalvage, dLife, i, dFactor );
            }
            
            double dTemp = dEnd - ((int) dEnd);
            
            // A fractional end adds that fraction of the next period's depreciation.
            if (dTemp != 0.0) {
                dDdbSum += (dTemp * DDB.ddb( dCost, dSalvage, dLife, ai_end + 1, dFactor ));
            }
            
            double result;
            if (bNoSwitch) {
                result = dDdbSum;
            } else {
                dTemp = SLN.sln( dCost, dSalvage, dLife ) * (dEnd - dStart);
                // Unless switching is turned off, the larger of the straight-line amount over the
                // span and the declining-balance sum is taken.
                result = Math.max( dTemp, dDdbSum );
            }
            
            return result;
        } catch (ArithmeticException e) {
            throw new FunctionException( CVErr.NUM );
        }
    }
}
