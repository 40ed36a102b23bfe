package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The FINV() function.
 * SYNTAX
 *    FINV( probability, degrees_freedom1, degrees_freedom2 )
 * 
 * Probability is a probability associated with the F cumulative distribution.
 * Degrees_freedom1 is the numerator degrees of freedom.
 * Degrees_freedom2 is the denominator degrees of freedom.
 * 
 * NOTES
 * If degrees_freedom1 or degrees_freedom2 is not an integer, it is truncated.
 * If probability < 0 or probability > 1, FINV() returns the #NUM! error value.
 * If degrees_freedom1 < 1, degrees_freedom1 > 1.0E+10, degrees_freedom2 < 1,
 *  or degrees_freedom2 > 1.0E+10, FINV() returns the #NUM! error value.
 * The probability corresponds to the F cumulative distribution; therefore, FINV
 *  returns the value x such that FDIST(x, deg_freedom1, deg_freedom2) = probability.
 * The root is bracketed first and then located with Brent's method.
 */
public class FINV extends Function {

	private static final int[] paramClasses = new int[] {1, 1, 1};

	public FINV() {
		missArgPolicy  = 1;
		setparamDefIndex((byte)10);
		setParamTypeIndex((byte)1);
	}

	@Override
	public int[] getParamClasses() {
		return paramClasses;
	}

