package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * This class implements Microsoft Excel's HEX2DEC function.
 * 
 * HEX2DEC function implementation.
 * 
 */
public class HEX2DEC extends Function {
  
  private static final int[] paramClasses = { 3 };
  private static final int[] realParamClasses = { 1 };
  
  /**
   * Constructor
   */
  public HEX2DEC() {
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
      // Unlike the conversions that check a range afterwards, this one returns whatever hex2dec
      // produces, widened to a double.
      conv.init(i0, i1, i2, 1024, 0);
      // Reference-only-single is set before the value is read, so a multi-cell reference is
      // resolved as a single cell.
      conv.setRefOnlySingle(true);
      String str = conv.getStringValue(p[0]);
      ret = new Double(RadixConverter.hex2dec(str));
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
}
