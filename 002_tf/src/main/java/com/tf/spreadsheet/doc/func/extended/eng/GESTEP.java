package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * This class implements Microsoft Excel's GESTEP function.
 * 
 * GESTEP function implementation.
 * 
 */
public class GESTEP extends Function {
  
  private static final int[] paramClasses = { 3, 3 };
  private static final int[] realParamClasses = { 1, 1 };
  
  /**
   * Constructor
   */
  public GESTEP() {
    super();
    // An omitted trailing argument arrives as a MissArg, which get checks for explicitly.
    missArg = MISS_ARG_AS_OMITTED;
    setparamDefIndex((byte) 6);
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
      double number = conv.getDoubleValue(p[0]);
      // With the default of 0, GESTEP(-1) gives 0 and GESTEP(0) gives 1.
      double step = 0;
      // The step is read only when a second argument is present and not a MissArg, so an omitted
      // step defaults to 0.
      if (p.length == 2 && !(p[1] instanceof MissArg)) {
        step = conv.getDoubleValue(p[1]);
      }
      ret = new Double(gestep(number, step));
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
  
  /**
   * Returns whether a number is greater than or equal to the number step.
   * 
   * @param number the number to be analyzed
   * @param step the number with which you could analyze.
   * @return whether a number is greater than or equal to the number step.
   */
  public static final double gestep(double number, double step) {
    // The comparison includes equality, so a number equal to the step yields 1; the result is
    // always 1 or 0.
    return number >= step ? 1 : 0;
  }
}
