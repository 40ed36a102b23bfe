/*
 * Formula token node that holds a cell position and writes it after the base token bytes as two
 * 16-bit values. It reports its size as the base size plus those 4 bytes.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The class represents Exp PTG
 */
public class ExpPtgNode extends ControlPtgNode {

  private int row;
  private int col;

  /**
   * 
   * @param type
   * @param row
   * @param col
   */
  public ExpPtgNode(byte type, int row, int col) {
    super(type);

    this.row = row;
    this.col = col;
  }

  @Override
  protected String getPtgName() {
    return "Exp";
  }

  @Override
  public void export(CVByteReadWriter reader) {
    super.export(reader);

    // The cast keeps only the low 16 bits, so a row or col beyond that range is not written
    // intact.
    reader.write((short) row);
    reader.write((short) col);
  }

  @Override
  public short size() {

    return (short) (super.size() + 4);
  }
}
