package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.FACT;

/**
 * This class implements Microsoft Excel's FACTDOUBLE function.
 * 
 * FACTDOUBLE function implementation.
 * 
 */
public class FACTDOUBLE extends Function {
  
  private static final int[] paramClasses = { 3 };
  private static final int[] realParamClasses = { 1 };
  
  /**
   * Constructor
   */
  public FACTDOUBLE() {
    super();
    setparamDefIndex((byte) 0);
    setParamTypeIndex((byte) 1);
  }
  
  /**
   * Returns the array of parameter classes.
   */
  public int[] getParamClasses() {
    return paramClasses;
  }
  
  /**
   * Returns the array of parameter classes which are actually needed when
   * calculating this function.
   */
  public int[] getRealParamClasses() {
    return realParamClasses;
  }
  
  /**
   * Returns the type of a returning value.
   */
  public int getReturnClass() {
    return 1;
  }
  
  /**
   * Do operations to get the result of the function.
   * 
   * @see Function#get(ABook, Object[], int, int, int, int, int, byte, boolean)
   */
  protected final Object get(ABook book, Object[] p, int i0, int i1, int i2, int i3, int i4, byte cType, boolean trigger) {
    Object ret;
    
    try {
      DoubleParamConverter conv = getExtendedDoubleParamConverter(book);
      conv.init(i0, i1, i2, 0, 0);
      // The argument is converted to an int before use, so any fraction is dropped by intValue.
      int number = intValue(conv.getDoubleValue(p[0]));
      // An error thrown by factdouble is caught below and returned as a CVErr instead of a number.
      ret = new Double(factdouble(number));
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
  
  /**
   * Returns the double factorial of a number.
   * 
   * @param number Any nuber
   * @return Return the semifactorial of the argument number.
   */
  public static final synchronized double factdouble(int number) throws FunctionException {
    // A negative argument has no double factorial here and maps to error 5.
    if (number < 0) {
      throw new FunctionException(CVErr.NUM);
    }
    double result = 0;

    // An even n = 2k gives 2^k * k!, so 6 gives 2^3 * 3! = 48.
    if (number % 2 == 0) {
      int val = number / 2;
      result = Math.pow(2.0f, val) * FACT.fact(val);
    } else {
      // An odd n = 2k+1 gives n! / (2^k * k!), so 5 gives 120 / (4 * 2) = 15.
      int val = (number - 1) / 2;
      result = FACT.fact(number) / (Math.pow(2.0f, val) * FACT.fact(val));
    }
    
    // Large arguments overflow the double range, and that is reported as error 5 rather than
    // returned as infinity.
    if (Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException(CVErr.NUM);
    }
    return result;
  }
}
