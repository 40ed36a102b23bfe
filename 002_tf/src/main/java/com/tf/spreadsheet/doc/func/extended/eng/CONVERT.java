/*
 * Converts a number between measurement units of the same category. get reads the value and two
 * unit names through the book's converters and turns failures into CVErr results. convert resolves
 * each name to a row and column of the unit tables, optionally with a one-letter metric prefix. It
 * then multiplies by a ratio of factors, except for temperatures, which go through convertDegree
 * because their scales have offsets. Unknown names, or units from different rows, give CVErr.NA.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * 'Converts a number from one measurement unit to another'.
 * CONVERT( val, from_unit, to_unit )
 */
public class CONVERT extends Function {

  /**
   * One row per category; conversion happens only within a row, and row 8 holds the three
   * temperature scales.
   */
  private static final String UNIT_STR_TABLE[][] =
    {{"g", "sg", "lbm", "u", "ozm"},
     {"m", "mi", "mm", "Nmi", "in", "ft", "yd", "ang", "Pica"},
     {"yr", "day", "hr", "mn", "sec"},
     {"Pa", "atm", "mmHg"},
     {"N", "dyn", "lbf"},
     {"J", "e", "c", "cal", "eV", "HPh", "Wh", "flb", "BTU"},
     {"HP", "W"},
     {"T", "ga"},
     {"C", "F", "K"},
     {"tsp", "tbs", "oz", "cup", "pt", "uk_pt", "qt", "gal", "l"}};

  /**
   * Size of each unit in its row's base unit, laid out like UNIT_STR_TABLE; row 8 is empty because
   * temperatures use convertDegree instead of a ratio.
   */
  private static final double UNIT_FACTOR_TABLE[][] =
    {{0.001, 14.5938424189287, 0.453592309748811, 1.661e-27, 0.0283495152079732},
     {1.0, 1609.344, 0.001, 1852.0, 0.0254, 0.3048, 0.9144000003, 1e-10, 0.0003527777777778},
     {3.15576E07, 86400.0, 3600.0, 60.0, 1.0},
     {1.0, 101324.996583, 133.322363925},
     {1.0, 1e-05, 4.448222},
     {1.0, 1.000000481e-07, 4.18399101363672, 4.18679484613929, 1.60219000147e-19, 2.6845174131617E06, 3599.9982055472, 0.0421400003236424, 1055.05813786749},
     {745.701, 1.0},
     {1.0, 0.0001},
     {},
     {0.0049299940840071, 0.0147899822520213, 0.0295799645040426, 0.236639716032341, 0.473279432064682, 0.568260698087162, 0.946558864129363, 3.78623545651745, 1.0}};

  /**
   * Prefix letters; a letter's position here plus one indexes PREFIX_VALUE_TABLE.
   */
  private static final char[] PREFIX_SYMBOL_TABLE = {'E', 'P', 'T', 'G', 'M', 'k', 'h', 'e', 'd', 'c', 'm', 'u', 'n', 'p', 'f', 'a'};

  /**
   * Units that accept a prefix; findPrefixIndex accepts a prefix only when the rest of the name is
   * listed here.
   */
  private static final String UNIT_PREFIX_STR_TABLE[] = {"g", "u", "m", "ang", "sec", "Pa", "atm", "mmHg", "N", "dyn", "J", "e", "c", "cal",
      "eV", "Wh", "W", "T", "ga", "K", "l",};

  /**
   * Index 0 is 1 for "no prefix" (index -1 + 1); entries 1 to 16 follow PREFIX_SYMBOL_TABLE, so
   * 'k' at position 5 maps to 1e3.
   */
  private static final double PREFIX_VALUE_TABLE[] = {1.e+0, 1.e+18, 1.e+15, 1.e+12, 1.e+9, 1.e+6, 1.e+3, 1.e+2, 1.e+1, 1.e-1, 1.e-2,
      1.e-3, 1.e-6, 1.e-9, 1.e-12, 1.e-15, 1.e-18,};

