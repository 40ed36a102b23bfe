package com.tf.spreadsheet.doc;

/**
 * The information that a <code>Table</code> has and additional information is managed at here.
 */
public final class TableInfo {

  /** Table Range */
  CVRange range;

  //Table Option
  public byte mode;

  /**
   * Flags are kept as given; this class does not read them.
   */
  boolean calcOnLoad;

  boolean alwaysRecalc;

  public int inputRow;
  public short inputCol;

  // Row Input Cell
  public int inputRow2;
  public short inputCol2;

  /**
   * @param range
   * @param mode
   * @param calcOnLoad
   * @param alwaysRecalc
   * @param inputRow
   * @param inputCol
   * @param inputRow2
   * @param inputCol2
   */
  public TableInfo(CVRange range, byte mode, boolean calcOnLoad, boolean alwaysRecalc,
      int inputRow, short inputCol, int inputRow2, short inputCol2) {

    // The range is stored as given; TableManager keys the table by its top-left cell.
    this.range = range;

    this.mode = mode;
    this.calcOnLoad = calcOnLoad;
    this.alwaysRecalc = alwaysRecalc;

    this.inputRow = inputRow;
    this.inputCol = inputCol;
    this.inputRow2 = inputRow2;
    this.inputCol2 = inputCol2;
  }
}
