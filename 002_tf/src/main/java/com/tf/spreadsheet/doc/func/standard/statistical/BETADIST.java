package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <h6>Summary</h6>
 * 
 * Returns the cumulative beta distribution function.<br><br>
 * 
 * <h6>Syntax</h6>
 * 
 * BETADIST ( x, alpha, beta, a, b ).<br><br>
 * 
 * <h6>Parameters</h6>
 *
 * <table>
 *  <tr><td><b>x -</b></td><td>The value between A and B at which to evaluate the function.</td></tr>
 *  <tr><td><b>alpha -</b></td><td>A parameter of the distribution.</td></tr>
 *  <tr><td><b>beta -</b></td><td>A parameter of the distribution.</td></tr>
 *  <tr><td><b>a -</b></td><td>Optional.<br>
 *  A lower bound to the interval of x.</td></tr>
 *  <tr><td><b>b -</b></td><td>Optional.<br>
 *  An upper bound to the interval of x.</td></tr>
 * </table>
 * <br>
 * 
 * If a and b are omitted, BETADIST uses the standard cumulative beta distribution function,
 * so that x is within the interval 0 to 1.<br><br>
 * 
 * If x, alpha, beta, a, or b is nonnumeric, BETADIST returns the #VALUE! error value.<br>
 * If x is less than a or x is greater than b, BETADIST returns the #NUM! error value.<br><br>
 */
 

public class BETADIST extends Function {
    
    /** argument classes */
    private static final int[] paramClasses = new int[] { VALUE_CLASS, VALUE_CLASS, VALUE_CLASS, VALUE_CLASS, VALUE_CLASS };

    // static member /////////////////////////////////////
    
    private static final double EPS = 1.0e-07;
    
    private static final int MAXIT = 100;

    
    /**
     * Constructor 
     */
    public BETADIST(){
        // Omitted arguments are replaced by the values from getMissArg.
        missArgPolicy = 1;
        setparamDefIndex((byte) 28);
        setParamTypeIndex((byte) 1);
    }
    
    /**
     * @see Function#getMissArg(int)
     */
    public Object getMissArg(int index) {
        // An omitted b (index 4) defaults to 1, and any other omitted argument defaults to 0. This
        // matches the default interval [0, 1].
        return index == 4 ? MISS_ARG_AS_ONE : MISS_ARG_AS_ZERO;
    }
    
    /**
     * return argument classes
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * Returns return type of the resultant 
     */
    public int getReturnClass() {
        return VALUE_CLASS;
    }
    
