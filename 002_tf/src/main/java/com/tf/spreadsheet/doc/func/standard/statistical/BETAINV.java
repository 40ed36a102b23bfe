/*
 * Implements the spreadsheet BETAINV function and also holds the shared numeric core that CHIDIST,
 * CHIINV and CONFIDENCE call. gser (a series) and gcf (a continued fraction) compute the
 * regularized incomplete gamma functions, and gammp and gammq choose between them. gaussian builds
 * the normal CDF on top of gammp. statisticFcns uses a sub code to pick one of these curves.
 * statisticInverse then finds the scale t at which that curve, multiplied by x1, equals the target
 * u. Every static helper is synchronized, so all calls share one class lock.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * 역 베타 누적분포함수 값을 반환한다. =BETAINV(probability, alpha, beta, [A = 0], [B = 1]).
 * A = 0(지정하지 않으면), B = 1(지정하지 않으면) .
 * 매개변수 alpha와 beta는 양수이어야 하며, probability는 0과 1 사이(양 끝 제외)에 있어야 하고, A는 B보다 작아야 한다.
 */
public class BETAINV extends Function {

    private static final double EPS = 1.0e-7;
    /**
     * Growth factor for the bracket search: the end being moved is pushed outward by 1.6 times the
     * current bracket width.
     */
    private static final double GOLD = 1.6;
    /**
     * Iteration cap for every loop here; when it is reached, gser returns 0 and statisticInverse
     * returns 0.
     */
    private static final int MAXIT = 100;

    private static final int[] paramClasses = {1, 1, 1, 1, 1};

