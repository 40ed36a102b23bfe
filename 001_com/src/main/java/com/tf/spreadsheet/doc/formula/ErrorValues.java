package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.spreadsheet.doc.ALocalizer;
import com.tf.spreadsheet.doc.format.DateTimeParser;

import java.util.Locale;

/**
 * Error values
 */
public class ErrorValues {

  /** Default error chars */
  public static final char[][] DEFAULT_ERROR_CHARS = {
      {'#', 'D', 'I', 'V', '/', '0', '!'}, // #DIV/0!
      {'#', 'N', '/', 'A'}, // #N/A
      {'#', 'N', 'A', 'M', 'E', '?'}, // #NAME?
      {'#', 'N', 'U', 'L', 'L', '!'}, // #NULL!
      {'#', 'N', 'U', 'M', '!'}, // #NUM!
      {'#', 'R', 'E', 'F', '!'}, // #REF!
      {'#', 'V', 'A', 'L', 'U', 'E', '!'},}; // #VALUE!

  /**
   * Error chars for the UI locale, or the default error chars if no localized ones are available.
   */
  public static char[][] ERROR_CHARS = DEFAULT_ERROR_CHARS;

  /**
   * Replaced in the static block by localized descriptions for every locale, even when ERROR_CHARS
   * keeps the defaults.
   */
  public static char[][] ERROR_DESCS = DEFAULT_ERROR_CHARS;

  /**
   * String forms of the seven errors, kept in step with ERROR_CHARS by the static block.
   */
  private static String DIV = new String(DEFAULT_ERROR_CHARS[0]),
      NA = new String(DEFAULT_ERROR_CHARS[1]),
      NAME = new String(DEFAULT_ERROR_CHARS[2]),
      NULL = new String(DEFAULT_ERROR_CHARS[3]),
      NUM = new String(DEFAULT_ERROR_CHARS[4]),
      REF = new String(DEFAULT_ERROR_CHARS[5]),
      VALUE = new String(DEFAULT_ERROR_CHARS[6]);

  static {
    // reads locales
    Locale locale = TFLocale.getUILocale();

    // these languages use the default error values
    if ("en".equals(locale.getLanguage()) || "ko".equals(locale.getLanguage())
        || "ja".equals(locale.getLanguage()) || "zh".equals(locale.getLanguage())) {
      // Keeps the same array object, so isLocaleErrorValues reports false for these languages.
      ERROR_CHARS = DEFAULT_ERROR_CHARS;
    }
    // otherwise load localized error values, falling back to the defaults on failure
    else {
      try {
        String baseName = "com.tf.spreadsheet.doc.format.locale.LocaleElements";
        // The bundle must supply at least seven strings in the DEFAULT_ERROR_CHARS order: DIV, NA,
        // NAME, NULL, NUM, REF, VALUE.
        String[] errors = com.tf.common.util.TFResourceBundle.getBundle(baseName,
            com.tf.common.util.TFResourceBundle.TYPE_CLASS, locale,
            DateTimeParser.class.getClassLoader()).getStringArray("ErrorValues");

        // Indexes 0 to 6 line up with the getters below, so the order must match
        // DEFAULT_ERROR_CHARS.
        ERROR_CHARS = new char[7][];
        ERROR_CHARS[0] = errors[0].toCharArray();
        ERROR_CHARS[1] = errors[1].toCharArray();
        ERROR_CHARS[2] = errors[2].toCharArray();
        ERROR_CHARS[3] = errors[3].toCharArray();
        ERROR_CHARS[4] = errors[4].toCharArray();
        ERROR_CHARS[5] = errors[5].toCharArray();
        ERROR_CHARS[6] = errors[6].toCharArray();

        DIV = new String(ERROR_CHARS[0]);
        NA = new String(ERROR_CHARS[1]);
        NAME = new String(ERROR_CHARS[2]);
        NULL = new String(ERROR_CHARS[3]);
        NUM = new String(ERROR_CHARS[4]);
        REF = new String(ERROR_CHARS[5]);
        VALUE = new String(ERROR_CHARS[6]);
      } catch (Exception e) {
        // On failure the strings may already hold some localized values while the chars fall back
        // to defaults.
        ERROR_CHARS = DEFAULT_ERROR_CHARS;
      }

    }
    
    // Same seven-slot order as ERROR_CHARS.
    ERROR_DESCS = new char[7][];
    ERROR_DESCS[0] = ALocalizer.getMessage("ID_ERR_DESC_DIV").toCharArray();
    ERROR_DESCS[1] = ALocalizer.getMessage("ID_ERR_DESC_NA").toCharArray();
    ERROR_DESCS[2] = ALocalizer.getMessage("ID_ERR_DESC_NAME").toCharArray();
    ERROR_DESCS[3] = ALocalizer.getMessage("ID_ERR_DESC_NULL").toCharArray();
    ERROR_DESCS[4] = ALocalizer.getMessage("ID_ERR_DESC_NUM").toCharArray();
    ERROR_DESCS[5] = ALocalizer.getMessage("ID_ERR_DESC_REF").toCharArray();
    ERROR_DESCS[6] = ALocalizer.getMessage("ID_ERR_DESC_VALUE").toCharArray();
  }

  /**
   * Gets an error string as follows: #DIV/0! #N/A #NAME? #NULL! #NUM! #REF! #VALUE! according to
   * the Excel specification.
   * 
   * @return is an array of error strings.
   */
  public static final synchronized String[] getErrorStrings() {
    // A fresh array on each call, so callers may change it without affecting other callers.
    return new String[] {DIV, NA, NAME, NULL, NUM, REF, VALUE,};
  }

  /**
   * Gets an error string "#DIV/0!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final synchronized String getDIVString() {
    return DIV;
  }

  /**
   * Gets an error string "#N/A" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final synchronized String getNAString() {
    return NA;
  }

  /**
   * Gets an error string "#NAME?" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final synchronized String getNAMEString() {
    return NAME;
  }

  /**
   * Gets an error string "#NULL!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final synchronized String getNULLString() {
    return NULL;
  }

  /**
   * Gets an error string "#NUM!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final synchronized String getNUMString() {
    return NUM;
  }

  /**
   * Gets an error string "#REF!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final synchronized String getREFString() {
    return REF;
  }

  /**
   * Gets an error string "#VALUE!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final synchronized String getVALUEString() {
    return VALUE;
  }

  /**
   * Gets an error string "#DIV/0!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final char[] getDIV() {
    // Returns the shared array itself; changing it alters the error text for every caller.
    return ERROR_CHARS[0];
  }

  /**
   * Gets an error string "#N/A" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final char[] getNA() {
    return ERROR_CHARS[1];
  }

  /**
   * Gets an error string "#NAME?" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final char[] getNAME() {
    return ERROR_CHARS[2];
  }

  /**
   * Gets an error string "#NULL!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final char[] getNULL() {
    return ERROR_CHARS[3];
  }

  /**
   * Gets an error string "#NUM!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final char[] getNUM() {
    return ERROR_CHARS[4];
  }

  /**
   * Gets an error string "#REF!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final char[] getREF() {
    return ERROR_CHARS[5];
  }

  /**
   * Gets an error string "#VALUE!" according to the Excel specification.
   * 
   * @return is error string.
   */
  public static final char[] getVALUE() {
    return ERROR_CHARS[6];
  }
  
  /**
   * check if locale-specific ErrorValues are used.
   * @return boolean if error values are localized
   */
  public static final boolean isLocaleErrorValues (){
	  // Identity comparison: true only when the localized load succeeded and replaced the array.
	  return (ERROR_CHARS != DEFAULT_ERROR_CHARS) ;
  }
}