	@Override
	public int getReturnClass() {
		return 1;
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(ABook book, Object[] params, int sheet, int row, int col,
            int refSheet, int refRow, byte refFlags, boolean isNameFormula) {

        try {
        	// Checks parameters
        	DoubleParamConverter converter = getDoubleParamConverter(book);
            converter.init(sheet, row, col);
            double probability = converter.getDoubleValue(params[0]);
            double deg_freedom1 = converter.getDoubleValue(params[1]);
            double deg_freedom2 = converter.getDoubleValue(params[2]);
            
            return new Double(finv(probability, deg_freedom1, deg_freedom2));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable th) {
        	TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Returns x with FDIST(x, df1, df2) = p, after checking 0 <= p <= 1 and 1 <= df <= 1.0E10. A
     * NaN argument fails every comparison and so is reported as #NUM!.
     */
    public double finv(double p, double df1, double df2)
			throws FunctionException {
		if (!(0 <= p && p <= 1) || !(1 <= df1 && df1 <= 1.0E10) ||
				!(1 <= df2 && df2 <= 1.0E10)) {
			throw new FunctionException(CVErr.NUM);
		}
		
		// Degrees of freedom are truncated to whole numbers before use, so 2.9 is treated as 2.
		long deg_freedom1 = longValue(df1);
		long deg_freedom2 = longValue(df2);
	
		// The two ends are answered directly because the search cannot bracket a root there: p = 0
		// gives 1.0E9 and p = 1 gives 0.
		if (p == 0) {
			return new Double(1.0E9);
		} else if (p == 1) {
			return new Double(0);
		}

		double x1 = 0.0;
		double x2 = 1.0;
		// The upper tail of F at x is the regularized incomplete beta I(df2/2, df1/2; df2/(df2 +
		// df1*x)). At x = 0 the beta argument is 1, so f1 = 1 - p.
		double f1 = BETADIST.incbeta(deg_freedom2 * 0.5, deg_freedom1 * 0.5,
				(double) deg_freedom2 / ((double) deg_freedom2 + deg_freedom1 * x1)) - p;
		double f2 = BETADIST.incbeta(deg_freedom2 * 0.5, deg_freedom1 * 0.5,
				(double) deg_freedom2 / ((double) deg_freedom2 + deg_freedom1 * x2)) - p;
		int i = 0;
		// Move intervals until root is located
		for (i = 1; i <= MAXIT; i++) {
			if (f1 * f2 < 0) {
				break;
            }

			if (Math.abs(f1) < Math.abs(f2)) {
				x1 += GOLD * (x1 - x2);
				f1 = BETADIST.incbeta(deg_freedom2 * 0.5, deg_freedom1 * 0.5,
                        (double) deg_freedom2 / ((double) deg_freedom2 + deg_freedom1 * x1)) - p;
			} else {
				x2 += GOLD * (x2 - x1);
				f2 = BETADIST.incbeta(deg_freedom2 * 0.5, deg_freedom1 * 0.5,
                        (double) deg_freedom2 / ((double) deg_freedom2 + deg_freedom1 * x2)) - p;
			}
		}

		// If no sign change appears within MAXIT widenings, the result is #NUM! rather than an
		// unbracketed guess.
		if (i > MAXIT) 
			throw new FunctionException(CVErr.NUM);

		double a = x1;
		double b = x2;
		double fa = f1;
		double fb = f2;
		double c = b;
		double fc = fb;
		double e = 0;
		double d = 0;
		
		// Use Brent's method to find root of function
		int j;
		for (j = 1; j <= MAXIT; j++) {
            // Keep b and c on opposite sides of the root. When they share a sign, c is reset to
            // the previous point a and the step history is reset.
            if ((fb > 0 && fc > 0) || (fb < 0 && fc < 0)) {
				c = a;
				fc = fa;
				d = e = b - a;
			}

			// Swap so that b always holds the best estimate, the point with the smallest |f|.
			if (Math.abs(fc) < Math.abs(fb)) {
				a = b;
				b = c;
				c = a;
				fa = fb;
				fb = fc;
				fc = fa;
			}

			// The absolute term 5.0E-8 still gives a usable tolerance when b is near 0, where the
			// relative term 2*EPS*|b| vanishes.
			double tol1 = 2.0 * EPS * Math.abs(b) + 5.0E-8;
			double xm = 0.5 * (c - b);

			if (Math.abs(xm) <= tol1 || fb == 0.0)
				break;

			// Interpolation is tried only while earlier steps were large enough and |f| is
			// shrinking. Otherwise the method falls back to bisection.
			if (Math.abs(e) >= tol1 && Math.abs(fa) > Math.abs(fb)) {
				double s = fb / fa;
				double p1;
				double q;
				// With only two distinct points a secant step is used; with three, inverse
				// quadratic interpolation.
				if (a == c) {
					p1 = 2.0 * xm * s;
                    q = 1.0 - s;
				} else {
					double q1 = fa / fc;
					double r = fb / fc;
					p1 = s
							* (2.0 * xm * q1 * (q1 - r) - (b - a)
									* (r - 1.0));
					q = (q1 - 1.0) * (r - 1.0) * (s - 1.0);
				}

				if (p1 > 0)
					q = -q;
				p1 = Math.abs(p1);

				double min1 = 3.0 * xm * q - Math.abs(tol1 * q);
				double min2 = Math.abs(e * q);
				// The interpolated step is accepted only if it stays inside the bracket and is
				// under half the step before last. Otherwise bisection guarantees progress.
				if (2.0 * p1 < (min1 < min2 ? min1 : min2)) {
					e = d;
                    d = p1 /q;
				} else {
					d = xm;
					e = d;
				}
			} else {
				d = xm;
				e = d;
			}
			a = b;
			fa = fb;

			// Always move at least tol1 toward c, so b never stalls on a point already evaluated.
			if (Math.abs(d) > tol1) {
				b += d;
			} else {
				b += xm > 0 ? Math.abs(tol1) : -Math.abs(tol1);
			}
            fb = BETADIST.incbeta(deg_freedom2 * 0.5, deg_freedom1 * 0.5,
                    (double) deg_freedom2 / ((double) deg_freedom2 + deg_freedom1 * b)) - p;
		}

		if (j > MAXIT) 
			throw new FunctionException(CVErr.NUM);

		return b;
	}
	private static final int MAXIT = 100;
    private static final double GOLD = 1.6;
    private static final double EPS = 3.0E-7;
}