    public BETAINV() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 28);
        setParamTypeIndex((byte) 1);
    }

    public Object getMissArg(int index) {
        // Only the fifth argument (B) defaults to one when omitted; the others default to zero, so
        // a missing A gives 0.
        return index == 4 ? MISS_ARG_AS_ONE : MISS_ARG_AS_ZERO;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] params, int param_column, int param_row, int col, int row, int sheetIndex, byte setOfBooks, boolean isR1C1) {
        Object res = null;
        try {
            DoubleParamConverter conv = getDoubleParamConverter(book);
            conv.init(param_column, param_row, col);
            double probability = conv.getDoubleValue(params[0]);
            double alpha = conv.getDoubleValue(params[1]);
            double beta = conv.getDoubleValue(params[2]);
            double A = 0;
            // A and B are cast straight to Number rather than read through the converter; a
            // non-numeric value fails the cast and ends in the #VALUE! branch.
            if (params.length >= 4) {
                A = ((Number) params[3]).doubleValue();
            }
            double B = 1;
            if (params.length == 5) {
                conv.setMissArgValueTo1(true);
                B = ((Number) params[4]).doubleValue();
            }

            res = new Double(betainv(probability, alpha, beta, A, B));
        } catch (FunctionException ex) {
            res = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            res = new CVErr(CVErr.VALUE);
        }
        return res;
    }

    /**
     * 정규화된 하측 불완전 감마함수 P(a, x)의 급수 전개.
     * @param a 형상 모수
     * @param x 적분 상한
     * @return 계산된 값
     */
    public static synchronized double gser(double a, double x) {
        double gamser = 0.0;
        try {
            double gln = GAMMALN.gammaln(a);

            // P(a, 0) is 0, and returning early avoids taking log(0) in the prefactor.
            if (x == 0.0) {
                return 0.0;
            } else {
                double ap = a;
                double sum;
                double del;
                // The series is 1/a + x/(a(a+1)) + ...; each new term del is the previous one
                // times x/(a+n).
                del = sum = (1.0 / a);
                for (int j = 1; j <= MAXIT; j++) {
                    ap += 1.0;
                    del *= x / ap;
                    sum += del;
                    // Stop once the newest term falls below EPS relative to the sum, then multiply
                    // by exp(-x + a ln x - ln Γ(a)) to get P(a, x).
                    if (Math.abs(del) < Math.abs(sum) * EPS) {
                        gamser = sum * Math.exp(-x + a * Math.log(x) - (gln));
                        return gamser;
                    }
                }
                // If the series does not converge within MAXIT terms, 0 is returned rather than
                // the partial sum.
                return 0.0;
            }
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 정규화된 상측 불완전 감마함수 Q(a, x)의 연분수 전개.
     * @param a 형상 모수
     * @param x 적분 상한
     * @return 계산된 값
     */
    public static synchronized double gcf(double a, double x) {
        double gammcf = 0.0;

        try {
            double gln = GAMMALN.gammaln(a);
            double b = x + 1.0 - a;
            // Lentz's method: starting c at infinity makes the first update c = b + an/c reduce to
            // b.
            double c = Double.POSITIVE_INFINITY;
            double d = 1.0 / b;
            double h = d;
            double an = 0.0, del = 0.0;
            for (int i = 1; i <= MAXIT; i++) {
                an = -(i) * ((i) - a);
                b += 2.0;
                d = an * d + b;
                // Near-zero denominators are replaced with Double.MIN_VALUE so that 1/d and an/c
                // never divide by zero.
                if (Math.abs(d) < Double.MIN_VALUE) {
                    d = Double.MIN_VALUE;
                }
                c = b + an / c;
                if (Math.abs(c) < Double.MIN_VALUE) {
                    c = Double.MIN_VALUE;
                }
                d = 1.0 / d;
                del = d * c;
                h *= del;
                // Converged once the update factor del is within EPS of 1; if MAXIT is reached,
                // the last h is used anyway.
                if (Math.abs(del - 1.0) < EPS) {
                    break;
                }
            }
            // The same prefactor as in gser turns the continued-fraction value h into Q(a, x).
            gammcf = Math.exp(-x + a * Math.log(x) - (gln)) * h;
        } catch (Exception e) {
            return 0.0;
        }

        return gammcf;
    }

    /**
     * 정규화된 하측 불완전 감마함수 P(a, x).
     * @param a 형상 모수
     * @param x 적분 상한
     * @return 계산된 값
     */
    public static synchronized double gammp(double a, double x) {
        // The series converges quickly for x < a + 1 and the continued fraction for larger x; the
        // other tail is 1 minus the computed one. Example: a = 2, x = 1 uses gser, while x = 5
        // uses 1 - gcf.
        return (x < (a + 1.0)) ? (gser(a, x)) : (1.0 - gcf(a, x));
    }

    /**
     * 정규화된 상측 불완전 감마함수 Q(a, x).
     * @param a 형상 모수
     * @param x 적분 상한
     * @return 계산된 값
     */
    public static synchronized double gammq(double a, double x) {
        return (x < (a + 1.0)) ? (1.0 - gser(a, x)) : (gcf(a, x));
    }

    /**
     * 정규분포의 누적분포함수.
     * @param mean 평균
     * @param stdev 표준편차
     * @param x 값
     * @return 누적 확률
     */
    public static synchronized double gaussian(double mean, double stdev, double x) {
        double z = (x - mean) / stdev;
        // P(0.5, z²/2) equals erf(|z|/√2), so the sign of z picks the side and 0.5 ± 0.5·erf is
        // the normal CDF. Example: x = mean gives z = 0 and the result 0.5.
        return (z < 0.0 ? -gammp(0.5, z * z * 0.5) : gammp(0.5, z * z * 0.5)) * 0.5 + 0.5;
    }

    /** 
     * BETAINV/CHIINV/CONFIDENCE에 쓰이는 공통함수.
     */
    public static synchronized double statisticFcns(double a, double b, double x, int sub) {
        double u = 0.0;

        switch (sub) {
            case 0:
                // BETAINV
                u = BETADIST.incbeta(a, b, x);
                break;
            case 1:
                u = gammp(a, x);
                break;
            case 2:
                // CHIINV
                u = gammq(a, x);
                break;
            case 3:
                // CONFIDENCE
                u = gaussian(a, b, x);
                break;
        }

        return u;
    }

    /**
     * statisticFcns(a, b, t * x2, sub) * x1 = u 를 만족하는 t를 구하는 inverse함수.
     * 근이 들어 있는 구간을 넓혀 찾은 뒤 Brent 방법으로 근을 구한다.
     */
    public static synchronized double statisticInverse(double a, double b, double x1, double x2, double u, int sub) {
        int iter;
        double xa, xb, xc;
        double fa, fb, fc;
        double d, e, p, q, r, s, tol, xm, min1, min2;

        // f(t) = curve(t·x2)·x1 - u is evaluated at the starting bracket t = 0 and t = 1.
        fa = (statisticFcns(a, b, 0 * x2, sub) * x1) - u;
        fb = (statisticFcns(a, b, 1 * x2, sub) * x1) - u;

        xb = 1;
        xa = 0;

        // The bracket is widened until f changes sign, moving the end with the smaller |f|.
        // Example: with xa = 0, xb = 1 and |fa| >= |fb|, xb becomes 1 + 1.6·1 = 2.6.
        for (iter = 1; iter <= MAXIT; iter++) {
            if ((fa * fb) < 0.0) {
                break;
            } else {
                if (Math.abs(fa) < Math.abs(fb)) {
                    xa += GOLD * (xa - xb);
                    fa = (statisticFcns(a, b, xa * x2, sub) * x1) - u;
                } else {
                    xb += GOLD * (xb - xa);
                    fb = (statisticFcns(a, b, xb * x2, sub) * x1) - u;
                }
            }
        }

        // iter stays at or below MAXIT only if the loop broke on a sign change; otherwise no
        // bracket exists and the method returns 0.
        if (iter <= MAXIT) {
            xc = xb;
            fc = fb;
            d = 0.0;
            e = 0.0;

            for (int j = 1; j <= MAXIT; j++) {
                // Brent's method keeps xc on the opposite side of the root from xb; when fb and fc
                // share a sign, xc is reset to the previous point xa.
                if (((fb > 0.0) && (fc > 0.0)) || ((fb < 0.0) && (fc < 0.0))) {
                    xc = xa;
                    fc = fa;
                    e = d = xb - xa;
                }

                // Swap so that xb is always the point with the smaller |f|, which makes it the
                // current best estimate.
                if (Math.abs(fc) < Math.abs(fb)) {
                    xa = xb;
                    xb = xc;
                    xc = xa;
                    fa = fb;
                    fb = fc;
                    fc = fa;
                }

                // The tolerance is relative for large |xb| and at least 0.5·EPS near zero. The
                // search has converged when half the bracket is within this tolerance or fb is
                // exactly zero.
                tol = 2.0 * EPS * Math.abs(xb) + 0.5 * EPS;
                xm = 0.5 * (xc - xb);

                if ((Math.abs(xm) <= tol) || (fb == 0.0)) {
                    return xb;
                } else {
                    // Interpolate only if the step before last was at least tol and |f| is
                    // shrinking; otherwise bisect.
                    if ((Math.abs(e) >= tol) && (Math.abs(fa) > Math.abs(fb))) {
                        s = fb / fa;
                        // With two distinct points this uses a secant step; with three it uses
                        // inverse quadratic interpolation, and p/q is the proposed step.
                        if (xa == xc) {
                            p = 2.0 * xm * s;
                            q = 1.0 - s;
                        } else {
                            q = fa / fc;
                            r = fb / fc;
                            p = s * ((2.0 * xm * q * (q - r)) - ((xb - xa) * (r - 1.0)));
                            q = (q - 1.0) * (r - 1.0) * (s - 1.0);
                        }
                        if (p > 0.0) {
                            q = -q;
                        }
                        p = Math.abs(p);
                        min1 = (3.0 * xm * q) - Math.abs(tol * q);
                        min2 = Math.abs(e * q);
                        if (min1 < min2) {
                            min2 = min1;
                        }

                        // The interpolated step is accepted only if it stays inside the bracket
                        // and is under half the step before last; otherwise the method bisects.
                        if ((2.0 * p) < min2) {
                            e = d;
                            d = p / q;
                        } else {
                            d = xm;
                            e = d;
                        }
                    } else {
                        d = xm;
                        e = d;
                    }

                    xa = xb;
                    fa = fb;

                    if (Math.abs(d) > tol) {
                        xb += d;
                    } else {
                        // Steps smaller than tol are replaced by a tol-sized step toward xc, so
                        // each new evaluation actually moves.
                        xb += (xm > 0.0 ? Math.abs(tol) : -Math.abs(tol));
                    }

                    fb = (statisticFcns(a, b, xb * x2, sub) * x1) - u;
                }
            }
        }
        return 0;
    }

    /**
     * 주어진 확률에 대한 베타함수의 역치를 계산.
     * @param probability 0에서 1까지의 확률
     * @param alpha 변수 1
     * @param beta 변수 2
     * @param A 하위범위
     * @param B 상위범위
     * @return 확률의 역치.
     */
    public static synchronized double betainv(double probability, double alpha, double beta, double A, double B) throws FunctionException {
        // alpha and beta must be positive, probability must lie strictly inside (0, 1) and A must
        // be less than B; any violation gives #NUM!.
        if ((alpha <= 0) || (beta <= 0) || (probability <= 0) || (probability >= 1) || (A >= B)) {
            throw new FunctionException(CVErr.NUM);
        }
        double u = statisticInverse(alpha, beta, 1.0, 1.0, probability, 0);
        // Sub 0 solves BETADIST.incbeta(alpha, beta, t) = probability for t on the unit scale (x1
        // = x2 = 1), and the result is then mapped linearly onto [A, B]. Example: t = 0.5 with A =
        // 2 and B = 4 gives 3.
        return A + (B - A) * u;
    }
}
