/*
 * Computes the sample standard deviation of the first argument, and offers static stds helpers for
 * a double array or an IDerefVector. Both helpers use sqrt((n·Σx² − (Σx)²)/(n(n−1))) from the sums
 * given by SUM and SUMSQ. An infinite or NaN result becomes a FunctionException with error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDS extends Function {

  private static final int[] paramClasses = { 6 };

  public STDS() {
    super();
    setparamDefIndex( (byte) 4 );
  }

  public int[] getParamClasses() {
    return paramClasses;
  }

  public int getReturnClass() {
    return 1;
  }

  public boolean isArrayOperator() {
    return true;
  }

  public boolean isArrayOperand() {
    return false;
  }

  protected final Object get( ABook book, Object[] actualparams, int sheetIndex,
                              int curSheetIndex, int col0, int row0, int mode, byte dataType,
                              boolean harg1MultiCalc ) {

    double st = 0.0;
    Object result = null;

    try {
      DoubleArrayParamConverter pc = getDoubleArrayParamConverter( book );
      // Only actualparams[0] is converted; further arguments are not read.
      pc.init( sheetIndex, actualparams[0] );

      double[] daList = pc.getDoubleValues();
      
      st  = stds(daList);
      result = new Double( st );
      
    } catch ( FunctionException e ) {
      result = new CVErr( e.getErrorType() );
    } catch ( Throwable e ) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      result = new CVErr( CVErr.VALUE );
    }

    return result;
  }
  
  public static synchronized double stds(final double[] dblList)
      throws FunctionException
  {
    double ret = 0.0;
    try
    {
      // For [2, 4]: (20·2 − 36)/(2·1) = 2, so the result is √2 ≈ 1.414. With a single value the
      // denominator is 0, the quotient is infinite or NaN, and the call fails.
      double sum = SUM.sum(dblList);
      double sumsq = SUMSQ.sumsq(dblList);

      // The denominator n*(n−1) is computed in double, so a very large n
      // does not overflow it.
      ret = Math.sqrt((sumsq * dblList.length - sum * sum) / ((double) dblList.length * (dblList.length - 1)));

      if ( Double.isInfinite(ret)||Double.isNaN(ret)) throw new FunctionException(
          (byte) 5);
    } catch (FunctionException fe)
    {
      throw fe;
    }
    
    return ret;
  }
  
  public static synchronized double stds(final IDerefVector dv) throws FunctionException {
    double ret = 0.0;
    try
    {
      double sum = SUM.sum(dv);
      double sumsq = SUMSQ.sumsq(dv);

      // n is taken from getCount, and n = 1 fails the same way as in the array form.
      int n = dv.getCount();
      ret = Math.sqrt((sumsq * n - sum * sum)
          / ((double) (n - 1) * n));

      if ( Double.isInfinite(ret)||Double.isNaN(ret)) throw new FunctionException(
          (byte) 5);
    } catch (FunctionException fe)
    {
      throw fe;
    }
    
    return ret;
  }

}
