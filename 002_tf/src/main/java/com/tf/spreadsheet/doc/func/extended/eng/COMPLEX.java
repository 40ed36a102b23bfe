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
 * 'Return a complex number of real/imaginary number'.
 * COMPLEX( real, image_number[, symbol] ) 
 */
public class COMPLEX extends Function {

  public COMPLEX() {
    // An omitted third argument reaches get as MissArg, which falls back to the default "i".
    missArg = Function.MISS_ARG_AS_OMITTED;
    setparamDefIndex((byte) 52);
    setParamTypeIndex((byte) 1);
  }

  private static final int[] paramClasses = { 3, 3, 3 };

  public int[] getParamClasses() {
    return paramClasses;
  }

  private static final int[] realParamClasses = { 1, 1, 1 };

  public int[] getRealParamClasses() {
    return realParamClasses;
  }

  public int getReturnClass() {
    return 1;
  }

  protected final Object get(ABook book, Object[] object, int sheet, int col, int row, int array1, int array2,
      byte sheetScope, boolean isValueGas) {
    Object result;
    try {
      DoubleParamConverter converter_val = getExtendedDoubleParamConverter(book);
      converter_val.init(sheet, col, row, 0, 0);
      double real = converter_val.getDoubleValue(object[0]);
      double image_number = converter_val.getDoubleValue(object[1]);

      String symbol = "i";
      // The symbol is read only when a third argument is present and not omitted.
      if (object.length == 3 && !(object[2] instanceof MissArg)) {
        StringParamConverter converter_sym = getExtendedStringParamConverter(book);
        converter_sym.init(sheet, col, row, 0, 0);
        symbol = converter_sym.getStringValue(object[2]);
      }

      result = complex(real, image_number, symbol);
    } catch (FunctionException e) {
      result = new CVErr(e.getErrorType());
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      // Any unexpected failure becomes error code 2 instead of escaping the formula evaluation.
      result = new CVErr(CVErr.VALUE);
    }
    return result;
  }

  /**
   *
   * @param real
   *          real coefficient
   * @param image_number
   *          imaginary coefficient
   * @param symbol
   *          suffix of the imaginary unit, either "i" or "j"; an empty
   *          string means "i"
   * @return the complex number as text
   * @throws FunctionException
   *           if the symbol is neither "i", "j" nor empty
   */
  public static final String complex(double real, double image_number, String symbol) throws FunctionException {
    try {
      boolean i = false;
      if (symbol.equals("") || symbol.equals("i")) {
        i = true;
      } else if (symbol.equals("j")) {
        i = false;
      } else {
        throw new FunctionException(CVErr.VALUE);
      }

      return Comp.toText(real, image_number, i);
    } catch (FunctionException e) {
      throw e;
    }
  }

}
