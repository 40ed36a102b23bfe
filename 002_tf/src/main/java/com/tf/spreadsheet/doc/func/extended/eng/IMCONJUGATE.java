package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * This class implements Microsoft Excel's IMCONJUGATE function.
 * 
 * IMCONJUGATE function implementation.
 * 
 */
public class IMCONJUGATE extends Function {
  
  private static final int[] paramClasses = { 3 };
  private static final int[] realParamClasses = { 1 };
  
  /**
   * Constructor
   */
  public IMCONJUGATE() {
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
      // The result is complex text, so it is returned as a String rather than a Double.
      ret = imconjugate(str);
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
  
  /**
   * Returns the complex conjugate of a complex number in text form.
   * 
   * @param comp The complex number in text form.
   * @return the complex conjugate of a complex number in text form.
   */
  public static final String imconjugate(String comp) throws FunctionException {
    try {
      Comp c = Comp.parseComp(comp);
      // conjugate changes c in place by negating its imaginary part, so "3+4i" becomes "3-4i"
      // before it is formatted.
      c.conjugate();
      return c.toText();
    } catch (FunctionException e) {
      throw e;
    }
  }
}