    // / Operation //////////////////////////////////////////////////////////////////////
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook, Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(ABook book, Object[] args, int refPos, int fullRow, int fullCol,
            int dataRow, int dataCol, byte operatorProperty, boolean isExternal) {
        
        Object value = null;
        try {
            DoubleParamConverter paramConverter = getDoubleParamConverter(book);
            paramConverter.init(refPos, fullRow, fullCol);
            
            final double x = paramConverter.getDoubleValue(args[0]);
            final double alpha = paramConverter.getDoubleValue(args[1]);
            final double beta = paramConverter.getDoubleValue(args[2]);
            double a = 0;
            if (args.length >= 4)
                a = paramConverter.getDoubleValue(args[3]);
            double b = 1;
            if (args.length == 5) {
                // Makes a missing fifth argument convert to 1, matching the default upper bound b.
                paramConverter.setMissArgValueTo1(true);
                b = paramConverter.getDoubleValue(args[4]);
            }
            
            double result = betadist(x, alpha, beta, a, b);
            value = new Double(result);
            
        } catch (FunctionException e) {
            value = new CVErr(e.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            value = new CVErr(CVErr.VALUE);
        }
        return value;
    }

    /**
     *  Returns Cumulative Value of Beta Distribution.
     *  
     *  @param  x       value between A and B at which to evaluate the function.
     *  @param  alpha   A parameter of the distribution.
     *  @param  beta    A parameter of the distribution.
     *  @param  a       Interval lower bound.
     *  @param  b       Interval upper bound.
     *  @return Cumulative Value of Beta Distribution
     *  @throws FunctionException   If alpha is less than or equal to 0,
     *                              beta is less than or equal to 0,
     *                              x is less than a, x is greater than b, or a is equal to b.
     *                              and CVErr.NUM errorcode Exception is thrown in all cases of above.
     */
    synchronized public static double betadist(double x, double alpha, double beta, double a, double b) throws FunctionException {
        // Requires a positive alpha and beta and a non-empty interval containing x. Rejecting a ==
        // b also prevents division by zero below.
        if(alpha <= 0 || beta <= 0 || x < a || x > b || a == b)
            throw new FunctionException(CVErr.NUM);
        
        // Maps x onto [0, 1]; for example, x = 3 with a = 2 and b = 6 gives 0.25.
        double result = incbeta(alpha, beta, (x - a) / (b - a));
        
        if(Double.isInfinite(result) || Double.isNaN(result)){
            throw new FunctionException(CVErr.NUM);
        }
        
        return result;
    }
    
    
    // / Internal method ///////////////////////////////////////////////////////////////////
    
    /*
     * ------------------------------
     * Incomplete Beta Function 
     * ------------------------------
     */
    synchronized public static double incbeta(double a, double b, double x) {
        double bt;
        double result = 0;

        try {
            // At the endpoints, log(x) or log(1 - x) would be -Infinity, so the prefactor is set
            // to 0. This makes the result 0 at x = 0 and 1 at x = 1.
            if (x == 0.0 || x == 1.0) {
                bt = 0.0;
            } else {
                // Computes x^a (1 - x)^b / B(a, b) in log space so that large a or b do not
                // overflow the gamma values.
                bt = Math.exp(GAMMALN.gammaln(a + b) - GAMMALN.gammaln(a) - GAMMALN.gammaln(b) + Math.log(x) * a + Math.log(1.0 - x) * b);
            }

            // The continued fraction converges quickly only below this point. Above it, the
            // symmetry I_x(a, b) = 1 - I_(1-x)(b, a) is used instead.
            if (x < (a + 1.0) / (a + b + 2.0))
                result = bt * betacf(a, b, x) / a;
            else
                result = 1.0 - bt * betacf(b, a, 1.0 - x) / b;
        } catch (Exception ignore) {
        }
        return result;
    }

    /*
     * ------------------------------
     * Continued Fractions for Incomplete Beta Function
     * ------------------------------
     */
    synchronized public static double betacf(double a, double b, double x) {
        final int MAXIT = 100;
        final double EPS = 1.0e-07;
        // A tiny floor that replaces a denominator near zero so that 1/d and aa/c never divide by
        // zero.
        final double FPMIN = 1.401298464324817e-45;
        int m, m2;
        double aa, c, d, del, h, qab, qam, qap;

        qab = a + b;
        qap = a + 1.0;
        qam = a - 1.0;
        c = 1.0;

        d = 1.0 - qab * x / qap;
        if (Math.abs(d) < FPMIN)
            d = FPMIN;

        d = 1.0 / d;
        h = d;
        for (m = 1; m <= MAXIT; m++) {
            m2 = 2 * m;
            // Even-step coefficient: m(b - m)x / ((a + 2m - 1)(a + 2m)).
            aa = m * (b - m) * x / ((qam + m2) * (a + m2));

            d = 1.0 + aa * d;
            if (Math.abs(d) < FPMIN)
                d = FPMIN;

            c = 1.0 + aa / c;
            if (Math.abs(c) < FPMIN)
                c = FPMIN;

            d = 1.0 / d;
            h *= d * c;
            // Odd-step coefficient: -(a + m)(a + b + m)x / ((a + 2m)(a + 2m + 1)).
            aa = -(a + m) * (qab + m) * x / ((a + m2) * (qap + m2));

            d = 1.0 + aa * d;

            if (Math.abs(d) < FPMIN)
                d = FPMIN;

            c = 1.0 + aa / c;
            if (Math.abs(c) < FPMIN)
                c = FPMIN;

            d = 1.0 / d;

            del = d * c;
            h *= del;

            // Convergence test: the last pair of steps changed h by less than EPS in relative
            // terms.
            if (Math.abs(del - 1.0) < EPS)
                break;
        }

        return h;
    }
}
