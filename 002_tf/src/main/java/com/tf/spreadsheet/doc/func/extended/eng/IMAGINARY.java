package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * This class implements Microsoft Excel's IMAGINARY function.
 * 
 * IMAGINARY function implementation.
 * 
 */
public class IMAGINARY extends Function {
  
  private static final int[] paramClasses = { 3 };
  private static final int[] realParamClasses = { 1 };
  
  /**
   * Constructor
   */
  public IMAGINARY() {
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
      ret = new Double(imaginary(str));
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
  
  /**
   * Returns the imaginary coefficient of a complex number in text form.
   * 
   * @param comp The complex number in text form.
   * @return the imaginary coefficient of the complex number.
   */
  public static final double imaginary(String comp) throws FunctionException {
    // A string that does not parse as a complex number throws from parseComp, and the caller turns
    // that into a CVErr.
    try {
      Comp c = Comp.parseComp(comp);
      // Only the imaginary part is returned, so "3+4i" gives 4 and a purely real "5" gives 0.
      return c.getImage();
    } catch (FunctionException e) {
      throw e;
    }
  }
}
