package com.tf.spreadsheet.doc;

/**
 * A cell of a sheet: its value in the form of its kind (number, text, logical, error, formula,
 * blank) and the index of its cell format.
 */
public interface ICell {

    /**
     * The kind of the cell, as the cell classes number them.
     */
    public short getType();

    public short getCellFormatIndex();

    public void setCellFormatIndex(short iCellFormat);

    /** no value and the default format */
    public boolean isEmptyCell();

    /** no value but a format of its own */
    public boolean isBlankCell();

    public boolean isNumericCell();

    public boolean isTextCell();

    public boolean isLogicalCell();

    public boolean isErrorCell();

    public boolean isFormulaCell();

    /**
     * Clears the parts of the cell given by flags; returns the cell left in its place, or null.
     */
    public ICell clear(ABook book, int flags, short defaultCellFormatIndex, boolean isCreateMode);

    /** the value: a Double, String, Boolean, error or null */
    public Object getCellData(ABook book);

    /** the value as it is edited */
    public String getCellContent(ABook book);

    public double getCellDoubleData();

    /**
     * An index into a shared string table, not the text itself.
     */
    public int getSharedStringTableIndexData();

    public String getCellTextData(ABook book);

    public String getCellTextData(ABook book, boolean needFormatting);

    public byte getCellErrorData();

    public boolean getCellLogicalData();

    /** the value as it is shown, with the number format applied */
    public char[] getDispCharArray(ABook book);

    /**
     * Each overload sets the value and the format index in one call; the argument type picks the
     * kind: double, boolean, byte or formula bytes.
     */
    public void setCellData(ABook book, double value, short cellFmtIndex);

    public void setSharedStringTableIndex(ABook book, int value, short cellFmtIndex);

    public void setCellData(ABook book, boolean value, short cellFmtIndex);

    public void setCellData(ABook book, byte bVal, short cellFmtIndex);

    public void setCellData(ABook book, byte[] cellFormula, long tableIndex, short cellFmtIndex);

    public void setCellData(ABook book, byte[] cellFormula, String s, short cellFmtIndex);

    /**
     * Returns Object, so callers cast the result to ICell.
     */
    public Object clone();
}
