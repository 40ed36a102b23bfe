package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * This class implements Microsoft Excel's IMABS function.
 * 
 * IMABS function implementation.
 * 
 */
public class IMABS extends Function {
  
  private static final int[] paramClasses = { 3 };
  private static final int[] realParamClasses = { 1 };
  
  /**
   * Constructor
   */
  public IMABS() {
    super();
    setparamDefIndex((byte) 11);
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
      StringParamConverter conv = getExtendedStringParamConverter(book);
      conv.init(i0, i1, i2, 1024, 0);
      conv.setRefOnlySingle(true);
      String str = conv.getStringValue(p[0]);
      // The result is a plain real number, not complex text.
      ret = new Double(imabs(str));
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
  
  /**
   * Returns the absolute value (modulus) of a complex number in text form as a real number.
   * 
   * @param comp The complex number to be calculated of.
   * @return the absolute value (modulus) of a complex number in text form as a real number.
   */
  public static final double imabs(String comp) throws FunctionException {
    // Parse errors from parseComp are rethrown unchanged, so the caller sees the same error type.
    try {
      Comp c = Comp.parseComp(comp);
      return imabs(c);
    } catch (FunctionException e) {
      throw e;
    }
  }
  
  /**
   * Returns the absolute value (modulus) of a complex number as a real number.
   * 
   * @param comp The complex number to be calculated of.
   * @return the absolute value (modulus) of a complex number as a real number.
   */
  public static final double imabs(Comp comp) throws FunctionException {
    // The modulus is sqrt(re^2 + im^2), so "3+4i" gives 5.
    double v = comp.abs();
    // Parts too large for the squared sum can overflow to infinity; that case, like NaN, is
    // reported as error 5.
    if (Double.isNaN(v) || Double.isInfinite(v)) {
      throw new FunctionException(CVErr.NUM);
    }
    return v;
  }
}
