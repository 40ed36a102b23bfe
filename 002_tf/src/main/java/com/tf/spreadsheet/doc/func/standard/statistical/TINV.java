/*
 * Computes the inverse of the two-tailed t distribution for the TINV spreadsheet function. get
 * converts the two cell arguments to doubles and passes them to tinv. tinv searches for the x at
 * which BETADIST.incbeta(df/2, 0.5, df/(x*x+df)) equals the given probability; this is the
 * expression TDIST uses for two tails. It first widens a bracket until the residual changes sign,
 * then narrows it with a Brent-style mix of interpolation and bisection. A FunctionException
 * becomes a CVErr with its error type; any other failure is logged and becomes #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * TINV()함수의 구현
 */
public class TINV extends Function {

    /**
     * One entry per argument, probability then degrees of freedom, matching the order in which get
     * reads param[0] and param[1].
     */
    private static final int[] paramClasses = { 1, 1 };

    /** Constructor */
    public TINV() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Function 상속 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    /**
     * @param book The Book
     * @param param The arguments
     * @param refSheetIx The index of current cell's sheet
     * @param refRowIx The row index of current cell
     * @param refColIx The column index of current cell
     * @param contextRowIx The row index of parent context
     * @param contextColIx The column index of parent context
     * @param coercedReturnClass The coerced class of this function's return value
     * @param isArrayContext The boolean idicates that whether this function call is array context
     */

