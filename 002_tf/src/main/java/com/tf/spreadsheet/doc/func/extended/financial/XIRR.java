package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.LinearFunction;

/**
 * Returns the internal rate of return for a schedule of cash flows that is not necessarily periodic.<br>
 * 
 * Note: The result is found with the bisection method.
 */
public class XIRR extends Function implements LinearFunction{

    private final static int paramClasses[] = new int[]{
        3,
        3,        
        3
    };

    /**
     * The last argument can be optional.
     */
    private final static int[] realParamClasses = new int[]{
        3,
        3,        
        1
    };
    double[] m_Values = null;
    double[] m_Dates = null;
    double m_Guess = 0.1;

    /**
     * Constructor
     */
    public XIRR() {
        setparamDefIndex((byte) 60);    
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    /** {@inheritDoc} */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /** {@inheritDoc} */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    /** {@inheritDoc} */
    public int getReturnClass() {
        return 1;
    }

    /** {@inheritDoc} */
    protected final Object get(ABook book, Object[] param, int rowIndex, int colIndex, int sheetIndex, int commandOptions, int thisFormulaType, byte parserVersion, boolean parserCompatible) {
        Object result;
        try {
            DoubleArrayParamConverter converter = getExtendedDoubleArrayParamConverter(book);
            
            // The values are read first. The sign scan below needs at least one negative and one
            // positive flow; zeros count as neither.
            converter.init(rowIndex, param[0], 2, 0);
            converter.setExternalStringError(true);
            converter.setMissArgValueTo1(false);
            double[] values = converter.getDoubleValues();
            boolean hasNegativeNumber = false;
            boolean hasPositiveNumber = false;
            // The loop stops as soon as both signs have been seen.
            for(int i=0; ((hasNegativeNumber == false) || (hasPositiveNumber == false)) && i<values.length; i++) {
                if(values[i] < 0){
                    hasNegativeNumber = true;
                }else if(values[i] > 0){
                    hasPositiveNumber = true;
                }
            }
            if((!hasNegativeNumber) || (!hasPositiveNumber)) {
                return new CVErr(CVErr.NUM);//#NUM!
            }
            
            // Dates are read with different conversion flags from the values. The two arrays must
            // have the same length so that each flow pairs with one date.
            converter.init(rowIndex, param[1], 536871936, 1026);
            double[] dates = converter.getDoubleValues();

            if(values.length != dates.length) {
                return new CVErr(CVErr.NUM);//#NUM!
            }
            double guess = 0.1;

            if(param.length == 3 && !(param[2] instanceof MissArg)) {
                DoubleParamConverter converter1 = getExtendedDoubleParamConverter(book);
                converter1.init(rowIndex, colIndex, sheetIndex, 0, 0);
                guess = converter1.getDoubleValue(param[2]);
            }

            double result_d = XIRR.xirr(values, dates, guess);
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
     * This function calculates the NPV of the whole cash flow and returns the value.
     * 
     * @param rate the internal rate of return
     * @return the NPV
     */
    public double func(double rate){
        double sum = 0.;

        for(int i = 0; i < m_Values.length; i++) {
            // Each flow is discounted by its distance in days from the first date, divided by 365.
            // The first flow is therefore never discounted, whatever its date.
            sum += m_Values[i] / Math.pow(1 + rate, (m_Dates[i] - m_Dates[0]) / 365);
        }
        return sum;        
    }

    /**
     * This stores the arrays themselves, not copies, so func sees the caller's arrays.
     */
    public void setParams(double[] values, double[] dates, double guess){
        this.m_Values = values;
        this.m_Dates = dates;
        this.m_Guess = guess;        
    }    

    /**
     * Returns the internal rate of return.
     *
     * @param values             - an array of doubles. Each number represents a cash flow value that corresponds to a specific date
     * @param dates              - an array of doubles. Each number represents a number equal to the number of days from starting dates
     * @param guess              - initial guess for this routine. The guess will be used a a start position for finding IRR
     * @return XIRR
     *
     * @exception FunctionException - FunctionException is thrown, in case of an unhappy computation.
     */
    static public double xirr(double[] values, double[] dates, double guess) throws FunctionException {

        // A fresh instance holds the data for each call, so concurrent calls do not share state
        // through the fields.
        XIRR xirrobj = new XIRR();
        xirrobj.setParams(values, dates, guess);

        Bisect xirr = new Bisect(xirrobj);

        xirr.setGuess(guess);
        xirr.setTrial(100);
        xirr.setMinError(1.e-8);
        // The search range starts at -1 to 1. The solver can still widen or fail; failure becomes
        // error code 5.
        xirr.setMin(-1.);
        xirr.setMax(1.);

        try {
            // getInitialRange must run before getSolution so that the solver works within a
            // bracketing range.
            double min_max[] = xirr.getInitialRange();
            return xirr.getSolution(min_max[0], min_max[1]);
        } 
        catch(Bisect.NonComputableException e) {
            throw new FunctionException(CVErr.NUM);
        }
    }

}