  public CONVERT() {

    setparamDefIndex((byte) 66);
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

  protected final Object get(ABook book, Object[] object, int sheet, int col, int row, int array1, int array2, byte sheetScope,
      boolean isValueGas) {
    Object result;
    try {
      DoubleParamConverter params_val = getExtendedDoubleParamConverter(book);
      params_val.init(sheet, col, row, 0, 0);
      double val = params_val.getDoubleValue(object[0]);

      StringParamConverter params_fu = getExtendedStringParamConverter(book);
      params_fu.init(sheet, col, row, 1024, 0);
      String unit1 = params_fu.getStringValue(object[1]);
      String unit2 = params_fu.getStringValue(object[2]);

      // convert signals unknown or mismatched units with FunctionException, which becomes that
      // CVErr; any other failure is logged and reported as CVErr.VALUE.
      result = new Double(convert(val, unit1, unit2));
    } catch (FunctionException e) {
      result = new CVErr(e.getErrorType());
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      result = new CVErr(CVErr.VALUE);
    }
    return result;
  }

  /**
   *
   * @param val
   *         value
   * @param unit1
   *         base unit name
   * @param unit2
   *         converting unit name
   * @return converted value
   * @throws FunctionException
   */
  public static final synchronized double convert(double val, String unit1, String unit2) throws FunctionException {
    int prefix1 = -1;
    int i, j;
    int k = -1;
    int m = -1;
    int n = -1;

    // Tries each row for unit1, as an exact name or as one leading character plus a row name. For
    // "km" nothing matches exactly, but "m" in row 1 sits at index 1 with length 2 - 1, and
    // findPrefixIndex returns 5.
    for (i = 0; i < UNIT_STR_TABLE.length; i++) {
      for (j = 0; j < UNIT_STR_TABLE[i].length; j++) {
        int index = unit1.indexOf(UNIT_STR_TABLE[i][j]);
        if (index == 0 && UNIT_STR_TABLE[i][j].length() == unit1.length()) {
          k = i;
          m = j;
          break;
        } else if (index == 1 && UNIT_STR_TABLE[i][j].length() == unit1.length() - 1) {
          n = findPrefixIndex(unit1);
          if (n != -1) {
            k = i;
            m = j;
            prefix1 = n;
            break;
          }
        }
      }

      // k and m are set together, so a found column ends the row scan at the first match.
      if (m != -1) {
        break;
      }
    }

    //error Handling
    if (k == -1) {
      throw new FunctionException(CVErr.NA);
    }

    // unit2 is looked up only in unit1's row, so units of different categories end in CVErr.NA.
    int n1 = -1;
    int prefix2 = -1;
    for (j = 0; j < UNIT_STR_TABLE[k].length; j++) {
      int index = unit2.indexOf(UNIT_STR_TABLE[k][j]);
      if (index == 0 && UNIT_STR_TABLE[k][j].length() == unit2.length()) {
        n1 = j;
        break;
      } else if (index == 1 && UNIT_STR_TABLE[k][j].length() == unit2.length() - 1) {
        // prefix2 stays -1 unless a prefixed match ends the loop, so PREFIX_VALUE_TABLE[prefix2 +
        // 1] then falls back to 1.
        prefix2 = findPrefixIndex(unit2);
        if (prefix2 != -1) {
          n1 = j;
          break;
        }
      }
    }

    if (n1 == -1) {
      throw new FunctionException(CVErr.NA);
    }

    double d = 0;

    if (k == 8) {
      // convertDegree applies a Kelvin source prefix, and the target prefix divides afterwards: 0
      // "C" to "mK" gives 273.15 / 1e-3 = 273150.
      d = convertDegree(val, m, n1, prefix1) / PREFIX_VALUE_TABLE[prefix2 + 1];
    } else {
      // Ratio of factors: 1 "km" to "mi" is 1 × 1e3 × 1.0 / (1609.344 × 1) ≈ 0.6214.
      d = val * PREFIX_VALUE_TABLE[prefix1 + 1] * UNIT_FACTOR_TABLE[k][m] / (UNIT_FACTOR_TABLE[k][n1] * PREFIX_VALUE_TABLE[prefix2 + 1]);
    }

    return d;
  }

  /**
   * Checks the first character against the prefix letters and the remainder against
   * UNIT_PREFIX_STR_TABLE, returning the letter's position or -1.
   */
  private static final synchronized int findPrefixIndex(String unitStr) {
    for (int i = 0; i < PREFIX_SYMBOL_TABLE.length; i++) {
      if (PREFIX_SYMBOL_TABLE[i] == unitStr.charAt(0)) {
        for (int k = 0; k < UNIT_PREFIX_STR_TABLE.length; k++) {
          if (unitStr.substring(1).equals(UNIT_PREFIX_STR_TABLE[k])) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Only Kelvin's prefix is applied here; prefixes on the target unit are applied by the
   * caller.
   */
  private static final synchronized double convertDegree(double val, int m, int n1, int prefix1) {
    // Goes straight from the source scale to the target; with the same scale on both sides val is
    // unchanged, except that a prefixed Kelvin source is scaled.
    if (m == 0) { // Celsius origin
      if (n1 == 1) {
        val = CelsiusToFahrenheit(val);
      } else if (n1 == 2) {
        val = CelsiusToKelvin(val);
      }
    } else if (m == 1) { // Fahrenheit origin
      if (n1 == 0) {
        val = FahrenheitToCelsius(val);
      } else if (n1 == 2) {
        val = CelsiusToKelvin(FahrenheitToCelsius(val));
      }
    } else if (m == 2) { // Kelvin
      if (n1 == 0) {
        val = KelvinToCelsius(val, prefix1);
      } else if (n1 == 1) {
        val = CelsiusToFahrenheit(KelvinToCelsius(val, prefix1));
      } else if (n1 == 2) {
        if (prefix1 != -1) {
          val *= PREFIX_VALUE_TABLE[prefix1 + 1];
        }
      }
    }
    return val;
  }

  private static final synchronized double CelsiusToFahrenheit(double val) {
    // Example: 100 °C gives 9/5 × 100 + 32 = 212.
    return 9. / 5. * val + 32;
  }

  private static final synchronized double FahrenheitToCelsius(double val) {
    return 5. / 9. * (val - 32);
  }

  private static final synchronized double CelsiusToKelvin(double val) {
    return val + 273.15;
  }

  private static final synchronized double KelvinToCelsius(double val, int prefix1) {
    // The prefix is applied before the 273.15 offset: 1 "kK" gives 1000 - 273.15 = 726.85.
    return (prefix1 != -1) ? (val * PREFIX_VALUE_TABLE[prefix1 + 1] - 273.15) : (val - 273.15);
  }
}
