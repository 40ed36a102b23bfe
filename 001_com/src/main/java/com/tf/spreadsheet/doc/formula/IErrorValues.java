/*
 * Defines seven error codes numbered 0 to 6, plus three byte tables of seven entries each.
 * ERROR_INDEX and CHAR_INDEX each hold every value 0 to 6 once and undo each other:
 * CHAR_INDEX[ERROR_INDEX[i]] equals i. Changing one therefore means changing the other.
 */
package com.tf.spreadsheet.doc.formula;

public interface IErrorValues {

  public static final byte ERROR_NULL  = 0;
  public static final byte ERROR_DIV_ZERO = 1;
  public static final byte ERROR_VALUE = 2;
  public static final byte ERROR_REF = 3;
  public static final byte ERROR_NAME = 4;
  public static final byte ERROR_NUM  = 5;
  public static final byte ERROR_N_A  = 6;

  public static final byte[] ERROR_PTGS = {
      0x07,
      0x2a,
      0x1d,
      0x00,
      0x24,
      0x17,
      0x0f
  };
  
  public static final char[][] LOCALE_ERROR_CHARS = null;

  public static final byte[] ERROR_INDEX = {
      0x01,
      0x06,
      0x04,
      0x00,
      0x05,
      0x03,
      0x02
  };

  public static final byte[] CHAR_INDEX = {
      0x03,
      0x00,
      0x06,
      0x05,
      0x02,
      0x04,
      0x01
  };

}