    protected final Object get(ABook book,
                               Object[] param,
                               int refSheetIx,
                               int refRowIx,
                               int refColIx,
                               int contextRowIx,
                               int contextColIx,
                               byte coercedReturnClass,
                               boolean isArrayContext) {

        Object result = null;

        try {
            // The converter is initialised with the calling cell's position, and the
            // external-string flag is set before either value is read, so both reads use the same
            // settings.
            DoubleParamConverter dc = getDoubleParamConverter(book);
            dc.init(refSheetIx, refRowIx, refColIx);
            dc.setExternalStringError(true);
            double probability = dc.getDoubleValue(param[0]);
            double degrees_freedom = dc.getDoubleValue(param[1]);
            result = new Double(tinv(probability, degrees_freedom));
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // 기타 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * TINV(probability, degrees_freedom)함수
     * 
     * @param probability The probability value
     * @param degrees_freedom The integer that denotes the degrees of freedom.
     * @return The return value
     * @exception com.tf.spreadsheet.doc.func.FunctionException
     */
    public double tinv(double probability, double degrees_freedom) throws com.tf.spreadsheet.doc.func.FunctionException {
        // Both probability bounds are inclusive, so 0 and 1 pass this check and go to the root
        // search, which throws #NUM if it cannot bracket or converge.
        if (degrees_freedom < 1 || probability < 0 || probability > 1)
            throw new FunctionException(CVErr.NUM);

        int itsf;
        double e = 0;
        // Function values at the bracket ends x0 and x1
        double f0 = BETADIST.incbeta(degrees_freedom, 0.5, degrees_freedom / (0 + degrees_freedom)) - probability;
        double f1 = BETADIST.incbeta(0.5 * degrees_freedom, 0.5, degrees_freedom / (1 + degrees_freedom)) - probability;
        double x1 = 1;
        double x0 = 0;
        //- 2 - Bracket the root
        for (itsf = 1; itsf <= 100 && !(f0 * f1 < 0); ++itsf) {
            // Each step moves the end whose residual is closer to zero outward by 1.6 times the
            // current width. From [0, 1], moving x0 gives 0 + 1.6*(0 - 1) = -1.6, and moving x1
            // gives 1 + 1.6*(1 - 0) = 2.6.
            if (Math.abs(f0) < Math.abs(f1)) {
                x0 += 1.6 * (x0 - x1);
                f0 = BETADIST.incbeta(degrees_freedom, 0.5, degrees_freedom / (x0 * x0 + degrees_freedom)) - probability;
            }
            else {
                x1 += 1.6 * (x1 - x0);
                f1 = BETADIST.incbeta(0.5 * degrees_freedom, 0.5, degrees_freedom / (x1 * x1 + degrees_freedom)) - probability;
            }
        }
        // itsf passes 100 only when all 100 expansions failed to give f0 and f1 opposite signs.
        if (itsf > 100)
            throw new FunctionException(CVErr.NUM);
        //- 3 - Find the root
        int maxiter = 100;
        int iter = 1;
        // c holds the bracket end whose residual has the opposite sign to f1. Starting it at x1
        // with fc = f1 makes the first pass reset it to x0 unless f1 is already zero.
        double c = x1;
        double fc = f1;
        double d = 0;
        double xrout;
        while (true) {
            // After maxiter steps the loop exits with the latest point. The check after the loop
            // then throws #NUM, so an unconverged estimate is never returned.
            if (iter > maxiter) {
                xrout = x1;
                break;
            }
            if (f1 > 0 && fc > 0 || f1 < 0 && fc < 0) {
                e = d = x1 - x0;
                c = x0;
                fc = f0;
            }
            double a, fa;
            double cNext, fcNext, froot;
            // Keep the best estimate in xrout
            if (Math.abs(fc) < Math.abs(f1)) {
                a = x1;
                fa = f1;
                cNext = x1;
                xrout = c;
                fcNext = f1;
                froot = fc;
            }
            else {
                a = x0;
                fa = f0;
                xrout = x1;
                froot = f1;
                cNext = c;
                fcNext = fc;
            }
            // The tolerance scales with the estimate: at xrout = 2 it is 6e-07*2 + 5e-08 =
            // 1.25e-06. The search stops when half the bracket width is within it or the residual
            // is exactly zero.
            double tol1 = 6e-07 * Math.abs(xrout) + 5e-08;
            double xm = 0.5 * (cNext - xrout);
            if (Math.abs(xm) <= tol1 || froot == 0)
                break;
            // Interpolation is tried only when the step before last was not tiny and the residual
            // is shrinking. Otherwise the step bisects the bracket.
            if (Math.abs(e) >= tol1 && Math.abs(fa) > Math.abs(froot)) {
                /* -------- Attempt inverse quadratic interpolation --------- */
                double s = froot / fa;
                double PQ;
                double QQ;
                // With only two distinct points the step is a secant. With three it is inverse
                // quadratic interpolation.
                if (a == cNext) {
                    PQ = 2 * xm * s;
                    QQ = 1 - s;
                }
                else {
                    double q = fa / fcNext;
                    double rs = froot / fcNext;
                    PQ = (2 * xm * q * (q - rs) - (xrout - a) * (rs - 1)) * s;
                    QQ = (q - 1) * (rs - 1) * (s - 1);
                }
                /* -------- Check whether in bounds ---------- */
                if (PQ > 0)
                    QQ = -QQ;
                double p = Math.abs(PQ);
                double test1 = 3 * xm * QQ - Math.abs(tol1 * QQ);
                double min = Math.abs(e * QQ);
                double test2 = 2 * p;
                // The interpolated step p/QQ is kept only if it stays well inside the bracket and
                // is under half the step before last. Otherwise it falls back to bisection, which
                // bounds how slowly the bracket shrinks.
                if (test1 < min)
                    min = test1;
                if (test2 < min) {
                    e = d;
                    d = p / QQ;
                }
                else {
                    e = xm;
                    d = xm;
                }
            }
            else {
                e = xm;
                d = xm;
            }
            double x2;
            // Steps shorter than tol1 are lengthened to tol1 toward c, so each new evaluation
            // moves by a measurable amount.
            if (Math.abs(d) > tol1)
                x2 = d;
            else if (xm > 0)
                x2 = Math.abs(tol1);
            else
                x2 = -Math.abs(tol1);
            x1 = xrout + x2;
            // The new point becomes x1 and the previous best estimate becomes x0. The next pass
            // then compares f1 with fc again to keep the root bracketed.
            f1 = BETADIST.incbeta(0.5 * degrees_freedom, 0.5, degrees_freedom / (x1 * x1 + degrees_freedom)) - probability;
            f0 = froot;
            ++iter;
            fc = fcNext;
            c = cNext;
            x0 = xrout;
        }
        if (iter > maxiter)
            throw new FunctionException(CVErr.NUM);
        if (Double.isInfinite(xrout) || Double.isNaN(xrout))
            throw new FunctionException(CVErr.NUM);
        return xrout;
    }

}
/* vim:set et sw=4 ts=4: */
