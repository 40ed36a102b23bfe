package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.financial.PMT;

/**
 * Implementation for 'PPMT' function.
 * 
 */
public class PPMT extends FFunction {

    /** used to return parameter types */

    private static final int[] paramClasses = { 1, 1, 1, 1, 1, 1 };

    /** 
     * Create an instance; the display format depends on the currency fraction setting.
     */
    public PPMT() {

        missArgPolicy = 1;

        FormulaSymbols formulasymbol = new FormulaSymbols();
        char fract = formulasymbol.getCurrencyFraction();

        setparamDefIndex( (byte) 29 );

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

            double dRate = converter.getDoubleValue( param[ 0 ] );
            double dPer = converter.getDoubleValue( param[ 1 ] );
            double dNper = converter.getDoubleValue( param[ 2 ] );
            double dPv = converter.getDoubleValue( param[ 3 ] );
            // An omitted future value counts as 0.
            double dFv = (param.length >= 5) ? converter.getDoubleValue( param[ 4 ] ) : 0;
            // The type argument is read as a double and then reduced to an int; an omitted type
            // counts as 0.
            int iType = (param.length >= 6) ? intValue( Double.valueOf( converter.getDoubleValue( param[ 5 ] ) ) ) : 0;

            /* Calculate the result */
            Double dResult = new Double( ppmt( dRate, dPer, dNper, dPv, dFv, iType ) );

            return dResult;

        } catch (FunctionException e) {
            return new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e );
            return new CVErr( CVErr.VALUE );
        }
    }

    /**
     * @param dRate Interest rate per period
     * @param dPer Number for the period
     * @param dNper number of Periods
     * @param dPv Present value
     * @param dFv Future value
     * @param iType Payment type 
     * @return		calculation result
     */
    public static final double ppmt(double dRate, double dPer, double dNper, double dPv,
                                                  double dFv, int iType) throws FunctionException{
        
        
        // The period must lie between 1 and the number of periods, and the period count has a
        // fixed upper bound of 85528; anything else gives the missing-argument error.
        if ( (dNper < 0 ) || ( dNper > 85528.0 ) || ( dPer > dNper ) || ( dPer < 1 ) ){
                throw MISS_ARG_AS_NUM_ERR;
        }
        
        // Any nonzero type is treated as 1, so only 0 and 1 reach PMT and IPMT.
        if (iType != 0)
            iType = 1;
        
        // The principal part is the whole payment minus its interest part for the same period.
        return PMT.pmt( dRate, dNper, dPv, dFv, iType ) - IPMT.ipmt( dRate, dPer, dNper, dPv, dFv, iType );
    }
}
