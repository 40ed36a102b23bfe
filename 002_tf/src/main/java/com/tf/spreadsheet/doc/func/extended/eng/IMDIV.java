package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * This class implements Microsoft Excel's IMDIV function.
 * 
 * IMDIV function implementation.
 * 
 */
public class IMDIV extends Function {
  
  private static final int[] paramClasses = { 3, 3 };
  private static final int[] realParamClasses = { 1, 1 };
  
  /**
   * Constructor
   */
  public IMDIV() {
    super();
    setparamDefIndex((byte) 18);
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
      String dividend = conv.getStringValue(p[0]);
      // Both strings are read with the same converter state, so each is resolved as a single cell.
      String divisor = conv.getStringValue(p[1]);
      ret = imdiv(dividend, divisor);
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
  
  /**
   * Returns the quotient of two complex numbers in text form.
   * 
   * @param comp1 Complex dividend or numerator in text form.
   * @param comp2 Complex divisor or denominator in text form.
   * @return the quotient of two complex numbers in text form.
   */
  public static final String imdiv(String comp1, String comp2) throws FunctionException {
    try {
      Comp c1 = Comp.parseComp(comp1);
      // div changes c1 in place into the quotient; the divisor is parsed separately and left
      // untouched.
      c1.div(Comp.parseComp(comp2));
      // For example, "-238+240i" divided by "10+24i" gives "5+12i".
      return c1.toText();
    } catch (FunctionException e) {
      throw e;
    }
  }
}
