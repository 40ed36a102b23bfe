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
 * This class implements Microsoft Excel's HEX2BIN function.
 * 
 * HEX2BIN function implementation.
 * 
 */
public class HEX2BIN extends Function {
  
  private static final int[] paramClasses = { 3, 3 };
  private static final int[] realParamClasses = { 1, 1 };
  
  /**
   * Constructor
   */
  public HEX2BIN() {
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
      String str = conv.getStringValue(p[0]);
      conv.setRefOnlySingle(true);
      // Any parse failure inside hex2dec surfaces as a FunctionException and becomes a CVErr.
      long value = RadixConverter.hex2dec(str);
      // Only values from -512 to 511 fit in ten binary digits, so anything outside that range
      // yields error 5 before conversion.
      if (value < -512 || value > 511) {
        ret = new CVErr(CVErr.NUM);
      } else {
        // A second argument that is a MissArg, or no second argument at all, both fall back to the
        // unpadded conversion.
        if (p.length == 2) {
          if (p[1] instanceof MissArg) {
            ret = RadixConverter.dec2bin(value);
          } else {
            DoubleParamConverter numconv = getExtendedDoubleParamConverter(book);
            numconv.init(i0, i1, i2, 0, 0);
            // The places argument is converted to an int, so 4.7 is used as 4 before padding.
            int i = intValue(new Double(numconv.getDoubleValue(p[1])));
            ret = RadixConverter.dec2bin(value, i);
          }
        } else {
          ret = RadixConverter.dec2bin(value);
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
