package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.Format;

/**
 * Cell holding a double value.
 */
public final class CVDoubleCell extends CVNumberCell {

    private double value;

    /** constructor */
    public CVDoubleCell(ABook itsBook, double data, short style) {
        super(itsBook, style);

        this.value = data;
    }

    /** copy constructor used by clone */
    private CVDoubleCell(CVDoubleCell cell) {
        super(cell);
        this.value = cell.value;
    }   

    // ICell Implementation
    /**
     * celltype get
     * 
     * @return short
     */
    public final short getType() {
        // 33 is the numeric type code. CVFormulaCell.getType also gives 33 for a numeric result.
        return 33;
    }   

    public final Object clone() {

        return new CVDoubleCell(this);

    }   

    /**
     * return cell value as raw data
     */
    public final Object getCellData(ABook itsBook) {
        // A new Double box is made on each call, so callers must compare results with equals, not
        // ==.
        return new Double(value);
    }  

	/**
	 * @return cell value as double
	 */
	public final double getCellDoubleData() {
		return value;
	}

    /**
     * sets the style and the value.
     */
    public final void setCellData(ABook itsBook, double data, short style) {
        super.setCellData(itsBook, style);
        this.value = data;
    }   
    

    /**
     * Returns the value formatted with the cell's number format.
     */
    public final char[] getDispCharArray(ABook itsBook) {

        double value = this.value;

        // The number format is looked up on each call through the cell's format index. The book's
        // 1904 date option is passed so date formats use that epoch.
        return itsBook.m_FormatHandler.format(((Format) itsBook.m_FormatStrMgr.get(getNumberFormatStringIndex(itsBook))).m_compiledFormat,
                                              value, itsBook.getOptions().is1904Date());

    }
}
