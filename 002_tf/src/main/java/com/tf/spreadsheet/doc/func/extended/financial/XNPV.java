package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the net present value for a schedule of cash flows that is not necessarily periodic.<br>
 * XNPV(rate, values, dates)<br>
 */
public class XNPV extends Function{

    private final static int paramClasses[] = new int[]{
        3,
        3,
        3
    };

    private final static int[] realParamClasses = new int[]{
        1,
        3,
        3
    };

    public XNPV() {
        setparamDefIndex((byte) 61);    
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] param, int rowIndex, int colIndex, int sheetIndex, int commandOptions, int thisFormulaType, byte parserVersion, boolean parserCompatible) {
        Object result;
        try {
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(rowIndex, colIndex, sheetIndex, 0, 0);

            double rate = converter.getDoubleValue(param[0]);

            DoubleArrayParamConverter converter1 = getExtendedDoubleArrayParamConverter(book);
            converter1.init(rowIndex, param[1], 0, 0);
            // Missing entries among the values are not turned into 1.
            converter1.setMissArgValueTo1(false);
            double[] values = converter1.getDoubleValues();

            // The same converter is reused for the dates after the values have been read.
            converter1.init(rowIndex, param[2], 0, 0);
            double[] dates = converter1.getDoubleValues();
            if(values.length != dates.length) {
                return new CVErr(CVErr.NUM);//#NUM!
            }
            double result_d = XNPV.xnpv(rate, values, dates);
            result = new Double(result_d);
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }

    /**
     * Returns the net present value for a schedule of cash flows that is not necessarily periodic.
     *
     * @param rate              - annual interest rate
     * @param values             - an array of doubles. Each number represents a cash flow value that corresponds to a specific date
     * @param dates              - an array of doubles. Each number represents a number equal to the number of days from starting dates
     * @return XNPV
     *
     * @exception FunctionException - FunctionException is thrown, in case of an unhappy computation.
     */    
    static public double xnpv(double rate, double[] values, double[] dates) throws FunctionException {

        // Rates of zero or below are rejected, unlike a bare formula, which would accept any rate
        // above -1.
        if (rate <= 0.) throw new FunctionException(CVErr.NUM);

        double npv = 0.;
        for(int i = 0; i < values.length; i++) {
            // A negative date fails with the shared missing-argument error, and it does so partway
            // through the sum.
            if ( dates[i] < 0 ) throw MISS_ARG_AS_NUM_ERR;
            // Year fractions are measured from the first date on a 365-day year. For example, 730
            // days later gives 2.0, and flow 110 at rate 0.1 is discounted to 110 / 1.21 = 90.91.
            double year = (dates[i] - dates[0]) / 365;
            npv += values[i] / Math.pow((1 + rate), year);
        }
        
        return npv;
    }
}
