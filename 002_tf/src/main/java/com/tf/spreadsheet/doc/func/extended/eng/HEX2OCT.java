package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * This class implements Microsoft Excel's HEX2OCT function.
 * 
 * HEX2OCT function implementation.
 * 
 */
public class HEX2OCT extends Function {
  
  private static final int[] paramClasses = { 3, 3 };
  private static final int[] realParamClasses = { 1, 1 };
  
  /**
   * Constructor
   */
  public HEX2OCT() {
    super();
    missArg = MISS_ARG_AS_OMITTED;
    setparamDefIndex((byte) 21);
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
      conv.init(i0, i1, i2, 0, 0);
      conv.setRefOnlySingle(true);
      String str = conv.getStringValue(p[0]);
      long number = RadixConverter.hex2dec(str);
      // The bounds -536870912 and 536870911 are -2^29 and 2^29-1, the range of ten octal digits at
      // three bits each; outside it error 5 results.
      if (number < -536870912 || number > 536870911) {
        ret = new CVErr(CVErr.NUM);
      } else {
        // An omitted places argument, whether as a MissArg or absent, gives the unpadded octal
        // text.
        if (p.length == 2) {
          if (p[1] instanceof MissArg) {
            ret = RadixConverter.dec2oct(number);
          } else {
            DoubleParamConverter numconv = getExtendedDoubleParamConverter(book);
            numconv.init(i0, i1, i2, 0, 0);
            // The places argument is converted to an int, so a fractional count is cut down before
            // padding.
            int i = intValue(new Double(numconv.getDoubleValue(p[1])));
            ret = RadixConverter.dec2oct(number, i);
          }
        } else {
          ret = RadixConverter.dec2oct(number);
        }
      }
    } catch (FunctionException e) {
      ret = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      ret = new CVErr(CVErr.VALUE);
    }
    
    return ret;
  }
}
