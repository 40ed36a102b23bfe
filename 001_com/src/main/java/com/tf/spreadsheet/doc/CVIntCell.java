package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.Format;

/**
 * A number cell holding an int, with type code 17.
 */
public final class CVIntCell extends CVNumberCell {

    private int value;

    /**
     * constructor
     */
    public CVIntCell(ABook itsBook, int data, short style) {
        super(itsBook, style);

        this.value = data;
    }
    
    /** copy constructor used by clone */
    private CVIntCell(CVIntCell cell) {
        super(cell);
        this.value = cell.value;
    }

    /** celltype get */
    public final short getType() {
        return 17;
    }

    public final Object clone() {
        return new CVIntCell(this);
    }

    public final Object getCellData(ABook itsBook) {
        // The value is boxed as a Double, so callers get the same type as from a double cell.
        return new Double(value);
    }

    /** return cell value as double */
    public final double getCellDoubleData() {
        return value;
    }

    /**
     * sets the style and the value, truncated to int.
     * 
     * @param itsBook
     */
    public final void setCellData(ABook itsBook, double data, short style) {
        super.setCellData(itsBook, style);
        // The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2. Values beyond the int
        // range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        this.value = (int) data;
    }

    /**
     * Returns the value formatted with the cell's number format.
     */
    public final char[] getDispCharArray(ABook itsBook) {

        int value = this.value;

        // The int is widened to double and goes through the same format path as a double cell.
        return itsBook.m_FormatHandler.format(((Format) itsBook.m_FormatStrMgr
                                                                        .get(getNumberFormatStringIndex(itsBook))).m_compiledFormat, value, itsBook.getOptions().is1904Date());
    }
}
