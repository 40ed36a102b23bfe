/*
 * Evaluates Bessel functions of non-negative integer order in double precision. besselJ and
 * besselI sum a power series for |x| up to 30 and use the leading asymptotic term beyond that.
 * besselK and besselY use polynomial or rational approximations for orders 0 and 1, then step
 * upward by recurrence. The small-argument forms of those approximations call besselI and besselJ.
 * besseli2 computes I_n on its own by numerical integration over [0, pi]. The class keeps no
 * state, and the public J, I, K and Y entry points reject negative order with a CVErr.NUM error.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FunctionException;

class Bessel {

  /**
   * Private constructor: the class only exposes static members, so it cannot be instantiated from
   * outside.
   */
  private Bessel() {
  }

  // math constant
  public static final double f_PI     = 3.141592653589793;
  public static final double f_2_PI   = 6.283185307179586;
  public static final double f_PI_DIV_2 = 1.5707963267948966;
  public static final double f_PI_DIV_4 = 0.7853981633974483;
  public static final double f_2_DIV_PI = 0.6366197723675814;
  
  public static final double THRESHOLD = 30;
  /**
   * Stop tolerance: the series loops end once a term's magnitude falls to this, and besseli2 stops
   * when both integral sums change by less than it or the panel width drops below it.
   */
  public static final double MAXEPSILON = 1.e-10;
  /**
   * Cap on series length: alpha is pre-incremented in the loop test, so at most MAXITER - 1
   * correction terms follow the first term.
   */
  public static final int MAXITER = 1000;

  /**
   * Bessel function of the first kind J_n(x)
   */
  public static double besselJ( double x, int order ) throws FunctionException {
    if (order < 0 )
      throw new FunctionException( CVErr.NUM);

    double sum;

    // sum[alpha=0,infinity]((-1)^alpha/alpha!(alpha+n)!*((x/2)^(2alpha+n))
    if( Math.abs( x ) <= 30 ) {
      double tmp;
      // First term (x/2)^n / n!; each later term is derived from the previous one rather than
      // recomputing powers and factorials. For x = 0 and n > 0 every term is 0; for n = 0,
      // Math.pow(0, 0) is 1, giving 1.
      sum = Math.pow( x / 2, order ) / fak( order );
      tmp = sum;
      double x2 = -1 * x * x / 4;
      int alpha = 1;
      double a;
      do {
        // Consecutive terms differ by the factor -(x/2)^2 / (alpha (alpha + n)). For x = 2, n = 0
        // the terms 1, -1, 0.25, -0.0278 give partial sums 1, 0, 0.25, 0.2222, approaching J_0(2)
        // ≈ 0.2239.
        a = alpha * (alpha + order);
        tmp = ( tmp * x2 ) / a;
        sum += tmp;
      } while( (( Math.abs(tmp) > MAXEPSILON) && ( ++alpha < MAXITER) ) );
    }
    else {
      // leading term of the asymptotic expansion for large |x|
      double tmp, tmp1;
      // Leading asymptotic term sqrt(2/(pi|x|)) * cos(|x| - n pi/2 - pi/4), evaluated on |x|.
      tmp1 = Math.abs(x);
      tmp  = Math.sqrt( f_2_DIV_PI/tmp1 );
      tmp1 = tmp1- (order*f_PI_DIV_2) - f_PI_DIV_4;
      sum = tmp*Math.cos( tmp1 );
      // J_n(-x) = (-1)^n J_n(x), so the sign flips only for odd order with negative x.
      if( ((order & 1) > 0) && x < 0) {
        sum = -sum;
      }
    }
    return sum;
  }

  /**
   * Modified Bessel function of the first kind I_n(x)
   */
  public static double besselI( double x, int order ) throws FunctionException {
    if (order < 0 )
      throw new FunctionException( CVErr.NUM);

    double sum;

    // sum[alpha=0,infinity](1/alpha!(alpha+n)!*((x/2)^(2alpha+n))
    if( Math.abs( x ) <= 30 ) {
      double tmp;
      // Same term recurrence as besselJ but without the alternating sign, so every term has the
      // sign of the first.
      sum = Math.pow( x / 2, order ) / fak( order );
      tmp = sum;
      double x2 = x * x / 4;
      int alpha = 1;
      double a;
      do {
        a = alpha * (alpha + order);
        tmp = ( tmp * x2 ) / a;
        sum += tmp;
      } while( (( Math.abs(tmp) > MAXEPSILON) && ( ++alpha < MAXITER) ) );
    }
    else {
      double tmp;
      // Leading term e^|x| / sqrt(2 pi |x|); apart from the odd-order sign flip this branch
      // ignores order.
      tmp  = Math.exp( Math.abs(x) );
      tmp = tmp / Math.sqrt( Math.abs(x) * f_2_PI );
      sum = tmp;
      if( ((order & 1) > 0) && x < 0) {
        sum = -sum;
      }
    }
    return sum;
  }

  /**
    modified Bessel function second kind.
  */
  public static double besselk0(double z) throws FunctionException {
    double ret;
    // For z up to 2 the result is -ln(z/2) * I_0(z) plus a polynomial in (z/2)^2, evaluated in
    // Horner form.
    if (z <= 2.0 ) {
      double y_t = 0.5 * z;
      double y_z = y_t * y_t;
      double bzi0 = -Math.log(y_t);
      ret = -0.57721566 + y_z * (0.42278420
                       +y_z * (0.23069756
                       +y_z * (0.03488590
                       +y_z * (0.00262698
                       +y_z * (0.00010750
                       +y_z * (0.00000740))))));
      ret = bzi0 * besselI(z,0) + ret;
    } else {
      // Above 2, a polynomial in 2/z is finished as 1.25331414 + y_t * ret and then scaled by e^-z
      // / sqrt(z).
      double y_t = 2.0 / z;
      ret = -0.07832358
                     +y_t * (0.02189568
                     +y_t * (-0.01062446
                     +y_t * (0.00587872
                     +y_t * (-0.00251540
                     +y_t * 0.00053208))));
      ret = 1.25331414 + y_t * ret;
      /* K(x) = exp(-x) / sqrt(x) * ret. */
      ret = Math.exp(-z) / Math.sqrt(z) * ret;
    }
    return ret;
  }

  public static double besselk1(double z) throws FunctionException {
    double ret;
    if (z <= 2.0 ) {
      double y_t = 0.5 * z;
      double y_z = y_t * y_t;
      // Small-argument form (1 + (z/2)^2 * poly) / z + ln(z/2) * I_1(z); the 1/z term grows
      // without bound as z nears 0.
      double bzi1 = Math.log(y_t);
      ret = 0.15443144 + y_z * (-0.67278579
                       +y_z * (-0.18156897
                       +y_z * (-0.01919402
                       +y_z * (-0.00110404
                       +y_z * (-0.00004686)))));
      ret = (1.0 + y_z * ret)/z;
      ret = ret + bzi1 * besselI(z,1);
    } else {
      double y_t = 2.0 / z;
      ret = 0.23498619
                     +y_t * (-0.03655620
                     +y_t * (0.01504268
                     +y_t * (-0.00780353
                     +y_t * (0.00325614
                     +y_t * -0.00068245))));
      ret = 1.25331414 + y_t * ret;
      /* K(x) = exp(-x) / sqrt(x) * ret. */
      ret = Math.exp(-z) / Math.sqrt(z) * ret;
    }
    return ret;
  }

  // Spec. Bessel Function
  public static double besselK( double x, int order ) throws FunctionException {
    if (order < 0 )
      throw new FunctionException( CVErr.NUM);

    double d;
    // Orders 0 and 1 come straight from the approximations; higher orders are built upward from
    // them.
    switch( order ) {
    case 0:
      d = besselk0( x );
      break;
    case 1:
      d = besselk1( x );
      break;
    default:
      double tmp = 2.0 / x;
      double bkm = besselk0( x );
      double bk  = besselk1( x );
      for( int n = 1; n < order; n++ ) {
        // Recurrence K_{n+1} = K_{n-1} + (2n/x) K_n. For order 3 the loop runs for n = 1 and 2,
        // yielding K_2 and then K_3 in bk.
        double bkp = bkm + n * tmp * bk;
        bkm = bk;
        bk  = bkp;
      }
      d = bk;
      break;
    }
    return d;
  }

  public static double bessely0(double z) throws FunctionException {
    double ret;
    // Below 8: a rational function of z^2 plus (2/pi) ln(z) J_0(z), where 0.636619772 is
    // f_2_DIV_PI rounded.
    if (z < 8.0 ) {
      double z2 = z * z;
      ret = -2957821389.0 + z2 * (7062834065.0
                    + z2 * (-512359803.6
                    + z2 * (10879881.29
                    + z2 * (-86327.92757
                    + z2 * 228.4622733))));
      ret = ret / (40076544269.0 + z2 * (745249964.8
                              +z2 * (7189466.438
                              +z2 * (47447.26470
                              +z2 * (226.1030244+z2)))));
      ret = Math.log( z ) * (0.636619772 * besselJ(z,0)) + ret;
    } else {
      // From 8 upward: sqrt(2/(pi z)) * (P sin(z - pi/4) + (8/z) Q cos(z - pi/4)), with P and Q
      // polynomials in (8/z)^2.
      double y_z1 = 8.0 / z;
      double y_z2 = y_z1 * y_z1;
      double xx = z - 0.785398164;  // z - PI/4
      ret =
          (1.0 + y_z2 * (-0.001098628627
                         + y_z2 * (2.734510407e-05
                                   + y_z2 * (-2.073370639e-06
                                             + y_z2 * 2.093887211e-07))));
      ret = ret * Math.sin( xx );
      ret = ret + y_z1 * Math.cos( xx ) *
          (-0.01562499995 + y_z2 * (0.0001430488765
                                    + y_z2 * ( -6.911147651e-06
                                               + y_z2 * (7.621095161e-07
                                                         + y_z2 *
                                                         ( -9.34945152e-08)))));
      ret = ret * Math.sqrt( 0.636619772 / z );
    }
    return ret;
  }

  public static double bessely1(double z) throws FunctionException {
    double ret;
    if (z < 8.0 ) {
      double z2 = z * z;
      ret = -4900604943000.0 + z2 * (1275274390000.0
                     +z2 * (-51534381390.0
                     +z2 * (734926455.1
                     +z2 * (-4237922.726
                     +z2 * 8511.937935))));
      // A rational function times z, plus (2/pi)(J_1(z) ln z - 1/z), which carries the 1/z growth
      // near 0.
      ret = ret * z / ((24995805700000.0
                 +z2 * (424441966400.0
                 +z2 * (3733650367.0
                 +z2 * (22459040.02
                 +z2 * (102042.6050
                 +z2 * (354.9632885+z2))))))) + 0.636619772
                * (besselJ(z,1) * Math.log( z ) - 1.0 / z);
    } else {
      double xx = z - 2.356194491;  // z - (3 * PI / 4)
      Math.sqrt( 0.636619772 / z );
      Math.sin( xx );
      Math.cos( xx );
      // only the leading term of the asymptotic expansion is used
      ret = Math.sqrt( 0.636619772 / z ) * Math.sin( xx );
    }
    return ret;
  }

  public static double besselY( double x, int order ) throws FunctionException {
    if (order < 0 )
      throw new FunctionException( CVErr.NUM);

    double d;
    switch( order ) {
    case 0:
      d = bessely0( x );
      break;
    case 1:
      d = bessely1( x );
      break;
    default:
      double tmp = 2.0 / x;
      double bym = bessely0( x );
      double by  = bessely1( x );
      for( int n = 1; n < order; n++ ) {
        // Recurrence Y_{n+1} = (2n/x) Y_n - Y_{n-1} seeded with Y_0 and Y_1; for order 2 a single
        // pass gives (2/x) Y_1 - Y_0.
        double byp = n * tmp * by - bym;
        bym = by;
        by  = byp;
      }
      d = by;
      break;
    }
    return d;
  }

  // Factorial auxiliary function
  private static double fak( int x ) {
    // Product n(n-1)...2 kept in double so results past the int range (13! = 6227020800) still
    // fit; 0 and 1 both give 1.
    double x0 = 1;
    for( double i = x; i > 1; i-- )
      x0 *= i;
    return x0;
  }

  /**
   * Modified Bessel function of the first kind I_n(x), second version
   */
  // Integrates over [0, PI] with the closed 8-point Newton-Cotes rule on each panel,
  // halving the panel width until both partial integrals converge.
  public static double besseli2( double x, int order ) {
    int i, j;
    double h, db_formerSimp, db_latterSimp, db_rTemp, db_theta,
        db_formerGSimp, db_rRet, db_latterGSimp, db_rGTemp;
    int i_length;
    double[] db_x = new double[8];
    double[] db_rSimpson = new double[8];
    double[] db_rGSimpson = new double[8];
    // Symmetric panel weights summing to 1 (2 × (0.043460648 + 0.207002315 + 0.0765625 +
    // 0.172974537) = 1), so each panel adds its width times a weighted average of its eight
    // samples.
    db_x[7] = 0.043460648;
    db_x[0] = 0.043460648;
    db_x[6] = 0.207002315;
    db_x[1] = 0.207002315;
    db_x[5] = 0.0765625;
    db_x[2] = 0.0765625;
    db_x[4] = 0.172974537;
    db_x[3] = 0.172974537;

    // i_length doubles before first use: the first pass has 10 panels of width pi/10 covering [0,
    // pi], and each later pass halves the width and doubles the count.
    i_length = 5;
    db_rRet = 0.0;
    double db_dh = 0.3141592653589793; // PI / 10
    // The previous sums start at 10.0, so stopping on the first pass requires both sums to lie
    // within MAXEPSILON of 10.
    db_rTemp = 10.0;
    db_rGTemp = db_rTemp;
    while( db_dh > MAXEPSILON ) {
      i_length *= 2;
      h = db_dh;
      // Eight samples spaced width/7 include both panel ends.
      h /= 7;
      db_formerSimp = db_formerGSimp = 0.0;
      for( i = 1; i < i_length + 1; i++ ) {
        db_latterSimp = db_latterGSimp = 0.0;
        for( j = 0; j < 8; j++ ) {
          db_theta = (i - 1) * db_dh + j * h;
          // Even part cos(n theta)(e^{-x sin theta} + e^{x sin theta}); below, the odd part uses
          // sin(n theta) and the difference of the exponentials.
          db_rGSimpson[j] = Math.cos( order * db_theta ) * (Math.exp( -x * Math.sin( db_theta ) ) +
                                                            Math.exp( Math.sin( db_theta ) * x ) );
          db_latterGSimp += db_x[j] * db_dh * db_rGSimpson[j];

          db_rSimpson[j] = ( -Math.exp( -x * Math.sin( db_theta ) ) +
              Math.exp( Math.sin( db_theta ) * x ) ) * Math.sin( order * db_theta );
          db_latterSimp += db_x[j] * db_dh * db_rSimpson[j];
        }
        db_formerGSimp += db_latterGSimp;
        db_formerSimp += db_latterSimp;
      }
      // Combines the two integrals with cosine factors that depend only on order, then divides by
      // 2 pi.
      db_rRet = (Math.cos( 9.42477796076938 * order / 2.0 ) * db_formerGSimp -
                 Math.cos( 9.42477796076938 * (order + 1) / 2.0 ) * db_formerSimp) / 2.0 / f_PI;

      // Stops when both integrals moved less than MAXEPSILON since the last pass; otherwise the
      // current sums become the reference and the width halves.
      if( Math.abs( (db_rTemp - db_formerSimp) ) < MAXEPSILON &&
         Math.abs( (db_rGTemp - db_formerGSimp) ) < MAXEPSILON )
        break;
      else {
        db_rTemp = db_formerSimp;
        db_rGTemp = db_formerGSimp;
      }
      db_dh = db_dh / 2;
    }
    return db_rRet;
  }
}
