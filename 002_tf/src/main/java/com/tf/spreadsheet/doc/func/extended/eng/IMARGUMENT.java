package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * This class implements Microsoft Excel's IMARGUMENT function.
 * 
 * IMARGUMENT function implementation.
 * 
 */
public class IMARGUMENT extends Function {
  
  private static final int[] paramClasses = { 3 };
  private static final int[] realParamClasses = { 1 };
  
  /**
   * Constructor
   */
  public IMARGUMENT() {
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
      ret = new Double(imargument(str));
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
  
  /**
   * Returns the argument theta, an angle expressed in radians.
   * 
   * @param comp The complex number in text form.
   * @return the argument theta, an angle expressed in radians.
   * @throws FunctionException
   */
  public static final double imargument(String comp) throws FunctionException {
    try {
      Comp c = Comp.parseComp(comp);
      // Zero has no defined angle, so it is rejected with error 1 before the argument is computed.
      if (c.getImage() == 0 && c.getReal() == 0) {
        throw new FunctionException(CVErr.DIV0);
      }
      // "0+1i" gives pi/2, about 1.5708.
      double v = c.argument();
      // A non-finite angle is reported as error 5 rather than returned.
      if (Double.isInfinite(v) || Double.isNaN(v)) {
        throw new FunctionException(CVErr.NUM);
      }
      return v;
    } catch (FunctionException e) {
      throw e;
    }
  }
}
